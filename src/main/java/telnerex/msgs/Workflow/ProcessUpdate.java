/*
 * Carries three strings whose getters never return null: an unset or null-set field reads as "",
 * so a reader cannot tell a value set to "" from one never set. Setters store what they are given,
 * null included.
 */
package telnerex.msgs.Workflow;

/**
 * Values an activity assigns when it ends: serialized <inputs>, <variables> and <outputs> elements,
 * "" when unset.
 */
public class ProcessUpdate implements java.io.Serializable {
    private String inputs;
    private String variables;
    private String outputs;

    public ProcessUpdate() {
    }

    public String getInputs() {
        return inputs == null ? "" : inputs;
    }

    public void setInputs(String inputs) {
        this.inputs = inputs;
    }

    public String getVariables() {
        return variables == null ? "" : variables;
    }

    public void setVariables(String variables) {
        this.variables = variables;
    }

    public String getOutputs() {
        return outputs == null ? "" : outputs;
    }

    public void setOutputs(String outputs) {
        this.outputs = outputs;
    }
}
