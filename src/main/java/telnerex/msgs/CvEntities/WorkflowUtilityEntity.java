package telnerex.msgs.CvEntities;

/**
 * Names a utility class that a workflow can import.
 */
public class WorkflowUtilityEntity implements java.io.Serializable {
    private String className;

    public WorkflowUtilityEntity() {
    }

    public String getClassName() {
        return className == null ? "" : className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
