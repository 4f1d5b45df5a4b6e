/*
 * Serializable wrapper of one WorkflowUtilityEntity, created empty on first read and kept; with no
 * setter, callers fill the returned entity in place.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.WorkflowUtilityEntity;

/**
 * A utility class that a workflow can import.
 */
public class WorkflowUtility implements java.io.Serializable {
    private WorkflowUtilityEntity workflowUtility;

    public WorkflowUtility() {
    }

    public WorkflowUtilityEntity getWorkflowUtility() {
        if (workflowUtility == null) {
            workflowUtility = new WorkflowUtilityEntity();
        }
        return workflowUtility;
    }
}
