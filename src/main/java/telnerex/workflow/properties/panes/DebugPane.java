/*
 * Shows a read-only table of runtime debug data for one workflow step: status, start and end time,
 * restarts, attempts, tracking id and the first failure reason. The constructor builds a
 * non-editable CVBasicEditor and calls refresh once. refresh looks up the step's DebugActivity in
 * the graph editor by the cell's unique name, builds seven properties and loads them into the
 * editor. When no activity exists, the rows still appear but carry no values. save and onSelect do
 * nothing, and the pane never asks to be auto-selected.
 */
package telnerex.workflow.properties.panes;

import telnerex.cte.common.workflow.ProcessStatus;
import telnerex.cte.util.DateUtilities;
import telnerex.msgs.Workflow.DebugActivity;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.properties.comp.CVDefaultProperty;
import telnerex.workflow.properties.comp.PropertyTableWidthKeeper;
import telnerex.workflow.properties.editors.CVBasicEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class DebugPane extends JPanel implements PropertyPane
{
    private final CVBasicEditor editor;

    private final CVGraphEditor graphEditor;

    private final StepCell cell;

    private final PropertyChangeListener changeListener;

    private final Component parent;

    /**
     * Static, so every DebugPane hands the same width keeper to its CVBasicEditor.
     */
    private final static PropertyTableWidthKeeper PROPERTY_WIDTH_KEEPER = new PropertyTableWidthKeeper();

    public DebugPane(StepCell cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent)
    {
        super(new BorderLayout());
        this.cell = cell;
        this.graphEditor = graphEditor;
        this.changeListener = changeListener;
        this.parent = parent;
        editor = new CVBasicEditor(PROPERTY_WIDTH_KEEPER);
        // The description area is shown only when no change listener is given. DialogProperties
        // passes null, so it shows descriptions; FloatableProperties passes its listener, so it
        // hides them.
        editor.showDescription(changeListener == null);
        editor.setEditable(false);
        // refresh must run after the editor field is assigned, because it ends with editor.load.
        refresh();
        add(editor);
    }

    @Override
    public void refresh()
    {
        List props = new ArrayList();

        // May be null when the graph editor holds no debug data for this step's unique name. That
        // case leaves every row empty.
        DebugActivity debugActivity = graphEditor.getDebugActivity(cell.getUniqueName());

        CVDefaultProperty status = new CVDefaultProperty(WorkflowStringBank.Status.getI18n(), parent, false);
        CVDefaultProperty startTime = new CVDefaultProperty(WorkflowStringBank.StartTime.getI18n(), parent, false);
        CVDefaultProperty endTime = new CVDefaultProperty(WorkflowStringBank.EndTime.getI18n(), parent, false);
        CVDefaultProperty restarts = new CVDefaultProperty(WorkflowStringBank.Restarts.getI18n(), parent, false);
        CVDefaultProperty attempts = new CVDefaultProperty(WorkflowStringBank.Attempts.getI18n(), parent, false);
        CVDefaultProperty trackingId = new CVDefaultProperty(WorkflowStringBank.TrackingId.getI18n(), parent, false);
        // All seven rows are created and added on every refresh, whether or not data exists, so
        // the table always keeps the same rows in the same order.
        CVDefaultProperty failure = new CVDefaultProperty(WorkflowStringBank.FailureReason.getI18n(), parent, false);

        props.add(status);
        props.add(startTime);
        props.add(endTime);
        props.add(restarts);
        props.add(attempts);
        props.add(trackingId);
        props.add(failure);

        if(debugActivity != null)
        {
            status.setValue(ProcessStatus.fromInt(debugActivity.getStatus()).toString());
            startTime.setValue(DateUtilities.getFormattedDate(debugActivity.getStartTime(),
                DateUtilities.instance().getUserSpecificDateAndTimeFormat(), DateUtilities.getTimeZone()));
            // The end time is formatted only when it is positive. For example, a step that has not
            // finished and reports 0 keeps an empty end-time row rather than showing a formatted
            // zero time.
            if(debugActivity.getEndTime() > 0)
            {
                endTime.setValue(DateUtilities.getFormattedDate(debugActivity.getEndTime(), DateUtilities.instance()
                    .getUserSpecificDateAndTimeFormat(), DateUtilities.getTimeZone()));
            }
            restarts.setValue(debugActivity.getRestarts());
            attempts.setValue(debugActivity.getAttempts());
            trackingId.setValue(debugActivity.getTrackingId());
            // Only the first entry of the failure list is shown. An empty list leaves the row
            // blank.
            if(debugActivity.getFailureReason().size() > 0)
            {
                failure.setValue(debugActivity.getFailureReason().get(0));
            }
        }

        // Each call builds new property objects, so refresh can be repeated; FloatableProperties
        // calls it whenever this tab is selected.
        editor.load(props);
    }

    @Override
    public String getTitle()
    {
        return WorkflowStringBank.Debug.getI18n();
    }

    @Override
    public void onSelect()
    {

    }

    @Override
    public void save()
    {

    }

    @Override
    public boolean isAutoSelectable()
    {
        // Although this returns false, the pane can still end up selected in DialogProperties.
        // That dialog inserts it at index 0, and its search starts from index 0, so with no
        // auto-selectable pane and no title match the debug tab is the one shown.
        return false;
    }

}
