/*
 * Response with an error code, an error message and a count of the activities imported.
 */
package telnerex.msgs.Workflow;

/**
 * How many activities a web service import created.
 */
public class ImportSOAPServiceResp implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    /**
     * A plain int count that reads 0 until setActivitiesImported is called, so a 0 on its own does
     * not show whether a count was ever set.
     */
    private int activitiesImported;

    public ImportSOAPServiceResp() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getActivitiesImported() {
        return activitiesImported;
    }

    public void setActivitiesImported(int activitiesImported) {
        this.activitiesImported = activitiesImported;
    }
}
