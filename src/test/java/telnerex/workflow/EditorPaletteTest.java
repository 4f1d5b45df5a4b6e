package telnerex.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.Workflow.SetWorkflowRequest;
import telnerex.msgs.Workflow.SetWorkflowResponse;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.net.XMLServerObject;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.TimeUnit;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The palette's smart folders under the Workflows activity set, with folder creation on: a folder
 * expanded asks the stand-in server for what it holds, and shows its sub folders and its saved
 * workflows as the activities that run them.
 */
class EditorPaletteTest {
    private static final String FOLDER_CREATION = "telnerex.folderCreationEnabled";

    private CVGraphEditorFrame editor;
    private String folderCreation;

    @AfterEach
    void close() throws Exception {
        if (folderCreation == null) {
            System.clearProperty(FOLDER_CREATION);
        } else {
            System.setProperty(FOLDER_CREATION, folderCreation);
        }
        SwingUtilities.invokeAndWait(() -> editor.getEditorFrame().setVisible(false));
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void expandedSmartFolderShowsItsSubFolderAndItsWorkflow() throws Exception {
        IContext context = StandInServer.start();
        // The seed's folder "Daily operations" holds the folder "Reports", which holds "Daily Report"
        WorkflowDefinition workflow = new WorkflowDefinition();
        workflow.setName("Daily Report");
        SetWorkflowRequest save = new SetWorkflowRequest();
        save.setWorkflow(workflow);
        Util.parseResponse(XMLServerObject.getInstance(context).requestServer(save), SetWorkflowResponse.class);

        folderCreation = System.setProperty(FOLDER_CREATION, "true");
        SwingUtilities.invokeAndWait(() -> {
            editor = CVGraphEditorFrame.createEditor(new WorkflowDefinition(), null, 0, 0, context);
            JTree tree = (JTree) find(editor.editorPalette, JTree.class);
            TreePath workflows = child(new TreePath(tree.getModel().getRoot()), WorkflowStringBank.Workflows.getI18n());
            TreePath folder = child(workflows, "Daily operations");
            tree.expandPath(folder);
            // its other workflow is not saved: only the sub folder is shown
            assertEquals(1, ((TreeNode) folder.getLastPathComponent()).getChildCount());
            TreePath reports = child(folder, "Reports");
            tree.expandPath(reports);
            // the workflow is there as the palette activity that runs it
            assertTrue(child(reports, "Daily Report").getLastPathComponent() instanceof TransferableTreeNode);
        });
    }

    /**
     * @return the path to the child of that name
     */
    private static TreePath child(TreePath path, String name) {
        TreeNode node = (TreeNode) path.getLastPathComponent();
        for (int i = 0; i < node.getChildCount(); i++) {
            if (name.equals(node.getChildAt(i).toString())) {
                return path.pathByAddingChild(node.getChildAt(i));
            }
        }
        throw new AssertionError(name + " is not under " + node);
    }

    private static Component find(Container container, Class<?> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            Component match = child instanceof Container ? find((Container) child, type) : null;
            if (match != null) {
                return match;
            }
        }
        return null;
    }
}
