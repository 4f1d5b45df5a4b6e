package telnerex.dialog;

import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTabbedPane;

/**
 * Modal OK/Cancel/Help dialog of a console feature, working in the feature's context. Its content pane
 * holds {@link #tabbedPane} above the buttons; a dialog that has no tabs puts its own content there
 * instead. Help shows the topic of the selected tab: the dialog's class name followed by the tab's
 * extension ({@link #getHelpIdExtensionForTab(int)}), unless a topic was set for that tab.
 */
public class PDialog extends PropertyDialogEx {

    protected JTabbedPane tabbedPane = new JTabbedPane();

    private final IContext context;
    private final Map<Integer, String> tabHelpIds = new HashMap<Integer, String>();

    /**
     * A dialog owned by the active window of the console.
     */
    public PDialog(IContext context) {
        this(context, Utilities.getActiveWindow());
    }

    public PDialog(IContext context, Frame owner) {
        this(context, (Window) owner);
    }

    public PDialog(IContext context, Dialog owner) {
        this(context, (Window) owner);
    }

    private PDialog(IContext context, Window owner) {
        super(owner, "", true);
        this.context = context;
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
    }

    public IContext getContext() {
        return context;
    }

    /**
     * Drops the empty tabbed pane of a dialog that shows its own content instead of tabs.
     */
    @Override
    public void addNotify() {
        if (tabbedPane.getTabCount() == 0 && tabbedPane.getParent() == getContentPane()) {
            getContentPane().remove(tabbedPane);
        }
        super.addNotify();
    }

    /**
     * @return the name the dialog's help topics start with: the name of its class.
     */
    public String getDialogClassName() {
        return super.getHelpId();
    }

    /**
     * @return what the help topic of a tab adds to the dialog's name: the tab's title, or null when there
     *         is no such tab.
     */
    protected String getHelpIdExtensionForTab(int tab) {
        if (tab < 0 || tab >= tabbedPane.getTabCount()) {
            return null;
        }
        return tabbedPane.getTitleAt(tab);
    }

    /**
     * @return the index of the selected tab, -1 when there is none.
     */
    public int getSelectedTab() {
        return tabbedPane.getSelectedIndex();
    }

    /**
     * @return the help topic of a tab: the one set for it, else the dialog's name and the tab's extension.
     */
    public String getIDForTab(int tab) {
        String id = tabHelpIds.get(tab);
        if (id != null) {
            return id;
        }
        String extension = getHelpIdExtensionForTab(tab);
        if (extension == null) {
            return getDialogClassName();
        }
        return getDialogClassName() + "_" + extension;
    }

    /**
     * Sets the help topic of a tab.
     */
    public void addIDForTab2(int tab, String id) {
        tabHelpIds.put(tab, id);
    }

    /**
     * @return the help topic of the selected tab, or of the dialog when it has no tabs.
     */
    @Override
    protected String getHelpId() {
        if (tabbedPane.getTabCount() == 0) {
            return getDialogClassName();
        }
        return getIDForTab(getSelectedTab());
    }

    public void setBusyCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void resetCursor() {
        setCursor(Cursor.getDefaultCursor());
    }
}
