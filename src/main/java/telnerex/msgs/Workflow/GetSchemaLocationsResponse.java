/*
 * Response with an error code, an error message and a list of SchemaLocation entries that can be
 * reached only through its getter.
 */
package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema locations.
 */
public class GetSchemaLocationsResponse implements java.io.Serializable {
    private int errorCode;
    private String errorMessage;
    private List<SchemaLocation> locations;

    public GetSchemaLocationsResponse() {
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

    public List<SchemaLocation> getLocations() {
        // With no setter, this lazily made list is the only way to add locations; it starts empty,
        // not null.
        if (locations == null) {
            locations = new ArrayList<>();
        }
        return locations;
    }
}
