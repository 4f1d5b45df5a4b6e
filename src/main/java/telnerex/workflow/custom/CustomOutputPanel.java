/*
 * Shows an output schema in a properties viewer. refresh encodes a schema into a property row and
 * loads it into the viewer. The no-argument constructor leaves the viewer empty until refresh is
 * called.
 */
package telnerex.workflow.custom;

import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.properties.comp.PropertyEncoder;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVPropertiesViewer;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class CustomOutputPanel extends JPanel
{
    private final CVPropertiesViewer prop = new CVPropertiesViewer();

    public CustomOutputPanel()
    {
        super(new BorderLayout());
        add(prop);
    }

    public CustomOutputPanel(XMLSchema outputSchema)
    {
        super(new BorderLayout());
        refresh(outputSchema);
        add(prop);
    }


    public void refresh(final XMLSchema outputSchema)
    {
        // If encoding or loading throws, the error is printed and load is skipped; updateUI runs
        // in either case so the viewer repaints.
        try
        {
            SchemaPropertyRow row = PropertyEncoder.encode(outputSchema, this);

            //refresh properties viewer.
            prop.load(row);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        prop.updateUI();
    }
}
