package telnerex.msgs.Workflow;

/**
 * A script and the language it is written in.
 */
public class ScriptDefinition implements java.io.Serializable {
    private String script;
    private ScriptLanguage language;

    public ScriptDefinition() {
    }

    public ScriptDefinition(ScriptDefinition other) {
        script = other.script;
        language = other.language;
    }

    public String getScript() {
        return script == null ? "" : script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    /**
     * Null when no language was chosen.
     */
    public ScriptLanguage getLanguage() {
        return language;
    }

    public void setLanguage(ScriptLanguage language) {
        this.language = language;
    }
}
