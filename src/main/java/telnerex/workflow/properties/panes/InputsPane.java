/*
 * Builds the property pane that edits a step cell's input values, using either an editor class
 * named by the cell or a schema-table editor. The constructor creates the main editor and fills it
 * through refresh, which calls populateEditor. In diff or debug mode it also creates a second
 * editor, filled from the diff component or from a debug inputs element, and puts both in bottom
 * tabs. populateEditor turns a configuration's schema and inputs into a property row, or gives the
 * raw inputs element to a custom editor. Without a change listener the editor works on a clone of
 * the inputs; save copies the editor's XML back into the cell.
 */
package telnerex.workflow.properties.panes;

import com.jidesoft.swing.JideTabbedPane;

import telnerex.cte.common.schema.util.SchemaEncoder;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.InputEditor;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.InputConfiguration;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.properties.comp.PropertyEncoder;
import telnerex.workflow.properties.comp.PropertyTableWidthKeeper;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.comp.SchemaTreeNode;
import telnerex.workflow.properties.editors.InputPaneSchemaEditor;
import telnerex.workflow.properties.editors.InputSchemaEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.jdom2.Element;

public class InputsPane extends JPanel implements PropertyPane, InputHandler
{
	/**
	 * One width keeper is shared by every InputsPane instance, so every schema editor created here
	 * receives the same keeper object.
	 */
	private static final PropertyTableWidthKeeper PROPERTY_WIDTH_KEEPER = new PropertyTableWidthKeeper();
    private final InputEditor editor;
	private final CVGraphEditor graphEditor;
	private final StepCell cell;
	private final PropertyChangeListener changeListener;
	private final Component parent;
	private final String title;

	public InputsPane(StepCell cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent)
	{
		this(cell, graphEditor, changeListener, parent, WorkflowStringBank.Inputs.getI18n());
	}

    public InputsPane(StepCell cell, final CVGraphEditor graphEditor, final PropertyChangeListener changeListener, Component parent, String title)
    {
        super(new BorderLayout());
		this.cell = cell;
        this.graphEditor = graphEditor;
		this.changeListener = changeListener;
        this.parent = parent;
        this.title = title;
        // getEditor reads cell, graphEditor, changeListener and parent, so those fields must be
        // assigned before this line; refresh below then needs this.editor to be set.
        this.editor = getEditor();
		final Component editorComponent;
        // Only a custom (non-InputSchemaEditor) editor is wrapped in a scroll pane, and only when
        // a change listener is given; schema editors and listener-less panes are added as they
        // are.
        if(!(this.editor instanceof InputSchemaEditor) && changeListener != null)
            editorComponent = new JScrollPane((Component) this.editor);
        else
            editorComponent = (Component) this.editor;
        refresh();
        // In normal mode the pane holds just the main editor; in diff or debug mode a tabbed pane
        // holds the main editor and a second editor for the compared version or the debug data.
        if (!graphEditor.isDiffMode() && !graphEditor.isDebugging())
            add(editorComponent);
        else
        {
			// The second editor is a separate instance from the same getEditor path, so it is the
			// same kind of editor as the main one.
			final InputEditor editor = getEditor();
            Component versionComponent;
            if(!(this.editor instanceof InputSchemaEditor) && changeListener != null)
                versionComponent = new JScrollPane((Component) editor);
            else
                versionComponent = (Component) editor;
            JideTabbedPane pane = new JideTabbedPane(SwingConstants.BOTTOM);
			add(pane);
            if (graphEditor.isDiffMode())
            {
                this.editor.setEditable(false);
                editor.setEditable(false);
                // The version editor is filled only when the diff component is an
                // InputConfiguration; otherwise it stays empty.
                if (cell.getDiffComponent() != null && cell.getDiffComponent() instanceof InputConfiguration)
					populateEditor(editor, (InputConfiguration) cell.getDiffComponent());
                // When the cell equals its diff component, the current tab shows an empty panel
                // instead of the editor.
                if (cell.getDiffComponent() != null && cell.equals(cell.getDiffComponent()))
                {
					pane.addTab(graphEditor.getDiffTabName(), new JPanel());
				}
				else
					pane.addTab(graphEditor.getDiffTabName(), editorComponent);
                pane.addTab(WorkflowStringBank.Version.getI18n() + " " + graphEditor.getDiffVersion(), versionComponent);
			}
            else
            {
                pane.addTab(WorkflowStringBank.Definition.getI18n(), editorComponent);
                // Looks up this cell's debug "inputs" element by the cell's unique name; null
                // means no debug data, and the Debug tab then gets an empty panel.
                final Element debugXml = graphEditor.getDebugElement(cell.getUniqueName(), "inputs");
                if (debugXml != null)
                {
                    final XMLSchema debugSchema = SchemaEncoder.encode(debugXml);
					// Adapter over the debug XML so populateEditor can treat it like the cell's
					// own configuration: getInputs returns the element, getInputSchema returns the
					// schema encoded from it, and resetInputs does nothing.
					InputConfiguration debugConfiguration = new InputConfiguration()
                    {
                        public void resetInputs()
                        {
                            // NO OP
					}

                        public Element getInputs()
                        {
                            return debugXml;
						}

                        public XMLSchema getInputSchema()
                        {
                            return debugSchema;
						}
					};
					// The graph editor decides, per cell, whether debug values may be edited.
					editor.setEditable(graphEditor.isDebugEditable(cell.getUniqueName()));
                    if (this.editor instanceof InputSchemaEditor)
						((InputSchemaEditor) editor).setDebugMode(true);
					populateEditor(editor, debugConfiguration);
					JLabel label = new JLabel();
					JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
					label.setText(WorkflowStringBank.WorkflowDebugOnlyMessage.getI18n());
					panel.add(label);
					JPanel debugContainer = new JPanel(new BorderLayout());
					debugContainer.setBorder(BorderFactory.createEmptyBorder());
					debugContainer.add(panel, BorderLayout.NORTH);
					debugContainer.add(versionComponent);
					pane.addTab(WorkflowStringBank.Debug.getI18n(), debugContainer);
					// Selects the Debug tab, index 1 after Definition at index 0, whenever debug
					// data exists.
					pane.setSelectedIndex(1);
				}
				else
				{
					pane.addTab(WorkflowStringBank.Debug.getI18n(), new JPanel());
				}
			}
        }
    }

