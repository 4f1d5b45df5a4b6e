/*
 * Loads the version history of the workflow behind a tree node and shows it in a read-only
 * five-column table whose model reads the shared history list by row index. A mouse listener maps
 * the selected view row back to a model row through getUnsortedRow, then offers opening a version,
 * editing its comment or a diff, depending on how many rows are selected; a double-click opens a
 * version. A comment edit is saved through WorkflowContext, after which the history is reloaded
 * and the table model replaced. updateTable must run after every model change to restore column
 * widths.
 */
package telnerex.workflow;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.CVFrame;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.table.NTable;
import telnerex.cte.util.DateUtilities;
import telnerex.dialog.PDialog;
import telnerex.msgs.Workflow.SetWorkflowComment;
import telnerex.msgs.Workflow.WorkflowContainer;
import telnerex.msgs.Workflow.WorkflowDeployment;
import telnerex.msgs.Workflow.WorkflowHistory;
import telnerex.table.NTableModel;
import telnerex.treenode.WorkflowNode;
import telnerex.workflow.context.WorkflowContext;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Dialog to show the version history of a workflow
 */
public class WorkflowHistoryDialog extends PDialog
{

    /**
     * Backing list for the table, indexed by model row; it is reassigned after a comment edit, and
     * HistoryTableModel reads it on every call.
     */
    private List<WorkflowHistory> history;
    private final NTable historyTable;
    private final WorkflowNode treeNode;
    

    public WorkflowHistoryDialog( WorkflowNode treeNode, IContext context )
    {
        super(context);
        
        this.treeNode = treeNode;
        
        try
        {
            // If loading fails, the error is shown and an empty list is used, so the dialog still
            // opens with zero rows instead of failing.
            history = WorkflowContext.getInstance().getWorkflowHistory(this.treeNode.getWorkflowEntity());
        }
        catch( Exception e )
        {
            e.printStackTrace();
            Utilities.showErrorMessage( e.getMessage() );
            history = new ArrayList<WorkflowHistory>();
        }
                
        // The model reads history directly, so history must be assigned before this point.
        HistoryTableModel model = new HistoryTableModel();
        
        historyTable = new NTable( model );
        historyTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Widths are set by column index 0 to 4, so this relies on the model already reporting
        // five columns.
        updateTable();

        historyTable.getTable().addMouseListener( new MouseAdapter()
        {
            // Called from both press and release because the popup trigger arrives on different
            // mouse events on different platforms.
            public void doPopup( MouseEvent e )
            {
                if( e.isPopupTrigger() )
                {
                    Point p = e.getPoint();
                    int rowIndex = historyTable.getTable().rowAtPoint( p );
                    ListSelectionModel lsm = historyTable.getTable().getSelectionModel();

                    // A right-click with nothing selected selects the row under the cursor; an
                    // existing selection is kept even if the click lands on another row.
                    if( historyTable.getTable().getSelectedRow() == -1 )
                        lsm.setSelectionInterval( rowIndex, rowIndex );

                    if( historyTable.getTable().getSelectedRow() > -1 )
                    {
                        // getSelectedRow gives the first selected view row, and getUnsortedRow
                        // turns it into an index into history; after sorting, view row 0 may be
                        // model row 4.
                        final WorkflowHistory his = WorkflowHistoryDialog.this.history.get(historyTable.getUnsortedRow(historyTable.getTable().getSelectedRow()));
                        JPopupMenu popupMenu = new JPopupMenu();
                        // Opening or commenting a version needs exactly one row, since both act on
                        // the single entry his.
                        if( historyTable.getTable().getSelectedRows().length == 1 )
                        {
                            popupMenu.add( new AbstractAction( WorkflowStringBank.EditVersion.getI18n() )
                            {
                                public void actionPerformed( ActionEvent e )
                                {
                                    editHistoryEntry( his );
                                }
                            } );
                            popupMenu.add( new AbstractAction( WorkflowStringBank.EditComment.getI18n() )
                            {
                                public void actionPerformed( ActionEvent e )
                                {
                                    editVersionComment( his );
                                }
                            } );
                        }

                        // Diff is offered for one or two rows; viewDiff reads the selection again
                        // itself rather than using his.
                        if( historyTable.getTable().getSelectedRows().length == 1 || historyTable.getTable().getSelectedRows().length == 2 )
                        {
                            popupMenu.add(new AbstractAction( WorkflowStringBank.WorkflowDiff.getI18n() )
                            {
                                public void actionPerformed( ActionEvent e )
                                {
                                    viewDiff();                                    
                                }
                            });
                        }

                        // The listener is attached to historyTable.getTable(), so the event source
                        // is that JTable.
                        popupMenu.show( ( JTable ) e.getSource(), e.getX(), e.getY() );
                    }
                }
            }

            public void mouseClicked( MouseEvent e )
            {
                // A double-click that is not a popup trigger opens the first selected version, the
                // same as the Edit Version menu item.
                if( historyTable.getTable().getSelectedRow() > -1 && !e.isPopupTrigger() )
                {
                    if( e.getClickCount() > 1 )
                    {
                        WorkflowHistory workflowHistory = WorkflowHistoryDialog.this.history.get( historyTable.getUnsortedRow( historyTable.getTable().getSelectedRow() ) );
                        editHistoryEntry( workflowHistory );
                    }
                }
            }

            public void mouseReleased( MouseEvent e )
            {
                doPopup( e );
            }

            public void mousePressed( MouseEvent e )
            {
                doPopup( e );
            }
        } );

        // The dialog has only one exit button: cancel is hidden and OK is relabelled as Close.
        cancelButton.setVisible( false );
        okButton.setText( StringBank.CLOSE.getI18n() );
        buttonPane.setLayout( new FlowLayout( FlowLayout.RIGHT ) );

        add( historyTable );
        setTitle( this.treeNode.getWorkflowEntity().getWorkflowName() + " - " + WorkflowStringBank.VersionHistory.getI18n() );

        setSize(new Dimension(700, 500));

        setLocationRelativeTo( CVFrame.getInstance() );

    }

