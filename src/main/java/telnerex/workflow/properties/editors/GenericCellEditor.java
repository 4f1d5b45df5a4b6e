/*
 * Table cell editor backed by a JTextField, which can also insert a value's text at the current
 * caret position.
 */
package telnerex.workflow.properties.editors;

import telnerex.workflow.properties.comp.CVCellEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

public class GenericCellEditor extends DefaultCellEditor implements CVCellEditor {

	
	public GenericCellEditor(JTextField editor) {
		super(editor);
		
	}

	@Override
	public void insertValue(Object value) {
		// A null component or value is ignored; otherwise the value's toString text goes in at the
		// caret.
		if (getComponent() != null && value != null) {
			JTextField editor = (JTextField)getComponent();
			try {
				editor.getDocument().insertString(editor.getCaretPosition(), value.toString(), null);
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			}		
		}
		
	}

}
