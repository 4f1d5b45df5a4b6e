/*
 * Edits the inputs of a message-dialog activity: a title, a message body written as plain text or
 * HTML, a dialog style and an icon, each held as a child element of one inputs XML element. load
 * or bind must run before any user edit, because every listener writes straight into the child
 * elements that loadElement finds or creates. While loadElement pushes XML values into the
 * widgets, the loading flag suppresses change events and icon writes. After each user edit,
 * fireChangeListener notifies the single registered listener. The link button asks the registered
 * handler for a variable expression and inserts it into whichever field last gained focus.
 */
package telnerex.workflow.properties;

import com.jidesoft.swing.JideLabel;

import telnerex.cte.component.htmleditor.shef.HTMLEditorPane;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.InputEditor;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.Workflow.MessageDialogType;
import telnerex.msgs.Workflow.MessageIconType;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowAction;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.jdom2.Element;

public class DialogActivityProperties extends JPanel implements InputEditor {

	/** Constants definition */
	private static final String MESSAGE_TAG = "message";
	private static final String HTML_TAG = "html";
	private static final String DIALOGTYPE_TAG = "dialogType";
	private static final String ICONTYPE_TAG = "iconType";
	private static final String TITLE_TAG = "title";
	/** Panel name constants */
	private static final String HTML_PANEL = "htmlPnl";
	private static final String TEXT_PANEL = "textPnl";

	protected JButton linkButton;

