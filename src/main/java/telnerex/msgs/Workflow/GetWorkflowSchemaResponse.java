/*
 * Response with an error code, an error message and the list of WorkflowSchema entries.
 */
package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * The XML schemas the workflows use.
 */
public class GetWorkflowSchemaResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private List<WorkflowSchema> schemas;

    public GetWorkflowSchemaResponse() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        // An unset message reads as an empty string.
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<WorkflowSchema> getSchemas() {
        // Made empty on first access and kept; with no setter, schemas are added to the returned
        // list.
        if (schemas == null) {
            schemas = new ArrayList<>();
        }
        return schemas;
    }
}
