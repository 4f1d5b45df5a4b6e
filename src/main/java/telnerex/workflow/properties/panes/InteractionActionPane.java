/*
 * Shows and edits the list of action elements of an interaction component. Without a change
 * listener the pane edits deep copies of the actions, and the cell changes only when save passes
 * the list to setActions; with a listener it edits the cell's own list. In diff or debug mode a
 * second, read-only editor shows the compared version's actions, or actions built from debug
 * inputs, next to the main editor in bottom tabs. refresh, run last by the constructor, registers
 * the link handler and loads the actions into the main editor.
 */
package telnerex.workflow.properties.panes;

import com.jidesoft.swing.JideTabbedPane;

import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.InteractionComponent;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.editors.InteractionActionEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdom2.Element;

public class InteractionActionPane extends JPanel implements PropertyPane
{
    /**
     * The main editor: shown alone in normal mode, and in the Definition or diff tab otherwise.
     */
    protected final InteractionActionEditor editor;
	private final CVGraphEditor graphEditor;
	private final InteractionComponent cell;
	private final PropertyChangeListener changeListener;
	private final Component parent;
	/**
	 * Holds either clones of the cell's actions or the cell's own list, depending on the change
	 * listener; getActions returns this same list object.
	 */
	private List<Element> actions;

    public InteractionActionPane(final InteractionComponent cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent)
    {
        super(new BorderLayout());
        this.cell = cell;
        this.graphEditor = graphEditor;
		this.changeListener = changeListener;
		this.parent = parent;
        this.editor = new InteractionActionEditor(graphEditor.getContext(), parent);
		this.editor.addValueChangeListener(this.changeListener);
		if (changeListener == null)
		{
			actions = new ArrayList<Element>();
			for (Element action : cell.getActions())
			{
				actions.add(action.clone());
			}
		}
		else
			actions = cell.getActions();
		if (!graphEditor.isDiffMode() && !graphEditor.isDebugging())
			add(editor);
		else
		{
			// Second editor for the version or debug tab; refresh never touches it, so it gets no
			// link handler.
			final InteractionActionEditor editor = new InteractionActionEditor(graphEditor.getContext(), parent);
            JideTabbedPane pane = new JideTabbedPane(SwingConstants.BOTTOM);
			add(pane);
            if (graphEditor.isDiffMode())
            {
                editor.setEditable(false);
                // The version editor is filled only when the diff component is an
                // InteractionComponent.
                if (cell.getDiffComponent() != null && cell.getDiffComponent() instanceof InteractionComponent)
					editor.setActions(((InteractionComponent) cell.getDiffComponent()).getActions());
                if (cell.getDiffComponent() != null && cell.equals(cell.getDiffComponent()))
                {
					pane.addTab(graphEditor.getDiffTabName(), new JPanel());
				}
                else
                    pane.addTab(graphEditor.getDiffTabName(), this.editor);
                pane.addTab(WorkflowStringBank.Version.getI18n()  + " " + graphEditor.getDiffVersion(), editor);
			}
			else
			{
				pane.addTab(WorkflowStringBank.Definition.getI18n(), this.editor);
				// The debug editor is put in debug mode and, with or without debug data, ends up
				// non-editable.
				editor.setDebugMode(true);
				final Element debugElement = graphEditor.getDebugElement(cell.getUniqueName(), "inputs");
				if (debugElement != null)
				{
					// The cell rebuilds actions from the debug "inputs" element, and the Debug tab
					// at index 1 is selected.
					editor.setActions(cell.buildActions(debugElement));
					pane.addTab(WorkflowStringBank.Debug.getI18n(), editor);
					pane.setSelectedIndex(1);
				}
				else
					pane.addTab(WorkflowStringBank.Debug.getI18n(), new JPanel());
				editor.setEditable(false);
			}
		}
		refresh();
	}

	public void refresh()
	{
		LinkDialogHandler linkHandler = new LinkDialogHandler()
		{
			public ExpressionValue showLinkDialog()
			{
				// The input tree is rebuilt each time the dialog opens, and the dialog is parented
				// on this pane.
				return SchemaSelector.getExpressionValue(SchemaSelector.buildInputTree(cell, false), graphEditor.getContext(), InteractionActionPane.this);
			}
		};
		editor.registerLinkDialogHandler(linkHandler);
		editor.setActions(actions);
	}

    public String getTitle()
    {
        return WorkflowStringBank.Actions.getI18n();
    }

    public boolean isAutoSelectable()
    {
        return false;
    }

    public void save()
    {

		// Writes back the pane's list, which is the cell's own list with a change listener and the
		// edited clones without one.
		cell.setActions(actions);
    }

    public void onSelect()
    {

    }

	public List<Element> getActions()
	{
		return actions;
	}
}
