/*
 * Wraps the editor from CVEditorComponent.getEditor() and forwards every CVEditorComponent call to
 * it, while keeping a bound ScriptDefinition in step with the text. setScript binds a definition,
 * loads its script and highlighting, and only then attaches a document listener. From then on each
 * edit copies the full text into that definition through updateScript. setLanguage(ScriptLanguage)
 * also writes into the bound definition, and it does nothing until setScript has been called.
 */
package telnerex.workflow.properties.editors;

import telnerex.msgs.Workflow.ScriptDefinition;
import telnerex.msgs.Workflow.ScriptLanguage;
import telnerex.workflow.CVEditorComponent;

import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class ScriptEditor implements CVEditorComponent {

	private CVEditorComponent comp;
	private ScriptDefinition scriptDefinition;

	public ScriptEditor() {
		this.comp = CVEditorComponent.getEditor();
	}

	public void setScript(ScriptDefinition scriptDef) {
		// The listener is detached while the text is replaced, so events raised by loading are not
		// copied back. It is a field initializer, so it already exists the first time this runs.
		getDocument().removeDocumentListener(listener);
		this.scriptDefinition = scriptDef;
		try {
			// A failure while setting the text is only printed, and the language is still applied.
			setText(scriptDef.getScript());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		setLanguage(getLanguage(scriptDef.getLanguage()));
		getDocument().addDocumentListener(listener);
	}

	public void setLanguage(ScriptLanguage language) {
		// Before any script is bound this is a no-op, so the highlighting is not changed either.
		if (scriptDefinition != null) {
			scriptDefinition.setLanguage(language);
			setLanguage(getLanguage(language));
			updateUI();
		}

	}

	private void updateScript() {
		if (scriptDefinition != null) {
			scriptDefinition.setScript(getText());
		}
	}

	/**
	 * Maps a language to the highlighting name passed to setLanguage(String). JYTHON gives
	 * "Python"; every other value gives "Java", including null, JAVASCRIPT, and GROOVY through the
	 * default branch.
	 */
	private String getLanguage(ScriptLanguage language) {
		if(language == null) {
			return "Java";
		}
		switch (language) {
		case JAVA:
			return "Java";
		case JYTHON:
			return "Python";
		case JAVASCRIPT:
			return "Java";
		default:
			return "Java";
		}
	}

	@Override
	public void setVirtualSpaceAllowed(boolean virtualspaceAllowed) {
		comp.setVirtualSpaceAllowed(virtualspaceAllowed);

	}

	@Override
	public void setText(String value) {
		comp.setText(value);
	}

	@Override
	public void insertString(String str) {
		comp.insertString(str);

	}

	@Override
	public boolean requestFocusInWindow() {

		return comp.requestFocusInWindow();
	}

	@Override
	public String getText() {

		return comp.getText();
	}

	@Override
	public void setLanguage(String lang) {
		comp.setLanguage(lang);

	}

	@Override
	public JComponent getActualComponent() {

		return comp.getActualComponent();
	}

	@Override
	public void addFocusListener(FocusListener fl) {
		comp.addFocusListener(fl);

	}

	@Override
	public Document getDocument() {

		return comp.getDocument();
	}

	@Override
	public void setEditable(boolean editable) {
		comp.setEditable(editable);

	}

	@Override
	public void updateUI() {
		comp.updateUI();
	}

	@Override
	public void addKeyListener(KeyAdapter adapter) {
		comp.addKeyListener(adapter);
	}

	private DocumentListener listener = new DocumentListener() {
		@Override
		public void removeUpdate(DocumentEvent e) {
			updateScript();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			updateScript();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			updateScript();
		}
	};

}
