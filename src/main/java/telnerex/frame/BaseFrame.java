package telnerex.frame;

import telnerex.commcell.CommCellAware;
import telnerex.cte.component.dock.IContext;
import telnerex.features.pushNotification.PushNotificationManager;
import telnerex.msgs.Workflow.InformationalMessageResponse;
import telnerex.msgs.Workflow.PopupInputResponse;
import telnerex.sys.RuntimeContext;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.WorkflowsNode;
import telnerex.workflow.InformationalMessageHandler;
import telnerex.workflow.PopupInputResponseHandler;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.context.WorkflowSessionContext;
import telnerex.workflow.properties.type.PropertyTypeMap;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * The console's main window: the tree of the CommCell's workflows, whose nodes' menus open the
 * workflow editor and the workflow dialogs. {@link #main(String[])} starts the console.
 */
public class BaseFrame extends JFrame {

    private static BaseFrame instance;

    private final JTree tree;

    private BaseFrame(IContext context) {
        super(WorkflowStringBank.WorkflowDefinitions.getI18n());
        setIconImage(RuntimeContext.instance().getCommCellImage());

        tree = new JTree(WorkflowsNode.getInstance(context).getTreeModel());
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showPopupMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopupMenu(e);
            }
        });
        getContentPane().add(new JScrollPane(tree));

        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // the open editors ask to save their changes first
                RuntimeContext.instance().exitApplication();
                dispose();
                System.exit(0);
            }
        });
        setSize(400, 600);
    }

    /**
     * @return the console's main window, the parent of its dialogs; null before it is made
     */
    public static Frame getInstance() {
        return instance;
    }

    private void showPopupMenu(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null || !(path.getLastPathComponent() instanceof CommNetTreeNode)) {
            return;
        }
        tree.setSelectionPath(path);
        JPopupMenu menu = ((CommNetTreeNode) path.getLastPathComponent()).getPopupMenu();
        if (menu != null) {
            menu.show(tree, e.getX(), e.getY());
        }
    }

    /**
     * Starts the console on the CommCell of the server that the setting telnerex.server names: it
     * opens the main window and receives the messages that running workflows push to the console.
     */
    public static void main(String[] args) throws Exception {
        final IContext context = CommCellAware.DEFAULT;
        WorkflowContext.setInstance(new WorkflowSessionContext(context));
        PropertyTypeMap.setInstance(new PropertyTypeMap(context));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                instance = new BaseFrame(context);
                instance.setVisible(true);
            }
        });
        PushNotificationManager push = PushNotificationManager.getInstance(context);
        push.addHandler(PopupInputResponse.class.getSimpleName(), new PopupInputResponseHandler(context));
        push.addHandler(InformationalMessageResponse.class.getSimpleName(), new InformationalMessageHandler(context));
        push.start();
    }
}
