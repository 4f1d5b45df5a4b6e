/*
 * A contract for workflow components that expose an outputs element together with their output and
 * process schemas.
 */
package telnerex.workflow.cell;

import telnerex.msgs.App.XMLSchema;

import org.jdom2.Element;

public interface OutputComponent extends WorkflowComponent {
    public Element getOutputs ();
    public XMLSchema getOutputSchema();
    public void setOutputSchema (XMLSchema schema);
    public XMLSchema getProcessSchema();
}
