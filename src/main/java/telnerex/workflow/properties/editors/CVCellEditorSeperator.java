package telnerex.workflow.properties.editors;

/**
 * An entry of a value combo that only separates groups of entries; it is drawn as a line and
 * cannot be chosen.
 */
public class CVCellEditorSeperator {
}
