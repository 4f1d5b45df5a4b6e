package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the schema locations of the given types (all when none is given).
 */
public class GetSchemaLocationsRequest implements java.io.Serializable {
    private List<SchemaLocationType> locationType;

    public GetSchemaLocationsRequest() {
    }

    public List<SchemaLocationType> getLocationType() {
        if (locationType == null) {
            locationType = new ArrayList<>();
        }
        return locationType;
    }

    public void setLocationType(List<SchemaLocationType> locationType) {
        this.locationType = locationType;
    }
}
