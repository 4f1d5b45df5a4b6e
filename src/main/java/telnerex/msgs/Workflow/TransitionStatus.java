package telnerex.msgs.Workflow;

/**
 * Outcome of an activity that a transition is taken on. SUCCESSFULL is the older spelling of
 * SUCCESSFUL.
 */
public enum TransitionStatus {
    ANY, SUCCESSFUL, SUCCESSFULL, FAILED
}
