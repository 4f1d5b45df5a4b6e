package telnerex.workflow;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.table.NTable;
import telnerex.cte.util.DateUtilities;
import telnerex.dialog.PDialog;
import telnerex.msgs.Workflow.SchemaLocation;
import telnerex.msgs.Workflow.SchemaLocationType;
import telnerex.sys.ThreadPoolManager;
import telnerex.sys.image.ImageManager;
import telnerex.table.NTableModel;
import telnerex.workflow.context.WorkflowContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * A dialog listing the schema locations of some types (activity packages, web services) in a
 * table: the location and the time it was imported or refreshed. Subclasses add the tool buttons
 * that import, reimport and remove locations; their work runs through
 * {@link #performAction(String, RunnableException, String)}, after which the list is reloaded and
 * {@link #isTasksPerformed()} tells that the activities may have changed.
 */
@SuppressWarnings("serial")
public abstract class LocationManagementDialog extends PDialog {
    protected final IContext context;
    protected final Component parent;
    protected List<SchemaLocation> locations = new ArrayList<SchemaLocation>();
    protected final LocationTable table;
    protected final JToolBar toolBar = new JToolBar();
    protected boolean tasksPerformed = false;
    private final LocationModel model = new LocationModel();

    /**
     * The table of the locations; its selected row is given as the row of the model.
     */
    protected static class LocationTable extends NTable {
        public LocationTable(TableModel model) {
            super(model);
        }

        /**
         * @return the index in the locations of the selected row, -1 when none is selected
         */
        public int getSelectedRow() {
            return getUnsortedRow(getTable().getSelectedRow());
        }
    }

    public LocationManagementDialog(IContext context, Component parent) {
        super(context);
        this.context = context;
        this.parent = parent;
        table = new LocationTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        toolBar.setFloatable(false);

        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(table, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton.setText(StringBank.CLOSE.getI18n());
        buttons.add(okButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(600, 400));
        pack();
        setLocationRelativeTo(parent);
        refresh();
    }

    /**
     * @return the types of the locations the dialog lists
     */
    public abstract SchemaLocationType[] getManagementType();

    /**
     * @return the title of a column: 0 the location, 1 the time it was imported or refreshed
     */
    public abstract String getColumnTitle(int column);

    /**
     * @return whether a location was imported, reimported or removed, so that the activities may
     *         have changed
     */
    public boolean isTasksPerformed() {
        return tasksPerformed;
    }

    /**
     * Adds a button to the tool bar.
     *
     * @param icon the name of the button's icon
     */
    protected JButton addToolButton(String text, AbstractAction action, String icon) {
        JButton button = new JButton(action);
        button.setText(text);
        button.setIcon(ImageManager.getInstance().getIcon(icon));
        toolBar.add(button);
        return button;
    }

    /**
     * Reloads the locations from the server.
     */
    public void refresh() {
        List<SchemaLocation> loaded;
        try {
            loaded = new ArrayList<SchemaLocation>(WorkflowContext.getInstance().getSchemaLocations(getManagementType()));
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.showErrorMessage(parent, e.getMessage());
            return;
        }
        final List<SchemaLocation> shown = loaded;
        Runnable update = new Runnable() {
            public void run() {
                locations = shown;
                model.refresh();
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            update.run();
        } else {
            SwingUtilities.invokeLater(update);
        }
    }

    /**
     * Runs an action in the background while a message tells what is being done, then reloads the
     * locations and tells the user it succeeded, or shows the error.
     */
    protected void performAction(String progressMessage, final RunnableException action, String successMessage) {
        JOptionPane pane = new JOptionPane(Utilities.wrapStringInHtml(progressMessage), JOptionPane.INFORMATION_MESSAGE);
        pane.setOptions(new Object[0]);
        final JDialog progress = pane.createDialog(this, getTitle());
        progress.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        final Exception[] failure = new Exception[1];
        progress.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                ThreadPoolManager.runJobInSharedInstance(new Runnable() {
                    public void run() {
                        try {
                            action.run();
                        } catch (Exception ex) {
                            failure[0] = ex;
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                progress.setVisible(false);
                            }
                        });
                    }
                });
            }
        });
        progress.setVisible(true);
        progress.dispose();
        if (failure[0] != null) {
            failure[0].printStackTrace();
            JOptionPane.showMessageDialog(this, failure[0].getMessage(), WorkflowStringBank.Error.getI18n(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        tasksPerformed = true;
        refresh();
        JOptionPane.showMessageDialog(this, successMessage);
    }

    private class LocationModel extends NTableModel {
        @Override
        public int getRowCount() {
            return locations.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return getColumnTitle(column);
        }

        @Override
        public Object getValueAt(int row, int column) {
            SchemaLocation location = locations.get(row);
            if (column == 0) {
                return location.getLocation().getSchemaLocationUrl();
            }
            if (location.getModified() == 0) {
                return "";
            }
            return DateUtilities.getFormattedDate(location.getModified(), DateUtilities.instance().getUserSpecificDateAndTimeFormat(),
                    DateUtilities.getTimeZone());
        }
    }
}
