/*
 * Serializable holder of a script activity: its inputs, its script and the description of its
 * single output. The string getters return an empty string for null, and getScript creates an
 * empty ScriptDefinition when none is set, so none of the getters return null.
 */
package telnerex.msgs.Workflow;

/**
 * Definition of a custom script activity: its inputs (serialized element), the script, and the
 * name,
 * type (an XMLSchema class name) and list flag of its output.
 */
public class CustomScriptDefinition implements java.io.Serializable {
    private String inputs;
    private ScriptDefinition script;
    private String outputName;
    private String outputType;
    /**
     * Defaults to false, so the output is a single value unless this is set.
     */
    private boolean outputList;

    public CustomScriptDefinition() {
    }

    public String getInputs() {
        return inputs == null ? "" : inputs;
    }

    public void setInputs(String inputs) {
        this.inputs = inputs;
    }

    public ScriptDefinition getScript() {
        // Unlike CustomOperationDefinition.getScript(boolean), there is no way to read an absent
        // script here without creating and storing one.
        if (script == null) {
            script = new ScriptDefinition();
        }
        return script;
    }

    public void setScript(ScriptDefinition script) {
        this.script = script;
    }

    public String getOutputName() {
        return outputName == null ? "" : outputName;
    }

    public void setOutputName(String outputName) {
        this.outputName = outputName;
    }

    public String getOutputType() {
        return outputType == null ? "" : outputType;
    }

    public void setOutputType(String outputType) {
        this.outputType = outputType;
    }

    public boolean getOutputList() {
        return outputList;
    }

    public void setOutputList(boolean outputList) {
        this.outputList = outputList;
    }
}
