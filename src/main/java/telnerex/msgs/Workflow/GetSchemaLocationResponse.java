/*
 * Response holding an error code, an error message and a single SchemaLocation result.
 */
package telnerex.msgs.Workflow;

/**
 * A schema location.
 */
public class GetSchemaLocationResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private SchemaLocation location;

    public GetSchemaLocationResponse() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        // A null message comes back as an empty string, so callers can print or compare it without
        // a null check.
        return errorMessage == null ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Unlike the message, the location has no default and is null when it was never set.
     */
    public SchemaLocation getLocation() {
        return location;
    }

    public void setLocation(SchemaLocation location) {
        this.location = location;
    }
}