    /**
     * Using the selected versions in the popup, this method will show the differences between two versions.
     */

    private void viewDiff()
    {
        // ver and wc are filled in by whichever branch runs; wc is the version shown as the diff
        // against the opened graph.
        int ver = 0;
        WorkflowContainer wc =  null;

        CVGraphEditorFrame frame;
        try
        {
            // With one row selected, that version is loaded into wc and displayGraph2 is given 0
            // rather than the row's version.
            if (historyTable.getTable().getSelectedRows().length == 1) { // one version selected

                WorkflowHistory wff = history.get(historyTable.getUnsortedRow(historyTable.getTable().getSelectedRow()));
                ver = wff.getVersion();
                wc = WorkflowContext.getInstance().getWorkflow(wff.getWorkflow(), ver);

                frame = this.treeNode.displayGraph2(0, this);


            }
            else
            { // two versions selected

                WorkflowHistory wff1 = history.get(historyTable.getUnsortedRow(historyTable.getTable().getSelectedRows()[0]));
                WorkflowHistory wff2 = history.get(historyTable.getUnsortedRow(historyTable.getTable().getSelectedRows()[1]));

                // With two rows the higher version is opened and the lower one is loaded as wc;
                // selecting versions 3 and 7 opens 7 and diffs against 3, whichever order they sit
                // in the table.
                if (wff1.getVersion() > wff2.getVersion())
                {
                    ver = wff1.getVersion();
                    wc = WorkflowContext.getInstance().getWorkflow(wff2.getWorkflow(), wff2.getVersion());
                }
                else
                {
                    ver = wff2.getVersion();
                    wc = WorkflowContext.getInstance().getWorkflow(wff1.getWorkflow(), wff1.getVersion());
                }


                frame = this.treeNode.displayGraph2(ver, this);

            }
        }
        catch (Exception e)
        {
            // Any failure while loading or opening shows the message and returns, so frame is
            // never read without a value and no diff is attempted.
            Utilities.showErrorMessage(e.getMessage());
            return;
        }

        // displayGraph2 may hand back null, in which case no diff is shown.
        if (frame != null)
            frame.displayDiff(wc);

    }

