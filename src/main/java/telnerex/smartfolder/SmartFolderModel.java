package telnerex.smartfolder;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.SmartFolder;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.net.XMLServerObject;
import telnerex.workflow.Util;

import java.util.List;

/**
 * Reads the smart folders of a CommCell from the server.
 */
public class SmartFolderModel {

    private SmartFolderModel() {
    }

    /**
     * @param entityType the kind of entities the smart folders group
     * @return the smart folders, null when the server cannot be asked
     */
    public static List<SmartFolder> getSmartFolderList(IContext context, EntityType entityType) {
        GetSmartFoldersRequest request = new GetSmartFoldersRequest();
        request.setEntityType(entityType);
        try {
            return Util.<GetSmartFoldersResponse> parseResponse(XMLServerObject.getInstance(context).requestServer(request),
                    GetSmartFoldersResponse.class).getSmartFolders();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
