/*
 * Input editor pane for interaction components whose editor shows a subject element beside the
 * inputs. refresh reloads the inputs through the base class, then sets the subject from the
 * component. Debug data is read from the "inputs" and "subject" children of the debug element.
 */
package telnerex.workflow.properties.panes;

import telnerex.cte.common.schema.util.SchemaEncoder;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.cell.InteractionComponent;
import telnerex.workflow.properties.comp.PropertyEncoder;
import telnerex.workflow.properties.comp.PropertyTableWidthKeeper;
import telnerex.workflow.properties.editors.CVPropertiesEditor;
import telnerex.workflow.properties.editors.InteractionPropertiesEditor;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import org.jdom2.Element;

public class InteractionInputEditorPane extends InputEditorPane
{
	/**
	 * One width keeper is shared by every editor this class creates.
	 */
	private static final PropertyTableWidthKeeper PROPERTY_WIDTH_KEEPER = new PropertyTableWidthKeeper();

	public InteractionInputEditorPane(InteractionComponent component, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parentComponent)
    {
        super(component, graphEditor, changeListener, parentComponent);
    }

    /**
     * Each child is applied only when present: a missing "inputs" leaves the properties unloaded
     * and a missing "subject" leaves the subject as it was. The schema used to encode the debug
     * inputs is derived from that same XML.
     */
    protected void configureDebugEditor(CVPropertiesEditor editor, Element debugXml)
    {
        if(debugXml != null)
        {
            Element inputXml = debugXml.getChild("inputs");
            if(inputXml != null)
                editor.load(PropertyEncoder.encode(SchemaEncoder.encode(inputXml), inputXml, parent));
            Element subjectXml = debugXml.getChild("subject");
            if(subjectXml != null)
                ((InteractionPropertiesEditor)editor).setSubject(subjectXml);
        }
    }

    public void refresh()
    {
        super.refresh();
        ((InteractionPropertiesEditor)editor).setSubject(((InteractionComponent)cell).getSubject());
    }

    /**
     * The casts in refresh and configureDebugEditor depend on this method returning an
     * InteractionPropertiesEditor.
     */
    protected CVPropertiesEditor createEditor()
    {
        return new InteractionPropertiesEditor(graphEditor.getContext(), PROPERTY_WIDTH_KEEPER, parent);
    }
}
