/*
 * Concrete context with no overrides, so every call gets the null, zero or no-op results it
 * inherits.
 */
package telnerex.workflow.context;

public class LocalContext  extends AbstractWorkflowContext{

}
