/*
 * Code editor component that inserts text at the caret and configures syntax handling from a named
 * language spec.
 */
package telnerex.workflow;

import com.jidesoft.editor.language.LanguageSpecManager;

import telnerex.workflow.properties.editors.CodeEditor;

import java.awt.event.KeyAdapter;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;

public class CVJideEditor extends CodeEditor implements CVEditorComponent {

	public void insertString(String text) {
		try {
			// A BadLocationException here is only printed and is not passed on to the caller.
			getDocument().insertString(getCaretPosition(), text, null);
		}	catch (BadLocationException ex) {
			ex.printStackTrace();
		}
	}

	public JComponent getActualComponent() {
		return this;
	}

	public void setLanguage(String language) {
		LanguageSpecManager.getInstance().getLanguageSpec(language).configureCodeEditor(this);
	}

	public void addKeyListener(KeyAdapter keyListener) {
		super.addKeyListener(keyListener);
	}	
}