    /**
     * Open the selected historical workflow in the Designer.
     * 
     * @param workflowHistory The workflow history entry to open.
     */
    private void editHistoryEntry( WorkflowHistory workflowHistory )
    {

        // Opens the stored version number of the entry, with this dialog passed along to
        // displayGraph.
        this.treeNode.displayGraph( workflowHistory.getVersion(), this );
    }

    /**
     * Brings up a dialog to edit the version comment of the specified
     * WorkflowHistory entry.
     * 
     * @param workflowHistory The workflow history entry to edit.
     */
    private void editVersionComment( WorkflowHistory workflowHistory )
    {
        // The comment dialog is pre-filled with the current comment, and isOkClicked is read as
        // soon as setVisible returns.
        WorkflowCommentDialog dialog = new WorkflowCommentDialog( getContext() );
        dialog.setLocationRelativeTo( this );
        dialog.setComment( workflowHistory.getWorkflowComment() );

        dialog.setVisible( true );
        if( dialog.isOkClicked() )
        {
            // Store updated Workflow Comment
            SetWorkflowComment swc = new SetWorkflowComment();
            // The update is keyed by workflow plus version, so only this one history entry's
            // comment changes; if saving fails the table is left as it was.
            swc.setWorkflow( workflowHistory.getWorkflow() );
            swc.setVersion( workflowHistory.getVersion() );
            swc.setWorkflowComment( dialog.getComment() );
            try
            {
                WorkflowContext.getInstance().setWorkflowComment( swc );
            }
            catch( Exception e )
            {
                e.printStackTrace();
                Utilities.showErrorMessage( e.getMessage() );
                return;
            }

            // Refresh history list
            try
            {
                // The whole history is fetched again so the table shows the stored comment; if
                // this fails, the old list and model stay in place.
                history = WorkflowContext.getInstance().getWorkflowHistory( this.treeNode.getWorkflowEntity() );
            }
            catch( Exception e )
            {
                e.printStackTrace();
                Utilities.showErrorMessage( e.getMessage() );
                return;
            }
            // A fresh model is installed and the column widths are reapplied right after the swap.
            historyTable.setModel( new HistoryTableModel() );
            updateTable();
        }
    }

    /**
     * Update the size of the table columns.
     */
    private void updateTable()
    {
        // The version column is capped at 50 pixels, and the others get preferred widths of 150,
        // 75, 100 and 250, in that order.
        JTable table = historyTable.getActualTable();
        table.getColumnModel().getColumn( 0 ).setMaxWidth( 50 );
        table.getColumnModel().getColumn( 1 ).setPreferredWidth( 150 );
        table.getColumnModel().getColumn( 2 ).setPreferredWidth( 75 );
        table.getColumnModel().getColumn( 3 ).setPreferredWidth( 100 );
        table.getColumnModel().getColumn( 4 ).setPreferredWidth( 250 );
    }

    /**
     * Helper function to extract the deployed client and datetime for all
     * deployments for the specified workflow history entry.
     * 
     * @param workflowDeployments The list of deployment entries for the
     *            workflow.
     * @return The deployment information.
     */

    private String getDeployInfo( List<WorkflowDeployment> workflowDeployments )
    {
        // Both null and an empty list yield the localized "not deployed" text, never an empty
        // string.
        if( workflowDeployments == null || workflowDeployments.size() == 0 )
        {
            return WorkflowStringBank.NotDeployed.getI18n();
        }

        // Entries are joined as "client (short date)" with ", " between them; two deployments give
        // "A (d1), B (d2)".
        StringBuffer info = new StringBuffer();
        for( int i = 0; i < workflowDeployments.size(); i++ )
        {
            if( i > 0 )
            {
                info.append( ", " );
            }
            String deployTime = DateUtilities.getFormattedDate( workflowDeployments.get( i ).getDeployed(),
                    DateUtilities.instance().getUserSpecificShortDateFormat(), DateUtilities.getTimeZone() );
            info.append( String.format( "%s (%s)", workflowDeployments.get( i ).getClient().getClientName(), deployTime ) );
        }

        return info.toString();
    }