	/**
	 * Returns a new instance of the class named by the cell's editor class when that name is
	 * non-blank and loads; on any exception it prints the stack trace and falls through. The
	 * fallback is an InputPaneSchemaEditor that receives this pane when a change listener exists,
	 * otherwise a plain InputSchemaEditor. Descriptions are shown only when there is no listener.
	 */
	private InputEditor getEditor()
    {
        if(cell.getEditorClass() != null && cell.getEditorClass().trim().length() > 0)
        {
            try
            {
                return (InputEditor) getClass().getClassLoader().loadClass(cell.getEditorClass()).newInstance();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        InputSchemaEditor editor;
        if(changeListener != null)
            editor = new InputPaneSchemaEditor(this, graphEditor.getContext(), PROPERTY_WIDTH_KEEPER, parent);
        else
            editor = new InputSchemaEditor(graphEditor.getContext(), PROPERTY_WIDTH_KEEPER, parent);
        editor.registerInputComponent(cell);
        editor.showDescription(changeListener == null);
        return editor;
    }

    /**
     * Reloads the main editor from the cell itself; the constructor and clearInputs both call it.
     */
    public void refresh()
	{
		populateEditor(editor, cell);
	}

	/**
	 * The link dialog always browses the input tree built from this pane's cell, even when the
	 * editor is being filled from a diff or debug configuration.
	 */
	private void populateEditor(InputEditor editor, final InputConfiguration configuration)
	{
		final SchemaTreeNode schemaNode = SchemaSelector.buildInputTree(cell);
		LinkDialogHandler linkHandler = new LinkDialogHandler()
		{
			public ExpressionValue showLinkDialog()
			{
				return SchemaSelector.getExpressionValue(schemaNode, graphEditor.getContext(), parent);
			}
		};
		if(editor instanceof InputSchemaEditor)
        {
            SchemaPropertyRow row;
            // Without a change listener the row is encoded from a clone of the inputs, so edits do
            // not reach the configuration's element; with a listener the row wraps the element
            // itself and its value changes also go to the listener.
            if(changeListener == null)
            {
                row = PropertyEncoder.encode(configuration.getInputSchema(), configuration.getInputs().clone(), schemaNode, parent);
            }
            else
            {
                row = PropertyEncoder.encode(configuration.getInputSchema(), configuration.getInputs(), schemaNode, parent);
                row.addValueChangeListener(changeListener);
            }
            // The cell may adjust the row before the editor loads it.
            cell.configureInputs(row);
            // The handler is fetched again on each change and receives the row taken from the
            // event source.
            if(cell.getPropertyHandler() != null)
            {
                row.addValueChangeListener(new PropertyChangeListener()
                {
                    public void propertyChange(PropertyChangeEvent evt)
                    {
                        cell.getPropertyHandler().onPropertyChanged((SchemaPropertyRow) evt.getSource());
                    }
                });
            }
            ((InputSchemaEditor) editor).load(row);
        }
        else
        {
            // Custom editors get the raw inputs element instead of a property row, through load
            // without a listener and through bind with one.
            if(changeListener == null)
            {
                editor.load(configuration.getInputs());
            }
            else
            {
		        editor.bind(configuration.getInputs());
            }
        }
		// Both registrations run on every call, so each refresh registers them again on the same
		// editor.
		editor.registerLinkDialogHandler(linkHandler);
		editor.addValueChangeListener(changeListener);
	}

    /**
     * Resets the cell's inputs, reloads the editor from the now-reset cell, then calls updateUI on
     * this panel.
     */
    public void	clearInputs()
    {
        cell.resetInputs();
        refresh();
        updateUI();
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isAutoSelectable()
    {
        return true;
    }

    public void save()
    {
		// A null result resets the cell's inputs. Otherwise the cell's existing inputs element
		// keeps its identity and only its content is replaced by a clone of the editor XML's
		// children.
		Element xml = editor.getXml();
        if(xml == null)
        {
            cell.resetInputs();
        }
        else
            cell.getInputs().setContent(xml.cloneContent());
    }

    public void onSelect()
    {
        
    }
}
