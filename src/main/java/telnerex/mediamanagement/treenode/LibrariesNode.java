package telnerex.mediamanagement.treenode;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.LibraryEntity;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.TreenodeStringBank;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The console tree's node of the CommCell's libraries: one node per library the server knows,
 * read on first use.
 */
public class LibrariesNode extends CommNetTreeNode {

    private static final Map<IContext, LibrariesNode> instances = new HashMap<IContext, LibrariesNode>();

    private final IContext context;

    private LibrariesNode(IContext context) {
        super(new IdNameItem(0, TreenodeStringBank.Libraries.getI18n()));
        this.context = context;
    }

    public static synchronized LibrariesNode instance(IContext context) {
        LibrariesNode instance = instances.get(context);
        if (instance == null) {
            instance = new LibrariesNode(context);
            instances.put(context, instance);
        }
        return instance;
    }

    /**
     * @return the node of each library, its item holding the library's id and name; empty when the
     *         server cannot be asked
     */
    public synchronized List<CommNetTreeNode> getAllLibraries() {
        loadChildren(() -> {
            for (LibraryEntity library : getCommCellEntities(context).getLibraries()) {
                add(new CommNetTreeNode(new IdNameItem(library.getLibraryId(), library.getLibraryName())));
            }
        });
        return getChildrens();
    }
}
