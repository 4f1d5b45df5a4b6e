/*
 * Wraps an editor from CVEditorComponent.getEditor(), set to XML highlighting, in a panel with a
 * toolbar button for inserting variables. Ctrl+Shift+F reformats the whole text through
 * Util.formatXml. The button asks the LinkDialogHandler for an expression and inserts it
 * XML-escaped. Only one change listener is kept, and it is notified only when fireChangeListener
 * is called, since no document listener is attached here.
 */
package telnerex.workflow.properties.editors;

import chrriis.common.Utils;

import telnerex.cte.component.Utilities;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.CVEditorComponent;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowConstants;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;

public class XMLEditor extends JPanel {

	private CVEditorComponent editor;
	private JToolBar toolBar;

	public XMLEditor() {
		super(new BorderLayout());
		editor = CVEditorComponent.getEditor();
		editor.setLanguage("XML");
		editor.setVirtualSpaceAllowed(false);

		toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		add(toolBar, "North");
		add(editor.getActualComponent());
		editor.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F
						&& e.isControlDown() && e.isShiftDown()) {
					formatText();
					// The event is consumed after formatting, so the keystroke is marked as
					// handled.
					e.consume();
				}
			}
		});
		toolBar.setFloatable(false);
		// Unlike the button in ScriptEditorPanel, this button is always enabled; with no handler
		// set, a click does nothing.
		linkBtn = new JButton(
				WorkflowStringBank.InsertVariable.getI18n(),
				ImageManager.getInstance().getIcon("jgraphx/btnLink.gif"));
		toolBar.add(linkBtn);
		linkBtn.setHorizontalTextPosition(JTextField.RIGHT);
		linkBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performLinkAction(e);
			}
		});

	}

	/**
	 * These fields are declared without initializers, so the button assigned in the constructor
	 * keeps its value.
	 */
	private JButton linkBtn;
	private LinkDialogHandler handler;

	public void performLinkAction(ActionEvent e) {
		if (handler != null) {
			ExpressionValue val = handler.showLinkDialog();
			if (val != null) {
				editor.insertString(Utils.escapeXML(val.getExpression()));
			}
		}
	}

	public String getText() {
		return editor.getText();
	}

	public void formatText() {
		try {
			// If formatting fails, the text is left as it was and the exception message is shown.
			editor.setText(Util.formatXml(editor.getText(), WorkflowConstants.DEFAULT_XML_LINE_WIDTH));
		}

		catch (Exception e) {
			Utilities.showErrorMessage(e.getMessage());
			e.printStackTrace();
		}
	}

	public void setText(String value) {
		editor.setText(value);
	}

	public void clear() {
		try {
			// Removes the range from 0 to the current length; on an empty document this removes
			// zero characters.
			editor.getDocument().remove(0, editor.getDocument().getLength());
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	private PropertyChangeListener changeListener;

	public void addValueChangeListener(PropertyChangeListener listener) {
		this.changeListener = listener;
	}

	public void fireChangeListener() {
		if (changeListener != null) {
			changeListener.propertyChange(new PropertyChangeEvent(this, "EDIT",
					null, null));
		}
	}

	public void setLinkDialogHandler(LinkDialogHandler handler) {
		this.handler = handler;

	}

}
