/*
 * Reports the outcome of saving a schema location as an int error code, a message and the saved
 * location entity. The code starts at 0 and the message reads as "" when unset; the location
 * getter returns null until set, so a caller reading it must check for null.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.SchemaLocationEntity;

/**
 * The schema location saved.
 */
public class SetSchemaLocationResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private SchemaLocationEntity location;

    public SetSchemaLocationResponse() {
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

    public SchemaLocationEntity getLocation() {
        return location;
    }

    public void setLocation(SchemaLocationEntity location) {
        this.location = location;
    }
}
