/*
 * Holds one process-wide IWorkflowContext in a static field. getInstance returns null until
 * setInstance is called, and each later call replaces the stored instance.
 */
package telnerex.workflow.context;

public class WorkflowContext  {

  private static IWorkflowContext instance = null;


  public static void setInstance(IWorkflowContext instance){
    WorkflowContext.instance = instance;
  }

  public static IWorkflowContext getInstance(){
    return instance;
  }
}
