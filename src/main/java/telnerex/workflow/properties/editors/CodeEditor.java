package telnerex.workflow.properties.editors;

/**
 * The code editor of the workflow editor's panes (scripts, style sheets, queries): the console's
 * code editor, which colours its text by the language set on it.
 */
public class CodeEditor extends com.jidesoft.editor.CodeEditor {
}