    /**
     * Class used to correctly sort date/time entries.
     */
    class DateHolder implements Comparable<DateHolder>
    {
        /**
         * Boxed so compareTo can delegate to Integer.compareTo; the raw seconds drive sorting,
         * while value is only for display.
         */
        private final Integer utcSeconds;
        private final String  value;

        /**
         * Create an empty date holder.
         */
        private DateHolder()
        {
            // An empty holder has 0 seconds and blank text, so it sorts before any positive time.
            utcSeconds = 0;
            value = "";
        }

        /**
         * DateHolder constructor.
         * 
         * @param utcSeconds The UTC date/time.
         */
        private DateHolder( int utcSeconds )
        {
            this.utcSeconds = utcSeconds;
            // Formatted once, using the user's date-and-time format and time zone, so each cell's
            // text is fixed at creation.
            value = DateUtilities.getFormattedDate( utcSeconds,
                    DateUtilities.instance().getUserSpecificDateAndTimeFormat(), DateUtilities.getTimeZone() );
        }

        /**
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString()
        {
            return value;
        }

        /**
         * Compare two dates in seconds to see which is larger.
         * 
         * @see java.lang.Comparable#compareTo(java.lang.Object)
         */
        public int compareTo( DateHolder other )
        {
            // Compares the seconds, not the text, so the order is chronological; 1000 against 2000
            // gives a negative result and the earlier date comes first.
            return utcSeconds.compareTo( other.utcSeconds );
        }
    }

    /**
     * Table model used to display the historical Workflow versions.
     */
    class HistoryTableModel extends NTableModel
    {
        
        public HistoryTableModel()
        {
            super( );
        }

        @Override
        public Class<?> getColumnClass( int columnIndex )
        {
            // The reported class lets sorting compare versions as integers and dates as DateHolder
            // instead of as text.
            switch( columnIndex )
            {
            case 0:
                // version
                return Integer.class;
            case 3:
                // date
                return DateHolder.class;
            default:
                return String.class;
            }
        }

        @Override
        public String getColumnName( int column )
        {
            switch( column )
            {
            case 0:
                return WorkflowStringBank.Version.getI18n();
            case 1:
                return WorkflowStringBank.Deployments.getI18n();
            case 2:
                return StringBank.USER_1.getI18n();
            case 3:
                return WorkflowStringBank.Date.getI18n();
            case 4:
                return WorkflowStringBank.Comment.getI18n();
            }
            // Any column index outside 0 to 4 gets the localized "unknown" header.
            return WorkflowStringBank.Unknown.getI18n();
        }

        @Override
        public boolean isCellEditable( int rowIndex, int columnIndex )
        {
            // All cells are read-only; comments change only through the popup dialog.
            return false;
        }

        @Override
        public int getColumnCount()
        {
            return 5;
        }

        @Override
        public int getRowCount()
        {
            // The count is read from the current history field, so a reassigned list is picked up
            // by the next query.
            return history.size();
        }

        @Override
        public Object getValueAt( int rowIndex, int columnIndex )
        {
            // rowIndex is a model index, matching the order of history.
            WorkflowHistory workflowHistory = history.get( rowIndex );
            switch( columnIndex )
            {
            case 0: // Version
                return workflowHistory.getVersion();
            case 1: // Deployments
                return getDeployInfo( workflowHistory.getDeployments() );
            case 2: // User
                return workflowHistory.getUser().getUserName();
            case 3: // Created date
                // A new DateHolder is built on every call, so its text is formatted anew each time
                // the cell is read.
                return new DateHolder( workflowHistory.getCreated() );
            case 4: // Comment
                return workflowHistory.getWorkflowComment();
            }

            // Columns past 4 show an empty string.
            return "";
        }
    }
}
