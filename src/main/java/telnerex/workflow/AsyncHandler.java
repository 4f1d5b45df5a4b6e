package telnerex.workflow;

/**
 * Informs interested subscribers when the process has completed
 */
public interface AsyncHandler{
    public void onCompletion();
}
