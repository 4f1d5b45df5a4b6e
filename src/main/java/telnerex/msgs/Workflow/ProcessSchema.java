/*
 * Holds four XMLSchema trees that are created on first read: each getter replaces a null field
 * with a new empty XMLSchema and stores it, so a caller can fill the returned tree in place and
 * the changes stay in this object. Passing null to a setter clears the field, and the next get
 * then starts over with an empty schema, so no getter returns null.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.App.XMLSchema;

/**
 * Schemas of the inputs, variables and outputs of a workflow, in the older form of a definition.
 */
public class ProcessSchema implements java.io.Serializable {
    private XMLSchema inputs;
    private XMLSchema variables;
    private XMLSchema outputs;
    private XMLSchema configuration;

    public ProcessSchema() {
    }

    public XMLSchema getInputs() {
        if (inputs == null) {
            inputs = new XMLSchema();
        }
        return inputs;
    }

    public void setInputs(XMLSchema inputs) {
        this.inputs = inputs;
    }

    public XMLSchema getVariables() {
        if (variables == null) {
            variables = new XMLSchema();
        }
        return variables;
    }

    public void setVariables(XMLSchema variables) {
        this.variables = variables;
    }

    public XMLSchema getOutputs() {
        if (outputs == null) {
            outputs = new XMLSchema();
        }
        return outputs;
    }

    public void setOutputs(XMLSchema outputs) {
        this.outputs = outputs;
    }

    public XMLSchema getConfiguration() {
        if (configuration == null) {
            configuration = new XMLSchema();
        }
        return configuration;
    }

    public void setConfiguration(XMLSchema configuration) {
        this.configuration = configuration;
    }
}
