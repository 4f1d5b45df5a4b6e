/*
 * Builds a property editor for a custom activity's output values. It parses the stored values as
 * XML, encodes them against the output schema and loads the resulting rows, with the description
 * display turned off. When parsing yields null, an empty "outputs" element is used instead.
 */
package telnerex.workflow.custom;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.Util;
import telnerex.workflow.properties.comp.PropertyEncoder;
import telnerex.workflow.properties.editors.CVPropertiesEditor;

import org.jdom2.Element;

public class CustomOutputEditor extends CVPropertiesEditor
{
    private final XMLSchema outputSchema;

    public CustomOutputEditor(final XMLSchema output, String values, final IContext context)
    {
        super(context);
        showDescription(false);
        // Hides the connector button of the inherited property pane.
        super.propPane.btnConnector.setVisible(false);
        this.outputSchema = output;
        Element xml = Util.parseXml(values);
        if(xml == null)
        {
            xml = new Element("outputs");
        }
        load(PropertyEncoder.encode(outputSchema, xml, this));
    }

    public XMLSchema getOutputSchema()
    {
        return outputSchema;
    }
}
