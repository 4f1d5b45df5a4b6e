package telnerex.workflow;

/**
 * Used for execution that may throw an exception
 *
 */
public interface RunnableException {
	/**
	 * The process to run that may throw an exception
	 * @throws Exception if the action fails
	 */
	void run() throws Exception;
}
