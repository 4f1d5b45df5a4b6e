/*
 * Plain text area used as an editor component; language and virtual-space settings are ignored.
 * The area sits in a scroll pane with both scroll bars always shown.
 */
package telnerex.workflow;

import java.awt.event.KeyAdapter;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CVTextAreaEditor extends JTextArea implements CVEditorComponent {
	private JScrollPane scrollPane = new JScrollPane(this);

	public CVTextAreaEditor() {
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	}

	public void setVirtualSpaceAllowed(boolean variableRow) {

	}

	public void insertString(String text) {
		insert(text, getCaretPosition());
	}

	/**
	 * Callers must add this scroll pane, not the text area itself, to a container.
	 */
	public JComponent getActualComponent() {
		return scrollPane;
	}

	public void setLanguage(String language) {

	}

	public void addKeyListener(KeyAdapter keyListener) {
		super.addKeyListener(keyListener);
	}
}
