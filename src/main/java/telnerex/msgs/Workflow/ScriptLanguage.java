package telnerex.msgs.Workflow;

/**
 * Language of a script.
 */
public enum ScriptLanguage {
    JAVA, GROOVY, JAVASCRIPT, JYTHON
}
