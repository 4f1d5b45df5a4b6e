/*
 * Shows, in a dockable frame, tabbed property panes for the component selected in the graph
 * editor. setWorkflowComponent gets the panes from the component, prepending a DebugPane while
 * debugging a step, and reload rebuilds the tabs, keeping the previously selected title when it
 * still exists. showOverview instead shows an overview pane and three schema viewers for a step.
 * Panes get the shared changeListener, which marks the editor modified and refreshes the graph on
 * each change; the frame itself has no save step. Selecting a tab refreshes that pane.
 */
package telnerex.workflow.properties.panes;

import com.jidesoft.docking.DockableFrame;

import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.WorkflowComponent;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public  class FloatableProperties extends DockableFrame
{

    protected WorkflowComponent workflowComponent;

    protected CVGraphEditor editor;

    protected JTabbedPane tabbedPane;

    protected List<PropertyPane> currentPanes;

    public FloatableProperties(String title, Icon icon, CVGraphEditor editor)
    {
        super(title, icon);
        this.editor = editor;

        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        // Unlike DialogProperties, which calls onSelect, tab selection here calls refresh on the
        // selected pane.
        tabbedPane.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                JTabbedPane pane = (JTabbedPane) e.getSource();
                if(pane.getSelectedComponent() != null)
                {
                    ((PropertyPane) pane.getSelectedComponent()).refresh();
                }
            }

        });
        add(tabbedPane);
    }

    public void refresh()
    {
        if(currentPanes != null)
            for(PropertyPane pane : currentPanes)
            {
                pane.refresh();
            }
    }

    public void reload()
    {
        reload(currentPanes);
    }

    public void reload(List<PropertyPane> panes)
    {
        currentPanes = panes;

        // The selected title is read before removeAll so the same tab can be chosen again after
        // the rebuild.
        PropertyPane pane = (PropertyPane) tabbedPane.getSelectedComponent();

        String name = "";
        if(pane != null)
        {
            name = pane.getTitle();
        }
        tabbedPane.removeAll();
        int autoIndex = -1;
        int recover = -1;
        for(int i = 0; i < panes.size(); i++)
        {
            PropertyPane p = panes.get(i);
            // Exact, case-sensitive match. A later pane with the same title overrides an earlier
            // one, and recover likewise ends up as the last auto-selectable index.
            if(p.getTitle().equals(name))
            {
                autoIndex = i;
            }
            if(p.isAutoSelectable())
            {
                recover = i;
            }

            tabbedPane.addTab(p.getTitle(), (Component) p);
        }
        // For example, if "Email" was selected but the new panes lack it and the last
        // auto-selectable pane is at index 2, tab 2 is selected. With neither a match nor an
        // auto-selectable pane, no index is set explicitly.
        if(autoIndex < 0 && recover >= 0)
        {
            autoIndex = recover;
        }

        if(tabbedPane.getTabCount() > 0 && autoIndex > -1)
        {
            tabbedPane.setSelectedIndex(autoIndex);
        }
    }

    public WorkflowComponent getWorkflowComponent()
    {
        return workflowComponent;
    }

    public void showOverview(final StepCell cell)
    {
        // The component is set without the equality check, so a later setWorkflowComponent with
        // the same cell returns early and keeps the overview tabs until reset clears the field.
        workflowComponent = cell;
        PropertyPane[] panes;

        panes = new PropertyPane[] {
                new OverviewPane(cell, editor, changeListener, editor.getEditorFrame()),
                new SchemaViewerPane(editor.getEditorFrame(), cell.getInputSchema(), WorkflowStringBank.Inputs
                    .getI18n(), false),
                new SchemaViewerPane(editor.getEditorFrame(), cell.getOutputSchema(), WorkflowStringBank.Outputs
                    .getI18n(), false),
                new SchemaViewerPane(editor.getEditorFrame(), cell.getSystemSchema(), WorkflowStringBank.System
                    .getI18n(), false) };

        setTitle(workflowComponent.getName() + " " + WorkflowStringBank.Overview.getI18n());

        reload(Arrays.asList(panes));
    }

    public void setWorkflowComponent(final WorkflowComponent workflowComponent)
    {
        // Selecting the same component again skips the rebuild; reset sets the field to null so
        // the next call rebuilds.
        if(this.workflowComponent != null && this.workflowComponent.equals(workflowComponent))
            return;

        this.workflowComponent = workflowComponent;
        if(workflowComponent instanceof ProcessCell)
            setTitle(WorkflowStringBank.Workflow.getI18n() + " " + WorkflowStringBank.Properties.getI18n());
        else
        {
            setTitle(workflowComponent.getDisplayName());
        }

        List<PropertyPane> panes =
            Arrays.asList(this.workflowComponent.getProperyPanes(editor, changeListener, editor.getEditorFrame()));

        // Same debug rule as DialogProperties: copy the fixed-size list and put the DebugPane
        // first.
        if(editor.isDebugging() && workflowComponent instanceof StepCell)
        {
            panes = new ArrayList<PropertyPane>(panes);
            DebugPane pane = new DebugPane((StepCell) workflowComponent, editor, changeListener, editor.getEditorFrame());
            panes.add(0, pane);
        }
        reload(panes);
    }

    /**
     * Clears the current component so the next setWorkflowComponent always rebuilds the panes.
     */
    public void reset() {
        workflowComponent = null;
    }

    /**
     * Instance field initializer, so the listener exists before the constructor body runs. Every
     * pane change marks the editor modified and refreshes the graph component.
     */
    PropertyChangeListener changeListener = new PropertyChangeListener()
    {
        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            editor.setModified(true);
            editor.getGraphComponent().refresh();
        }

    };

}
