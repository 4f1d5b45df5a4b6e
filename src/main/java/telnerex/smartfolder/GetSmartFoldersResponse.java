/*
 * Carries the smart-folder list from the server's reply; the getter never returns null.
 */
package telnerex.smartfolder;

import telnerex.msgs.App.SmartFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to a {@link GetSmartFoldersRequest}: the smart folders.
 */
public class GetSmartFoldersResponse {
    private List<SmartFolder> smartFolders;

    public GetSmartFoldersResponse() {
    }

    /**
     * Creates and keeps an empty list when none was set, so a reply with no folders reads as empty
     * and callers may add to it.
     */
    public List<SmartFolder> getSmartFolders() {
        if (smartFolders == null) {
            smartFolders = new ArrayList<SmartFolder>();
        }
        return smartFolders;
    }

    public void setSmartFolders(List<SmartFolder> smartFolders) {
        this.smartFolders = smartFolders;
    }
}