	protected JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);

	private LinkDialogHandler handler;

	private PropertyChangeListener changeListener;
	/**
	 * True only inside loadElement; while it is set, fireChangeListener sends nothing and the icon
	 * combo listener does not write to iconTypeElement.
	 */
	private boolean loading = false;

	private JRadioButton htmlButton;
	private JRadioButton textButton;

	private JComboBox dialogCombo;
	private JComboBox iconCombo;
	/** Message content panel contain html and text panel */
	private JPanel cardPanel = new JPanel(new CardLayout());
	/** Full HTML editor */
	private HTMLEditorPane contentHtmlArea = new HTMLEditorPane();
	/** Text Editor */
	protected JTextPane textEditor = new JTextPane();

	private JTextField titleField = new JTextField();
	/**
	 * Set by the focus listeners: true when the title field gains focus and false when either
	 * message editor does; performLinkAction uses it to choose the insertion target.
	 */
	private boolean linkTitle = false;

	/**
	 * The element that getXml returns: a clone after load, the caller's own element after bind.
	 */
	private Element inputs;
	/**
	 * Holds the message body; each editor writes its whole text here on every document change, so
	 * the element holds text in whichever format is active.
	 */
	private Element editorElement;

	/**
	 * Holds "true" or "false"; loadElement reads it to decide which card and editor to fill.
	 */
	private Element htmlElement;
	private Element dialogTypeElement;
	private Element iconTypeElement;
	private Element titleElement;

	public DialogActivityProperties() {
		super();
		setLayout(new BorderLayout());
		toolBar.setFloatable(false);

		// Create the Html Action
		AbstractAction showHtmlAction = new AbstractAction(WorkflowStringBank.HTML.getI18n()) {
			public void actionPerformed(ActionEvent e) {
				// The format is recorded first, and then the current plain text is converted with
				// Util.string2Html into the HTML editor.
				htmlElement.setText(Boolean.TRUE.toString());
				((CardLayout) cardPanel.getLayout()).show(cardPanel, HTML_PANEL);
				contentHtmlArea.setText(Util.string2Html(textEditor.getText()));
			}
		};

		// Create the Text Action
		AbstractAction showTextAction = new AbstractAction(WorkflowStringBank.TEXT.getI18n()) {
			public void actionPerformed(ActionEvent e) {
				// Switching back converts the HTML editor's text to plain text with
				// Util.html2String.
				htmlElement.setText(Boolean.FALSE.toString());
				((CardLayout) cardPanel.getLayout()).show(cardPanel, TEXT_PANEL);
				textEditor.setText(Util.html2String(contentHtmlArea.getText()));
			}
		};

		// Init HTML and TEXT Buttons
		ButtonGroup bg = new ButtonGroup();
		htmlButton = new JRadioButton(showHtmlAction);
		htmlButton.setText(WorkflowStringBank.HTML.getI18n());
		htmlButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		bg.add(htmlButton);

		textButton = new JRadioButton(showTextAction);
		textButton.setText(WorkflowStringBank.TEXT.getI18n());
		textButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		bg.add(textButton);

		// Add listeners to each button
		htmlButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The button's Action already updates htmlElement and the card; this extra
				// listener only reports the edit.
				fireChangeListener();
			}
		});

		textButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fireChangeListener();
			}
		});

		// Add dialog comboBox
		dialogCombo = new JComboBox(MessageDialogType.values());
		dialogCombo.setMaximumSize(new Dimension(100, 20));
		dialogCombo.setMinimumSize(new Dimension(100, 20));
		dialogCombo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only the SELECTED event writes the XML; the DESELECTED event for the previous
				// item still reaches fireChangeListener below.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					MessageDialogType type = (MessageDialogType) dialogCombo.getSelectedItem();
					dialogTypeElement.setText(type.name());

					// An Alert dialog is pinned to the Information icon and the icon combo is
					// locked; any other style re-enables the icon combo only if the dialog combo
					// is enabled, which matches setEditable.
					if (type == MessageDialogType.Alert) {
						iconCombo.setSelectedItem(MessageIconType.Information);
						iconCombo.setEnabled(false);
					} else {
						iconCombo.setEnabled(dialogCombo.isEnabled());
					}
				}

				fireChangeListener();
			}
		});

		// Add icon comboBox
		iconCombo = new JComboBox(MessageIconType.values());
		iconCombo.setMaximumSize(new Dimension(100, 20));
		iconCombo.setMinimumSize(new Dimension(100, 20));
		iconCombo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// During loading the combo is being set from iconTypeElement itself, so nothing is
				// written back; this also keeps the Alert rule's forced Information selection from
				// overwriting the stored icon at that time.
				if (e.getStateChange() == ItemEvent.SELECTED && !loading) {
					iconTypeElement.setText(((MessageIconType) iconCombo.getSelectedItem()).name());
				}

				fireChangeListener();
			}
		});

		// LINK BUTTON
		linkButton = toolBar.add(new WorkflowAction(WorkflowStringBank.InsertVariable.getI18n(),
				WorkflowStringBank.InsertVariable.getI18n(), ImageManager.getInstance().getIcon("jgraphx/btnLink.gif")) {
			public void actionPerformed(ActionEvent e) {
				performLinkAction(e);
			}
		});

		toolBar.addSeparator();
		toolBar.add(Box.createHorizontalStrut(5));
		toolBar.add(htmlButton);
		toolBar.add(Box.createHorizontalStrut(5));
		toolBar.add(textButton);
		toolBar.add(Box.createHorizontalStrut(5));

		toolBar.addSeparator();
		JideLabel dialogLabel = new JideLabel(WorkflowStringBank.MESSAGE_STYLE.getI18n());
		toolBar.add(Box.createHorizontalStrut(5));
		toolBar.add(dialogLabel);
		toolBar.add(Box.createHorizontalStrut(5));
		toolBar.add(dialogCombo);
		toolBar.add(Box.createHorizontalStrut(5));

		toolBar.addSeparator();
		JideLabel iconLabel = new JideLabel(WorkflowStringBank.MESSAGE_TYPE.getI18n());
		toolBar.add(Box.createHorizontalStrut(5));
		toolBar.add(iconLabel);
		toolBar.add(Box.createHorizontalStrut(5));
		toolBar.add(iconCombo);

		toolBar.add(Box.createHorizontalGlue());

		// Add listeners to the HTML Editor


		DocumentListener changeDoc = new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				// The HTML pane's visual editor and source editor share this listener, and each
				// change copies the pane's full text into editorElement.
				editorElement.setText(contentHtmlArea.getText());
				fireChangeListener();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				editorElement.setText(contentHtmlArea.getText());
				fireChangeListener();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				editorElement.setText(contentHtmlArea.getText());
				fireChangeListener();
			}
		};


		contentHtmlArea.getEditor().getDocument().addDocumentListener(changeDoc);
		contentHtmlArea.getSourceEditor().getDocument().addDocumentListener(changeDoc);

		// When a message editor gains focus, inserted variables go to the message instead of the title
		FocusListener linkFocusListener = new FocusListener() {
			public void focusLost(FocusEvent event) {}

			public void focusGained(FocusEvent event) {
				linkTitle = false;
			}
		};

		contentHtmlArea.getEditor().addFocusListener(linkFocusListener);
		contentHtmlArea.getSourceEditor().addFocusListener(linkFocusListener);

		// Add listener to the Text Field Editor
		textEditor.addFocusListener(linkFocusListener);
		textEditor.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				// In text mode, editorElement receives the plain text, so its content format
				// follows htmlElement.
				editorElement.setText(textEditor.getText());
				fireChangeListener();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				editorElement.setText(textEditor.getText());
				fireChangeListener();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				editorElement.setText(textEditor.getText());
				fireChangeListener();
			}
		});

		linkButton.setText(WorkflowStringBank.InsertVariable.getI18n());
		linkButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		// The button stays disabled until registerLinkDialogHandler supplies a handler.
		linkButton.setEnabled(false);

		contentHtmlArea.getFormatToolbar().setVisible(false);

		// Keep the title element in sync with the title field
		DocumentListener titleDocuemntListener = new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				// Every keystroke in the title field rewrites titleElement with the full field
				// text.
				titleElement.setText(titleField.getText());
				fireChangeListener();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				titleElement.setText(titleField.getText());
				fireChangeListener();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				titleElement.setText(titleField.getText());
				fireChangeListener();
			}
		};
		titleField.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent event) {}

			public void focusGained(FocusEvent event) {
				linkTitle = true;
			}
		});

		titleField.getDocument().addDocumentListener(titleDocuemntListener);


		// The card names must match HTML_PANEL and TEXT_PANEL, which the show calls use to switch
		// cards.
		cardPanel.add(new JScrollPane(textEditor), TEXT_PANEL);
		cardPanel.add(contentHtmlArea, HTML_PANEL);

		JPanel contentPanel = new JPanel(new BorderLayout());

		JPanel titlePanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(5, 5, 5, 0);
		titlePanel.add(new JLabel(WorkflowStringBank.Title.getI18n() + ":"), c);


		// The label keeps its natural width, and the field takes the rest of the row because of
		// weightx 1 and horizontal fill.
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(5, 5, 5, 5);
		c.weightx = 1;
		titlePanel.add(titleField, c);


		contentPanel.add(titlePanel, BorderLayout.NORTH);

		contentPanel.add(cardPanel, BorderLayout.CENTER);
		add(toolBar, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Does nothing without a handler or when the dialog returns null. Otherwise it inserts
	 * value.getExpression() at the caret of the title field, the focused HTML editor or the text
	 * editor, chosen by linkTitle and then by the HTML radio button. Insertions into the title
	 * field and text editor fire their document listeners, so the XML and change event follow.
	 */
	public void performLinkAction(ActionEvent e) {
		if (handler != null) {
			ExpressionValue value = handler.showLinkDialog();
			if (value != null) {
				if (linkTitle){
					try {
						//Get caret position and focus for title field
						titleField.getDocument().insertString(titleField.getCaretPosition(),
								value.getExpression(), null);
					} catch (BadLocationException e1) {
						// With an invalid caret offset, the stack trace is printed and the
						// expression is not inserted.
						e1.printStackTrace();
					}
				} else {
					try {
						if (htmlButton.isSelected()) {
							//Get caret position and focus for HTML editor
							contentHtmlArea.getFocusedEditor().getDocument().insertString(contentHtmlArea.getCaretPosition(), value.getExpression(), null);
						} else {
							//Get caret position and focus for Txt editor
							textEditor.getDocument().insertString(textEditor.getCaretPosition(), value.getExpression(), null);
						}
					} catch (BadLocationException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void registerLinkDialogHandler(LinkDialogHandler hand) {
		this.handler = hand;
		if (this.handler != null) {
			linkButton.setEnabled(true);
		} else {
			linkButton.setEnabled(false);
		}
	}

	@Override
	public void load(Element inputs) {
		// load edits a clone, so the caller's element stays unchanged until it reads getXml; bind
		// edits the caller's element in place.
		loadElement(inputs.clone());
	}

	@Override
	public void bind(Element inputs) {
		loadElement(inputs);
	}

	/**
	 * Every lookup creates and appends any missing child, so after loading, the inputs element
	 * always has message, dialogType, iconType, title and html children.
	 */
	private void loadElement(Element inputs) {
		loading = true;
		this.inputs = inputs;

		// Get the editor content
		editorElement = inputs.getChild(MESSAGE_TAG);
		if (editorElement == null) {
			editorElement = new Element(MESSAGE_TAG);
			inputs.addContent(editorElement);
		}

		// Get the dialog type (popup or alert)
		dialogTypeElement = inputs.getChild(DIALOGTYPE_TAG);
		if (dialogTypeElement == null) {
			dialogTypeElement = new Element(DIALOGTYPE_TAG);
			inputs.addContent(dialogTypeElement);
		}

		// An empty text defaults to Popup. valueOf throws for any name that is not a
		// MessageDialogType constant, so an unknown value resets both the XML and the combo to
		// Popup.
		if (dialogTypeElement.getText().length() == 0) {
			dialogTypeElement.setText(MessageDialogType.Popup.name());
		}

		try {
			dialogCombo.setSelectedItem(MessageDialogType.valueOf(dialogTypeElement.getText()));
		} catch (Throwable e) {
			dialogTypeElement.setText(MessageDialogType.Popup.name());
			dialogCombo.setSelectedItem(MessageDialogType.Popup);
		}

		// Get the icon type (information, question, warning or error)
		iconTypeElement = inputs.getChild(ICONTYPE_TAG);
		if (iconTypeElement == null) {
			iconTypeElement = new Element(ICONTYPE_TAG);
			inputs.addContent(iconTypeElement);
		}

		// The icon follows the same rules as the dialog type, with Information as the fallback for
		// empty or unknown names.
		if (iconTypeElement.getText().length() == 0) {
			iconTypeElement.setText(MessageIconType.Information.name());
		}

		try {
			iconCombo.setSelectedItem(MessageIconType.valueOf(iconTypeElement.getText()));
		} catch (Throwable e) {
			iconTypeElement.setText(MessageIconType.Information.name());
			iconCombo.setSelectedItem(MessageIconType.Information);
		}

		// Get the pop up window title
		titleElement = inputs.getChild(TITLE_TAG);
		if (titleElement == null) {
			titleElement = new Element(TITLE_TAG);
			inputs.addContent(titleElement);
		}
		// setText fires the title document listener, which writes the same text back to
		// titleElement; the loading flag suppresses the change event.
		titleField.setText(titleElement.getText());

		// Get html or text
		htmlElement = inputs.getChild(HTML_TAG);
		if (htmlElement == null) {
			htmlElement = new Element(HTML_TAG);
			htmlElement.setText(Boolean.FALSE.toString());
			inputs.addContent(htmlElement);
		}

		// Empty text means text mode. parseBoolean accepts only "true" in any case, so a value
		// such as "yes" also selects text mode.
		boolean isHtml = false;
		String value = htmlElement.getText();
		if (value.length() > 0) {
			isHtml = Boolean.parseBoolean(value);
		}
		
		if (isHtml) {
			// setSelected does not fire the radio button's Action, so the card is shown and the
			// editor filled here directly, with the stored text loaded unconverted.
			htmlButton.setSelected(true);
			((CardLayout) cardPanel.getLayout()).show(cardPanel, HTML_PANEL);
			contentHtmlArea.setText(editorElement.getText());
		} else {
			textButton.setSelected(true);
			((CardLayout) cardPanel.getLayout()).show(cardPanel, TEXT_PANEL);
			textEditor.setText(editorElement.getText());
		}
		// Events after this point count as user edits and reach the change listener.
		loading = false;
	}

	@Override
	public Element getXml() {
		return inputs;
	}

	@Override
	public void setEditable(boolean editable) {
		contentHtmlArea.getInsertMenu().setEnabled(editable);
		contentHtmlArea.getEditMenu().setEnabled(editable);
		contentHtmlArea.getFormatMenu().setEnabled(editable);
		contentHtmlArea.getEditor().setEditable(editable);
		contentHtmlArea.getSourceEditor().setEditable(editable);
		textEditor.setEditable(editable);

		linkButton.setEnabled(editable);
		htmlButton.setEnabled(editable);
		textButton.setEnabled(editable);
		dialogCombo.setEnabled(editable);
		// Even in editable mode, the icon combo stays disabled for Alert dialogs, which matches
		// the dialog combo's rule.
		iconCombo.setEnabled(editable && dialogCombo.getSelectedItem() != MessageDialogType.Alert);
		titleField.setEditable(editable);
	}

	@Override
	public void addValueChangeListener(PropertyChangeListener l) {
		// Only one listener is kept; registering another replaces the previous one.
		this.changeListener = l;
	}

	private void fireChangeListener() {
		if (changeListener != null && !loading) {
			// The event carries the name "EDIT" and null old and new values, so a receiver learns
			// only that some input changed.
			changeListener.propertyChange(new PropertyChangeEvent(this, "EDIT", null, null));
		}
	}

}
