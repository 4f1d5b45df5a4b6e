/*
 * Schema tree node that also holds the Swing component used to edit it, fixed at construction.
 */
package telnerex.workflow.properties.comp;

import javax.swing.JComponent;

public class EditorTreeNode extends SchemaTreeNode {
	private javax.swing.JComponent editor;
	
	public EditorTreeNode(String text,JComponent editor) {
		super(text);		
		this.editor =editor;
	}	
	public javax.swing.JComponent getEditor() {
		return editor;
	}	
}
