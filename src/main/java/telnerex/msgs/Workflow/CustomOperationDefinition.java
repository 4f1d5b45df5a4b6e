package telnerex.msgs.Workflow;

/**
 * Definition of a custom HTTP or XML operation activity: its inputs and outputs (serialized
 * elements),
 * the operation (a serialized <request> for HTTP, free XML otherwise) and the script that reads the
 * result.
 */
public class CustomOperationDefinition implements java.io.Serializable {
    private String inputs;
    private String outputs;
    private String operation;
    private ScriptDefinition script;

    public CustomOperationDefinition() {
    }

    public String getInputs() {
        return inputs == null ? "" : inputs;
    }

    public void setInputs(String inputs) {
        this.inputs = inputs;
    }

    public String getOutputs() {
        return outputs == null ? "" : outputs;
    }

    public void setOutputs(String outputs) {
        this.outputs = outputs;
    }

    public String getOperation() {
        return operation == null ? "" : operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public ScriptDefinition getScript() {
        return getScript(true);
    }

    /**
     * Null when absent and create is false.
     */
    public ScriptDefinition getScript(boolean create) {
        if (script == null && create) {
            script = new ScriptDefinition();
        }
        return script;
    }

    public void setScript(ScriptDefinition script) {
        this.script = script;
    }
}
