/*
 * Edits a list of user entries in place: setModel hands it the caller's list, and the add, remove
 * and link buttons change that same list together with the Swing list model on screen, keeping the
 * two in step. The add button passes a copy of the current entries to a picker dialog and appends
 * what comes back; the link button asks the registered handler for an expression and appends it as
 * a link entry. After each change, every registered listener gets one property change event named
 * "authors" carrying the list. Button states follow the editable flag, the selection and whether a
 * link handler exists, so updateButtons runs after each of those changes.
 */
package telnerex.workflow.properties.editors;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.EntityWrapper;
import telnerex.workflow.properties.comp.LinkEntityWrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The users who may answer an interaction: users, user groups and external groups picked from
 * the CommCell's list, or expressions naming them. Edits go into the list given to the editor.
 */
public class AuthenticatedUsersEditor extends JPanel {

    private final IContext context;

    private final Component parent;

    private final DefaultListModel<EntityWrapper> listModel = new DefaultListModel<EntityWrapper>();

    private final JList<EntityWrapper> userList = new JList<EntityWrapper>(listModel);

    private final JToolBar toolBar = new JToolBar();

    private final JButton addButton;

    private final JButton removeButton;

    private final JButton linkButton;

    private final JLabel debugLabel = new JLabel(WorkflowStringBank.WorkflowDebugOnlyMessage.getI18n(), JLabel.CENTER);

    private final List<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();

    /**
     * After setModel this is the caller's list itself, not a copy; listModel mirrors it entry for
     * entry, so every change must touch both or the view and the kept list drift apart.
     */
    private List<EntityWrapper> authors = new ArrayList<EntityWrapper>();

    /**
     * Null until registerLinkDialogHandler is called; while null, the link button stays disabled
     * and linkUsers returns at once.
     */
    private LinkDialogHandler linkDialogHandler;

    private boolean editable = true;

    public AuthenticatedUsersEditor(IContext context, Component parent) {
        super(new BorderLayout());
        this.context = context;
        this.parent = parent;
        userList.setCellRenderer(new AuthenticatedUserListRenderer());

        addButton = new JButton(WorkflowStringBank.Add.getI18n(), ImageManager.getInstance().getIcon("jgraphx/btnAdd.png"));
        removeButton = new JButton(WorkflowStringBank.Remove.getI18n(), ImageManager.getInstance().getIcon("jgraphx/btnRemove.png"));
        linkButton = new JButton(WorkflowStringBank.InsertVariable.getI18n(), ImageManager.getInstance().getIcon("jgraphx/btnLink.gif"));
        toolBar.add(addButton);
        toolBar.add(removeButton);
        toolBar.add(linkButton);
        toolBar.setFloatable(false);
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addUsers();
            }
        });
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                removeUsers();
            }
        });
        linkButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                linkUsers();
            }
        });
        userList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                updateButtons();
            }
        });

        JPanel top = new JPanel(new BorderLayout());
        top.add(toolBar, BorderLayout.NORTH);
        top.add(debugLabel, BorderLayout.CENTER);
        debugLabel.setVisible(false);
        JLabel approvers = new JLabel(WorkflowStringBank.Approvers.getI18n());
        approvers.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        top.add(approvers, BorderLayout.SOUTH);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(userList), BorderLayout.CENTER);
        // Starting states: with editable true and nothing selected, Add is enabled, Remove is
        // disabled, and Link stays disabled until a handler is registered.
        updateButtons();
    }

    /**
     * Shows the users of the list; the list itself is what the editor changes.
     */
    public void setModel(List<EntityWrapper> authors) {
        // The list must not be null, or the loop below throws a NullPointerException.
        this.authors = authors;
        listModel.clear();
        for (EntityWrapper author : authors) {
            listModel.addElement(author);
        }
        updateButtons();
    }

    public List<EntityWrapper> getAuthors() {
        return authors;
    }

    /**
     * Asks for users and groups not in the list yet, and adds those picked.
     */
    private void addUsers() {
        // The dialog gets a copy, so nothing it does to that list changes the edited one; only the
        // entries it reports as selected are added below.
        AddAuthenticatedUser dialog = AddAuthenticatedUser.show(new ArrayList<EntityWrapper>(authors), context, parent);
        // A cancel or an empty pick adds nothing and fires no event, so listeners only hear of
        // real changes.
        if (dialog.isOkClicked() && !dialog.getSelected().isEmpty()) {
            for (EntityWrapper user : dialog.getSelected()) {
                add(user);
            }
            fireChange();
        }
    }

    /**
     * Adds an expression naming users, picked through the link dialog.
     */
    private void linkUsers() {
        if (linkDialogHandler == null) {
            return;
        }
        // A null result adds nothing and fires no event.
        ExpressionValue value = linkDialogHandler.showLinkDialog();
        if (value != null) {
            add(new LinkEntityWrapper(value.getExpression()));
            fireChange();
        }
    }

    private void add(EntityWrapper user) {
        // There is no duplicate check here; an entry given twice is stored twice.
        authors.add(user);
        listModel.addElement(user);
    }

    private void removeUsers() {
        // The selection is copied before the loop because removing entries from listModel changes
        // the list's selection while iterating.
        List<EntityWrapper> selected = userList.getSelectedValuesList();
        if (selected.isEmpty()) {
            return;
        }
        for (EntityWrapper user : selected) {
            // List.remove drops only the first entry equal to this one.
            authors.remove(user);
            listModel.removeElement(user);
        }
        fireChange();
    }

    private void updateButtons() {
        addButton.setEnabled(editable);
        // Removing needs both edit rights and at least one selected entry.
        removeButton.setEnabled(editable && !userList.isSelectionEmpty());
        linkButton.setEnabled(editable && linkDialogHandler != null);
    }

    public void registerLinkDialogHandler(LinkDialogHandler handler) {
        linkDialogHandler = handler;
        updateButtons();
    }

    public void addValueChangeListener(PropertyChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private void fireChange() {
        // Listeners are called directly with the live list as the new value, not a copy, so they
        // see later edits too; the old value is always null.
        PropertyChangeEvent event = new PropertyChangeEvent(this, "authors", null, authors);
        for (PropertyChangeListener listener : listeners) {
            listener.propertyChange(event);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        updateButtons();
    }

    /**
     * The debug view of the users tells that its edits are not kept in the workflow.
     */
    public void setDebugMode(boolean debugMode) {
        // Only shows or hides the notice; editing rights are set separately through setEditable.
        debugLabel.setVisible(debugMode);
    }
}
