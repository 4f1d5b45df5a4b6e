/*
 * Pairs the input and output XMLSchema trees of an activity; each getter creates a missing tree
 * named "inputs" or "outputs", while the copy constructor duplicates whichever trees exist.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.App.XMLSchema;

/**
 * Schemas of the inputs and outputs of an activity.
 */
public class ActivitySchema implements java.io.Serializable {
    private XMLSchema inputs;
    private XMLSchema outputs;

    public ActivitySchema() {
    }

    /**
     * Deep copy.
     */
    public ActivitySchema(ActivitySchema other) {
        // A null tree stays null in the copy; its getter later creates a fresh one.
        if (other.inputs != null) {
            inputs = new XMLSchema(other.inputs);
        }
        if (other.outputs != null) {
            outputs = new XMLSchema(other.outputs);
        }
    }

    public XMLSchema getInputs() {
        if (inputs == null) {
            inputs = new XMLSchema();
            inputs.setName("inputs");
        }
        return inputs;
    }

    public void setInputs(XMLSchema inputs) {
        this.inputs = inputs;
    }

    public XMLSchema getOutputs() {
        // Same lazy creation as the inputs, with the name "outputs".
        if (outputs == null) {
            outputs = new XMLSchema();
            outputs.setName("outputs");
        }
        return outputs;
    }

    public void setOutputs(XMLSchema outputs) {
        this.outputs = outputs;
    }
}
