/*
 * Lists the associations of a smart folder as GenericEntityWrapperWithFlag items.
 */
package telnerex.msgs.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The entities associated with a smart folder: workflows and nested smart folders.
 */
public class GetSmartFolderAssocResp implements java.io.Serializable {
    private List<GenericEntityWrapperWithFlag> associations;

    public GetSmartFolderAssocResp() {
    }

    public List<GenericEntityWrapperWithFlag> getAssociations() {
        // A list that was never set, or was set to null, is replaced by an empty ArrayList. The
        // held list itself is returned, so adding to it changes this response.
        if (associations == null) {
            associations = new ArrayList<GenericEntityWrapperWithFlag>();
        }
        return associations;
    }

    public void setAssociations(List<GenericEntityWrapperWithFlag> associations) {
        this.associations = associations;
    }
}
