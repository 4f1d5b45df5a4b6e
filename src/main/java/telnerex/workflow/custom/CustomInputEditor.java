/*
 * Builds a property editor for a custom activity's input values. The stored values string is
 * parsed as XML and encoded against the input schema into rows that the inherited editor loads. If
 * parsing yields null, an empty "inputs" element is used so that encoding still runs against the
 * schema.
 */
package telnerex.workflow.custom;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.Util;
import telnerex.workflow.properties.comp.PropertyEncoder;
import telnerex.workflow.properties.editors.CVPropertiesEditor;

import org.jdom2.Element;

public class CustomInputEditor extends CVPropertiesEditor
{
    private final XMLSchema inputSchema;

    public CustomInputEditor(final XMLSchema input, String values, final IContext context)
    {
        super(context);
        // Hides the connector button of the inherited property pane.
        super.propPane.btnConnector.setVisible(false);
        this.inputSchema = input;
        Element xml = Util.parseXml(values);
        if(xml == null)
        {
            xml = new Element("inputs");
        }
        load(PropertyEncoder.encode(inputSchema, xml, this));
    }

    public XMLSchema getSchema()
    {
        return inputSchema;
    }
}
