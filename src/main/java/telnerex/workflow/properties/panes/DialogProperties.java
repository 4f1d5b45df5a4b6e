/*
 * Hosts a PDialog of property tabs for one workflow component and writes the tabs back when OK is
 * pressed. The constructor chooses the panes. Viewer mode gives a fixed overview pane plus
 * read-only input, output and system schema viewers for a StepCell. Otherwise the dialog asks the
 * component for its panes and, while debugging a step, prepends a DebugPane. Every pane gets a
 * null change listener. Switching tabs calls onSelect on the chosen pane. OK calls save, which
 * saves the panes in list order before the base OK handling runs.
 */
package telnerex.workflow.properties.panes;

import telnerex.dialog.PDialog;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.WorkflowComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DialogProperties extends PDialog
{
    private final WorkflowComponent workflowComponent;

    private final CVGraphEditor editor;

    /**
     * Not final because the debugging branch replaces the fixed-size list with a mutable copy.
     */
    private List<PropertyPane> panes;

    public DialogProperties(CVGraphEditor editor, String title, WorkflowComponent workflowComponent)
    {
        this(editor, title, workflowComponent, false);

    }

    public DialogProperties(CVGraphEditor editor, String title, WorkflowComponent workflowComponent, boolean viewer)
    {
        this(editor, title, workflowComponent, viewer, null);
    }

    public DialogProperties(CVGraphEditor editor, String title, WorkflowComponent workflowComponent, boolean viewer,
        String defaultTitle)
    {
        super(editor.getContext());
        this.editor = editor;

        this.workflowComponent = workflowComponent;
        if(viewer)
        {
            // Viewer mode requires the component to be a StepCell; any other type fails this cast
            // with a ClassCastException.
            StepCell cell = (StepCell) workflowComponent;
            panes = Arrays.asList(new PropertyPane[] {
                    new OverviewPane(cell, editor, null, this),
                    new SchemaViewerPane(this, cell.getInputSchema(), WorkflowStringBank.Inputs.getI18n(), true),
                    new SchemaViewerPane(this, cell.getOutputSchema(), WorkflowStringBank.Outputs.getI18n(), true),
                    new SchemaViewerPane(this, cell.getSystemSchema(), WorkflowStringBank.System.getI18n(), true) });
        }
        else
        {
            panes = Arrays.asList(this.workflowComponent.getProperyPanes(editor, null, this));

            if(editor.isDebugging() && workflowComponent instanceof StepCell)
            {
                // Arrays.asList returns a fixed-size list, so the list is copied into an ArrayList
                // before the debug pane is inserted at the front.
                panes = new ArrayList<PropertyPane>(panes);
                DebugPane pane = new DebugPane((StepCell) workflowComponent, editor, null, this);
                panes.add(0, pane);
            }
        }

        // Registered before any tab is added, so the setSelectedIndex call below also reaches
        // onSelect whenever it changes the selection.
        tabbedPane.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                JTabbedPane pane = (JTabbedPane) e.getSource();
                if(pane.getSelectedComponent() != null)
                {
                    ((PropertyPane) pane.getSelectedComponent()).onSelect();
                }
            }
        });

        if(panes != null)
        {
            // 0 serves both as the fallback and as "nothing found yet", so a later match replaces
            // a match at index 0. For example, with auto-selectable panes at indices 0 and 2, i=0
            // keeps 0 and i=2 sets 2. The first match above index 0 wins, and with no match the
            // first tab is used.
            int autoIndex = 0;

            for(int i = 0; i < panes.size(); i++)
            {
                //select the pane by matching title
                if(defaultTitle != null)
                {
                    // Title matching ignores case, so a default title of "inputs" selects a pane
                    // titled "Inputs".
                    if(panes.get(i).getTitle().equalsIgnoreCase(defaultTitle) && autoIndex == 0)
                    {
                        autoIndex = i;
                    }
                }
                //otherwise, use the pre-defined auto pane
                else
                {
                    if(panes.get(i).isAutoSelectable() && autoIndex == 0)
                    {
                        autoIndex = i;
                    }
                }
                // Tabs are added in list order, so tab index n always maps to panes.get(n);
                // getHelpIdExtensionForTab depends on this.
                tabbedPane.addTab(panes.get(i).getTitle(), (Component) panes.get(i));
            }
            tabbedPane.setSelectedIndex(autoIndex);

        }
        setTitle(title);
        setSize(new Dimension(700, 720));
        setLocationRelativeTo(editor.getEditorFrame());
    }

    @Override
    public String getDialogClassName()
    {
        if(workflowComponent instanceof ProcessCell)
            return "WorkflowProperties";
        else
        {
            return "ActivityProperties";
        }
    }

    public void save()
    {
        if(panes != null)
        {
            // In diff mode nothing is saved and the editor is not marked modified; only the graph
            // component is refreshed.
            if(!editor.isDiffMode())
            {
                for(PropertyPane pane : panes)
                {
                    try
                    {
                        // Panes save in list order. The first pane that throws stops the loop, so
                        // later panes are not saved and the editor is neither marked modified nor
                        // refreshed. okButtonActionPerformed still goes on to the base handling.
                        pane.save();
                    }
                    catch(Throwable t)
                    {
                        t.printStackTrace();
                        return;
                    }
                }
                editor.setModified(true);
                editor.updateUI();
            }
            editor.getGraphComponent().refresh();
        }
    }

    @Override
    public void okButtonActionPerformed(ActionEvent e)
    {
        // Saving comes first so pane values are written to the component before the base OK
        // handling runs.
        save();
        super.okButtonActionPerformed(e);
    }

    @Override
    protected String getHelpIdExtensionForTab(int n)
    {
        // Uses the title of tab n as the help id extension, which relies on tab order matching the
        // panes list.
        return panes.get(n).getTitle();
    }

}
