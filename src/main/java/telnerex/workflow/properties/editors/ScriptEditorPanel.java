/*
 * Builds a panel with a toolbar above a ScriptEditor: an insert-variable button, a syntax-check
 * button and a language combo offering JAVA and JAVASCRIPT. Picking a combo entry sets the
 * language on the editor's bound ScriptDefinition, and setScript loads a definition and syncs the
 * combo. A document listener attached after loading reports every edit as one "EDIT"
 * PropertyChangeEvent to the single registered change listener. setEditable toggles the editor and
 * all toolbar controls together.
 */
package telnerex.workflow.properties.editors;

import com.jidesoft.swing.JideLabel;

import telnerex.cte.component.Utilities;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.Workflow.ScriptDefinition;
import telnerex.msgs.Workflow.ScriptLanguage;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowAction;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ScriptEditorPanel extends JPanel {

	protected JToolBar toolBar;

	protected JButton linkButton;
	protected ScriptEditor editor;
	private LinkDialogHandler handler;
	private PropertyChangeListener changeListener;
	protected JButton validateButton;

	private final JComboBox languageCombo;

	public ScriptEditorPanel() {
		super();
		this.setLayout(new BorderLayout());
		toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setFloatable(false);
		buildToolBar();
		// The glue pushes the language label and combo to the right end of the toolbar, after the
		// buttons added by buildToolBar.
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(new JideLabel(WorkflowStringBank.SelectLanguage.getI18n()));
		toolBar.add(Box.createHorizontalStrut(2));
		languageCombo = new JComboBox(new Object[] { "JAVA", "JAVASCRIPT" });
		languageCombo.setMinimumSize(new Dimension(90, 0));
		languageCombo.setPreferredSize(new Dimension(90, 0));
		languageCombo.setMaximumSize(new Dimension(90, 100));
		toolBar.add(languageCombo);
		editor = new ScriptEditor();
		editor.setVirtualSpaceAllowed(false);
		editor.setLanguage("Java");
		languageCombo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {

				if (e.getStateChange() == ItemEvent.SELECTED) {

					// The combo items are enum constant names, so valueOf turns the selected
					// string back into a ScriptLanguage.
					ScriptLanguage lang = ScriptLanguage.valueOf(String
							.valueOf(e.getItem()));
					// Choosing JAVA stores GROOVY in the definition, and ScriptEditor then maps
					// GROOVY to "Java" highlighting, the same as JAVA would.
					if (lang == ScriptLanguage.JAVA) {
						editor.setLanguage(ScriptLanguage.GROOVY);
					} else {
						editor.setLanguage(lang);
					}
				}

			}
		});

		add(toolBar, BorderLayout.NORTH);
		add(editor.getActualComponent());

	}

	protected void buildToolBar() {
		linkButton = toolBar.add(new WorkflowAction(
				WorkflowStringBank.InsertVariable.getI18n(),
				WorkflowStringBank.InsertVariable.getI18n(),
				ImageManager.getInstance().getIcon("jgraphx/btnLink.gif")) {
			public void actionPerformed(ActionEvent e) {
				performLinkAction(e);
			}
		});
		linkButton.setText(WorkflowStringBank.InsertVariable.getI18n());
		linkButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		// Stays disabled until setLinkDialogHandler receives a non-null handler. setEditable(true)
		// also enables it; with no handler set, performLinkAction then does nothing.
		linkButton.setEnabled(false);
		toolBar.addSeparator();
		validateButton = toolBar.add(new WorkflowAction(
				WorkflowStringBank.CheckSyntax.getI18n(),
				WorkflowStringBank.CheckSyntax.getI18n(),
				ImageManager.getInstance().getIcon("jgraphx/Validate.png")) {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Validates a fresh definition built from the combo's language name and the
				// current text, so a JAVA selection is checked as JAVA here rather than as the
				// GROOVY value stored in the bound definition. The bound definition is not
				// touched.
				ScriptDefinition script = new ScriptDefinition();
				script.setLanguage(ScriptLanguage.valueOf(String
						.valueOf(languageCombo.getSelectedItem())));
				script.setScript(editor.getText());
				try {
					Util.validateScript(script);
					Utilities.showInfoMessage(
							WorkflowStringBank.Success.getI18n(),
							WorkflowStringBank.CheckSyntax.getI18n());
				} catch (Throwable t) {
					t.printStackTrace();
					Utilities.showErrorMessage(t.getMessage(),
							WorkflowStringBank.CheckSyntax.getI18n());
				}
			}

		});
		validateButton.setText(WorkflowStringBank.CheckSyntax.getI18n());
		validateButton.setHorizontalTextPosition(SwingConstants.RIGHT);

	}

	public void setLinkDialogHandler(LinkDialogHandler handler) {
		this.handler = handler;
		if (this.handler != null) {
			linkButton.setEnabled(true);
		} else {
			linkButton.setEnabled(false);
		}
	}

	public void performLinkAction(ActionEvent e) {
		if (handler != null) {
			// A null result from the dialog means nothing is inserted.
			ExpressionValue val = handler.showLinkDialog();
			if (val != null) {
				editor.insertString(val.getExpression());
			}
		}
	}

	public void setEditable(boolean editable) {
		editor.setEditable(editable);
		linkButton.setEnabled(editable);
		this.validateButton.setEnabled(editable);
		this.languageCombo.setEnabled(editable);
	}

	public void addValueChangeListener(PropertyChangeListener listener) {
		this.changeListener = listener;
	}

	public void clear() {
		// Once setScript has attached the listeners, replacing the text fires document events. The
		// bound definition then receives the empty text, and the change listener is notified.
		editor.setText("");
	}

	public void setScript(ScriptDefinition value) {

		// The panel listener is detached while loading, so loading a script is not reported as an
		// edit.
		editor.getDocument().removeDocumentListener(listener);
		editor.setScript(value);
		// This check runs after editor.setScript, which has already applied "Java" highlighting
		// for the null language. The definition is then given GROOVY.
		if(value.getLanguage() == null) {
			value.setLanguage(ScriptLanguage.GROOVY);
		}
		languageCombo.setSelectedItem(value.getLanguage() == ScriptLanguage.GROOVY
				? ScriptLanguage.JAVA.name() : value.getLanguage().name());
		languageCombo.updateUI();
		editor.getDocument().addDocumentListener(listener);
		editor.updateUI();
	}

	private final DocumentListener listener = new DocumentListener() {
		@Override
		public void removeUpdate(DocumentEvent e) {
			updateChangeListener();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			updateChangeListener();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			updateChangeListener();
		}
	};

	/**
	 * Only the one listener stored by addValueChangeListener is notified; a later registration
	 * replaces the earlier one.
	 */
	private void updateChangeListener() {
		if (changeListener != null) {
			changeListener.propertyChange(new PropertyChangeEvent(this, "EDIT",
					null, null));
		}
	}

}
