/*
 * Swing editor for an email workflow activity. It lays out From, To, CC, BCC, Subject, Attachment
 * and an optionally shown repeat-interval field above a body editor that switches between an HTML
 * pane and a plain-text pane. Data comes in through load, which copies values out of a cloned XML
 * tree by XPath, or through bind and bindEmail, which find or create the children of an email
 * element and keep them in step with edits. getXml goes the other way and builds a fresh
 * inputs/email tree from the widgets. A shared html flag element, the last focused input and a
 * loading flag tie these paths together.
 */
package telnerex.workflow.properties;

import telnerex.components.StringBank;
import telnerex.cte.common.DocumentElementAdapter;
import telnerex.cte.component.Utilities;
import telnerex.cte.component.htmleditor.shef.HTMLEditorPane;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.InputEditor;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.BadLocationException;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.xpath.XPath;

/**
 * Implements InputEditor, so callers drive it through load or bind to fill it, getXml to read it
 * back, setEditable, registerLinkDialogHandler and addValueChangeListener.
 */
public class EmailActivityProperties extends JPanel implements InputEditor {

    protected JLabel fromLabel, toLabel, ccLabel, bccLabel, subjectLabel, attachmentLabel, repeatIntervalLabel;
    protected JTextField fromTextField, toTextField, ccTextField, bccTextField, subjectTextField, attachmentTextField,
            repeatIntervalField;
    /**
     * Groups the two radio buttons so that selecting HTML deselects Text and the reverse.
     */
    private final ButtonGroup messageTypeGroup = new ButtonGroup();
    protected JRadioButton htmlEmail, textEmail;
    protected HTMLEditorPane contentHtmlArea;

    private JToolBar toolBar;
    /**
     * Holds the plain-text menu bar and editor; it and contentHtmlArea take turns in the CENTER
     * slot of emailPanel.
     */
    private final JPanel textPanel = new JPanel(new BorderLayout());
    protected JTextPane textEditor;
    private JPanel emailPanel;
    private LinkDialogHandler handler;
    /**
     * The input that last gained focus; the insert-variable button writes into it, and it stays
     * null until some input is focused.
     */
    private JComponent selectedComponent;
    protected JButton linkButton;
    /**
     * Holds "true" or "false" for the body mode; it starts detached, and bindEmail swaps in the
     * bound element's own html child so toggling the radios writes into the bound XML.
     */
    private Element htmlElement = new Element("html");
    private boolean editable = true;
    
    private PropertyChangeListener listener;
    /**
     * True only while bindEmail runs, so the setText calls it makes do not reach the change
     * listener.
     */
    private boolean loading = false;
    protected JMenuBar textMenuBar = Utilities.getMenuBar();
    protected JMenu textInsertMenu = new JMenu(WorkflowStringBank.Insert.getI18n());
    private boolean displayIntervalField = false;

    /**
     * Shared by the header fields, both HTML editor documents and the repeat field; any insert,
     * remove or attribute change is forwarded to fireChangeEvent.
     */
    private final DocumentListener documentChangeListener = new DocumentListener() {

        @Override
        public void changedUpdate(final DocumentEvent e) {
            fireChangeEvent();
        }

        @Override
        public void insertUpdate(final DocumentEvent e) {
            fireChangeEvent();
        }

        @Override
        public void removeUpdate(final DocumentEvent e) {
            fireChangeEvent();
        }
    };

    private final ActionListener radioChangeListener = new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
            fireChangeEvent();
        }
    };

    /**
     * Defaults to hiding the repeat-interval row.
     */
    public EmailActivityProperties() {
        this(false);
    }

    /**
     * The flag must be stored before init runs, because init reads it to decide whether the repeat
     * row is added to the form.
     */
    public EmailActivityProperties(boolean displayIntervalField) {
        super();
        setLayout(new BorderLayout());
        this.displayIntervalField = displayIntervalField;
        init();
    }

    /**
     * Builds every widget, wires the focus, document and menu listeners, and assembles toolbar
     * above emailPanel; the body starts in HTML mode with contentHtmlArea in the center.
     */
    protected void init() {

        // Switching to HTML converts the plain text with Util.string2Html, so text typed in text
        // mode carries over instead of being lost.
        final Action htmlAction = new AbstractAction(WorkflowStringBank.HTML.getI18n()) {
            @Override
            public void actionPerformed(final ActionEvent e) {
                htmlElement.setText(Boolean.TRUE.toString());
                emailPanel.remove(textPanel);
                emailPanel.add(contentHtmlArea, BorderLayout.CENTER);
                contentHtmlArea.setText(Util.string2Html(textEditor.getText()));
                // updateUI forces the panel to refresh after its center child is replaced; without
                // it the old editor could stay on screen.
                emailPanel.updateUI();
            }
        };

        // Mirror of the HTML action: it sets the flag to false, swaps textPanel in and converts
        // the HTML with Util.html2String.
        final Action textAction = new AbstractAction(WorkflowStringBank.TEXT.getI18n()) {
            @Override
            public void actionPerformed(final ActionEvent e) {
                htmlElement.setText(Boolean.FALSE.toString());
                emailPanel.remove(contentHtmlArea);
                emailPanel.add(textPanel, BorderLayout.CENTER);
                textEditor.setText(Util.html2String(contentHtmlArea.getText()));
                emailPanel.updateUI();
            }
        };

        htmlEmail = new JRadioButton(htmlAction);
        textEmail = new JRadioButton(textAction);
        messageTypeGroup.add(htmlEmail);
        messageTypeGroup.add(textEmail);

        // Create Panel to hold all constraint elements
        JPanel formPanel = new JPanel();
        // Each row is a label in the first column anchored EAST, then a field with gridwidth
        // REMAINDER that ends the row, so the rows stack in the order they are added.
        GridBagLayout l = new GridBagLayout();
        GridBagConstraints c = null;
        formPanel.setLayout(l);

        // Create From Label
        fromLabel = new JLabel(StringBank.FROM_2.getI18n());
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(5, 5, 0, 0);
        l.setConstraints(fromLabel, c);
        formPanel.add(fromLabel);

        // Create TextField for From
        fromTextField = new JTextField();
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 5, 0, 0);
        l.setConstraints(fromTextField, c);
        formPanel.add(fromTextField);

        // Every input gets a focus listener like this one; it records the input as the insert
        // target and enables the link button only when the panel is editable.
        fromTextField.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
            }

            @Override
            public void focusGained(FocusEvent e) {
                linkButton.setEnabled(editable);
                selectedComponent = fromTextField;
            }
        });
        // Create To Label
        toLabel = new JLabel(StringBank.TO_2.getI18n());
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(5, 5, 0, 0);
        l.setConstraints(toLabel, c);
        formPanel.add(toLabel);

        // Create TextField for To
        toTextField = new JTextField();
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 5, 0, 0);
        // A weightx of 1 on some fields lets the field column take the panel's extra width while
        // the labels keep their preferred size.
        c.weightx = 1;
        l.setConstraints(toTextField, c);
        formPanel.add(toTextField);

        toTextField.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
            }

            @Override
            public void focusGained(FocusEvent e) {
                linkButton.setEnabled(editable);
                selectedComponent = toTextField;
            }
        });

        // Create CC Label
        ccLabel = new JLabel(StringBank.CC_2.getI18n() + ":");
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(5, 5, 0, 0);
        l.setConstraints(ccLabel, c);
        formPanel.add(ccLabel);

        // Create TextField for CC
        ccTextField = new JTextField();
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 5, 0, 0);
        c.weightx = 1;
        l.setConstraints(ccTextField, c);
        formPanel.add(ccTextField);

        ccTextField.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
            }

            @Override
            public void focusGained(FocusEvent e) {
                linkButton.setEnabled(editable);
                selectedComponent = ccTextField;
            }
        });

        // Create BCC Label
        bccLabel = new JLabel(StringBank.BCC_2.getI18n() + ":");
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(5, 5, 0, 0);
        l.setConstraints(bccLabel, c);
        formPanel.add(bccLabel);

        // Create TextField for BCC
        bccTextField = new JTextField();
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 5, 0, 0);
        c.weightx = 1;
        l.setConstraints(bccTextField, c);
        formPanel.add(bccTextField);

        bccTextField.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
            }

            @Override
            public void focusGained(FocusEvent e) {
                linkButton.setEnabled(editable);
                selectedComponent = bccTextField;
            }
        });

        // Create Subject Label
        subjectLabel = new JLabel(StringBank.SUBJECT_1.getI18n() + ":");
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(5, 5, 0, 0);
        l.setConstraints(subjectLabel, c);
        formPanel.add(subjectLabel);

        // Create TextField for Subject
        subjectTextField = new JTextField();
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 5, 0, 0);
        l.setConstraints(subjectTextField, c);
        formPanel.add(subjectTextField);

        subjectTextField.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
            }

            @Override
            public void focusGained(FocusEvent e) {
                linkButton.setEnabled(editable);
                selectedComponent = subjectTextField;
            }
        });

        // Create repeat label
        repeatIntervalLabel = new JLabel(WorkflowStringBank.Repeat.getI18n() + ":");
        // The field is always created, because the change listeners, bindEmail, getXml and
        // setEditable use it even when the row is hidden.
        repeatIntervalField = new JTextField();
        // Only when the row is shown is the field added to the form and given a focus listener, so
        // a hidden field can never become the insert target.
        if (displayIntervalField) {
            c = new GridBagConstraints();
            c.anchor = GridBagConstraints.EAST;
            c.insets = new Insets(5, 5, 0, 0);
            l.setConstraints(repeatIntervalLabel, c);
            formPanel.add(repeatIntervalLabel);

            // Create TextField for repeat
            c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.insets = new Insets(5, 5, 0, 0);
            l.setConstraints(repeatIntervalField, c);
            formPanel.add(repeatIntervalField);

            repeatIntervalField.addFocusListener(new FocusListener() {

                @Override
                public void focusLost(FocusEvent e) {
                }

                @Override
                public void focusGained(FocusEvent e) {
                    linkButton.setEnabled(editable);
                    selectedComponent = repeatIntervalField;
                }
            });
        }

        // Create Attachment Label
        attachmentLabel = new JLabel(StringBank.ATTACHMENT.getI18n() + ":");
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(5, 5, 0, 0);
        l.setConstraints(attachmentLabel, c);
        formPanel.add(attachmentLabel);

        // Create TextField for Attachment
        attachmentTextField = new JTextField();
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 5, 0, 0);
        l.setConstraints(attachmentTextField, c);
        formPanel.add(attachmentTextField);

        attachmentTextField.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
            }

            @Override
            public void focusGained(FocusEvent e) {
                linkButton.setEnabled(editable);
                selectedComponent = attachmentTextField;
            }
        });

        // The HTML and Text radio buttons sit together on one full-width row below the header
        // fields.
        JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        radioPanel.add(htmlEmail);
        radioPanel.add(textEmail);

        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(5, 0, 5, 0);
        l.setConstraints(radioPanel, c);
        formPanel.add(radioPanel);

        contentHtmlArea = new HTMLEditorPane();
        // Opening the HTML pane's Insert menu calls the onHtmlInsertMenuSelected hook.
        contentHtmlArea.getInsertMenu().addMenuListener(new MenuListener() {

            @Override
            public void menuSelected(MenuEvent e) {
                onHtmlInsertMenuSelected();
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {

            }
        });

        // Both the WYSIWYG editor and the source editor map to contentHtmlArea, so an inserted
        // variable goes to whichever of the two has focus.
        contentHtmlArea.getEditor().addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
            }

            @Override
            public void focusGained(FocusEvent e) {
                linkButton.setEnabled(editable);
                selectedComponent = contentHtmlArea;
            }
        });

        contentHtmlArea.getSourceEditor().addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
            }

            @Override
            public void focusGained(FocusEvent e) {
                linkButton.setEnabled(editable);
                selectedComponent = contentHtmlArea;
            }
        });

        textEditor = new JTextPane();
        textEditor.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // The text menu bar sits above the plain-text editor but starts hidden.
        textPanel.add(textMenuBar, BorderLayout.NORTH);
        textPanel.add(textEditor);

        textEditor.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
            }

            @Override
            public void focusGained(FocusEvent e) {
                linkButton.setEnabled(editable);
                selectedComponent = textEditor;
            }
        });

        emailPanel = new JPanel(new BorderLayout());
        emailPanel.add(formPanel, BorderLayout.NORTH);
        // HTML is the initial body mode; load or bindEmail swap in textPanel when the stored flag
        // says otherwise.
        emailPanel.add(contentHtmlArea, BorderLayout.CENTER);

        toolBar = new JToolBar();
        toolBar.setFloatable(false);

        // The toolbar action asks the registered LinkDialogHandler for an expression and inserts
        // its text at the caret of the input that last had focus; registerLinkDialogHandler must
        // have been called before the button is used.
        linkButton = toolBar.add(new AbstractAction(WorkflowStringBank.InsertVariable.getI18n(), ImageManager
                .getInstance().getIcon("jgraphx/btnLink.gif")) //$NON-NLS-1$
                {
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        if (selectedComponent != null) {
                            ExpressionValue value = handler.showLinkDialog();
                            if (value != null) {
                                // The HTML pane is checked first, and the text goes into the
                                // document of its focused editor at the pane's caret position.
                                if (selectedComponent.equals(contentHtmlArea)) {
                                    try {
                                        contentHtmlArea
                                                .getFocusedEditor()
                                                .getDocument()
                                                .insertString(contentHtmlArea.getCaretPosition(),
                                                        value.getExpression(), null);
                                    } catch (BadLocationException e1) {
                                        e1.printStackTrace();
                                    }
                                } else if (selectedComponent.equals(textEditor)) {
                                    try {
                                        textEditor.getDocument().insertString(textEditor.getCaretPosition(),
                                                value.getExpression(), null);
                                    } catch (BadLocationException e1) {
                                        e1.printStackTrace();
                                    }
                                } else if (selectedComponent instanceof JTextField) {
                                    try {
                                        JTextField tf = (JTextField)selectedComponent;
                                        tf.getDocument().insertString(tf.getCaretPosition(),
                                                value.getExpression(), null);
                                    } catch (BadLocationException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
        linkButton.setText(WorkflowStringBank.InsertVariable.getI18n());
        linkButton.setHorizontalTextPosition(AbstractButton.RIGHT);
        // The button starts disabled and is enabled when an input gains focus or when setEditable
        // is called.
        linkButton.setEnabled(false);

        // The HTML pane's format toolbar is hidden, though setEditable still toggles its Format
        // menu.
        contentHtmlArea.getFormatToolbar().setVisible(false);

        // These document listeners are added once here and report user edits; the element adapters
        // that write values into XML are added separately in bindEmail.
        fromTextField.getDocument().addDocumentListener(documentChangeListener);
        toTextField.getDocument().addDocumentListener(documentChangeListener);
        ccTextField.getDocument().addDocumentListener(documentChangeListener);
        bccTextField.getDocument().addDocumentListener(documentChangeListener);
        subjectTextField.getDocument().addDocumentListener(documentChangeListener);
        attachmentTextField.getDocument().addDocumentListener(documentChangeListener);
        repeatIntervalField.getDocument().addDocumentListener(documentChangeListener);
        contentHtmlArea.getEditor().getDocument().addDocumentListener(documentChangeListener);
        contentHtmlArea.getSourceEditor().getDocument().addDocumentListener(documentChangeListener);
        htmlEmail.addActionListener(radioChangeListener);
        textEmail.addActionListener(radioChangeListener);

        // The text menu bar is hidden, and its Insert menu only calls the onTextInsertMenuSelected
        // hook when opened.
        textMenuBar.setVisible(false);
        textMenuBar.add(textInsertMenu);
        textInsertMenu.addMenuListener(new MenuListener() {

            @Override
            public void menuSelected(MenuEvent e) {
                onTextInsertMenuSelected();
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {

            }
        });

        final JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(toolBar, BorderLayout.NORTH);
        mainPanel.add(emailPanel, BorderLayout.CENTER);
        add(mainPanel);
    }

    /**
     * Empty hook, called each time the HTML pane's Insert menu opens; subclasses can override it
     * to fill the menu.
     */
    protected void onHtmlInsertMenuSelected() {
    }

    /**
     * Empty hook, called each time the plain-text Insert menu opens.
     */
    protected void onTextInsertMenuSelected() {
    }

    /**
     * Evaluates the XPath against source and returns the first match, or null when nothing matches
     * or the expression fails to compile.
     */
    private Element getElement(final String xpath, final Element source) {
        try {
            Object result = XPath.newInstance(xpath).selectSingleNode(source);
            return (Element) result;
        } catch (final JDOMException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Gives an empty string for a missing element, so load clears a field rather than leaving an
     * old value in it.
     */
    private String getElementString(final String xpath, final Element source) {
        final Element elt = getElement(xpath, source);
        if (elt != null) {
            return elt.getText();
        }
        return "";
    }
    
    /* (non-Javadoc)
     * @see telnerex.cte.component.workflow.InputEditor#load(org.jdom2.Element)
     */
    @Override
    public void load(Element input) {
    // The input is cloned because a JDOM element that already has a parent cannot be given to a
    // new Document; the document root also lets the //name paths search anywhere in the tree.
    Document doc = new Document(input.clone());

        // Each path starts with //, so for example a from element nested at any depth is found,
        // and the first one in document order wins.
        fromTextField.setText(getElementString("//from", doc.getRootElement()));
        // To goes through setTo so that subclasses can change how the recipient is shown.
        setTo(getElementString("//to", doc.getRootElement()));
        ccTextField.setText(getElementString("//cc", doc.getRootElement()));
        bccTextField.setText(getElementString("//bcc", doc.getRootElement()));
        subjectTextField.setText(getElementString("//subject", doc.getRootElement()));
        attachmentTextField.setText(getElementString("//attachments", doc.getRootElement()));
        repeatIntervalField.setText(getElementString("//repeatInterval", doc.getRootElement()));

        // An absent or empty html element keeps HTML mode; any other text goes through
        // parseBoolean, so "TRUE" selects HTML while "yes" or "1" selects text.
        Boolean isHtml = true;
        String html = getElementString("//html", doc.getRootElement());
        if (html.length() > 0) {
            isHtml = Boolean.parseBoolean(html);
        }
        // The local flag element is updated as well, so getXml writes back the mode that load
        // chose.
        htmlElement.setText(isHtml.toString());
        if (isHtml) {
            htmlEmail.setSelected(true);
            contentHtmlArea.setText(getElementString("//body", doc.getRootElement()));
        } else {
            textEmail.setSelected(true);
            textEditor.setText(getElementString("//body", doc.getRootElement()));
            emailPanel.remove(contentHtmlArea);
            emailPanel.add(textPanel, BorderLayout.CENTER);
        }
    }

    /**
     * Overridable setter for the To field, used by both load and bindEmail.
     */
    protected void setTo(String s) {
        toTextField.setText(s);
    }

    /**
     * Returns the To text with surrounding whitespace removed; getXml writes the value through
     * this method.
     */
    protected String getTo() {
        return toTextField.getText().trim();
    }
    
    /* (non-Javadoc)
     * @see telnerex.cte.component.workflow.InputEditor#bind(org.jdom2.Element)
     */
    @Override
    public void bind(Element input) {
        Element encapsulation = input.getChild("email");
        if (encapsulation == null) {
            encapsulation = new Element("email");
            input.addContent(encapsulation);
        }
        bindEmail(encapsulation);
    }

    /**
     * Each expected child is looked up and appended empty if missing, then copied into its field
     * and tied to it with a DocumentElementAdapter; created children are appended in the order
     * from, to, cc, bcc, subject, attachments, repeatInterval, body, html.
     */
    public void bindEmail(Element emailXml) {
        // Setting loading first keeps the setText calls below from firing change events; it must
        // be reset at the end.
        loading = true;
        Element elt = emailXml.getChild("from");
        if (elt == null) {
            elt = new Element("from");
            emailXml.addContent(elt);
        }
        fromTextField.setText(elt.getText());
        fromTextField.getDocument().addDocumentListener(new DocumentElementAdapter(elt));

        elt = emailXml.getChild("to");
        if (elt == null) {
            elt = new Element("to");
            emailXml.addContent(elt);
        }
        setTo(elt.getText());
        toTextField.getDocument().addDocumentListener(new DocumentElementAdapter(elt));
        
        elt = emailXml.getChild("cc");
        if (elt == null) {
            elt = new Element("cc");
            emailXml.addContent(elt);
        }
        ccTextField.setText(elt.getText());
        ccTextField.getDocument().addDocumentListener(new DocumentElementAdapter(elt));

        elt = emailXml.getChild("bcc");
        if (elt == null) {
            elt = new Element("bcc");
            emailXml.addContent(elt);
        }
        bccTextField.setText(elt.getText());
        bccTextField.getDocument().addDocumentListener(new DocumentElementAdapter(elt));

        elt = emailXml.getChild("subject");
        if (elt == null) {
            elt = new Element("subject");
            emailXml.addContent(elt);
        }
        subjectTextField.setText(elt.getText());
        subjectTextField.getDocument().addDocumentListener(new DocumentElementAdapter(elt));

        elt = emailXml.getChild("attachments");
        if (elt == null) {
            elt = new Element("attachments");
            emailXml.addContent(elt);
        }
        attachmentTextField.setText(elt.getText());
        attachmentTextField.getDocument().addDocumentListener(new DocumentElementAdapter(elt));

        elt = emailXml.getChild("repeatInterval");
        if (elt == null) {
            elt = new Element("repeatInterval");
            emailXml.addContent(elt);
        }
        repeatIntervalField.setText(elt.getText());
        repeatIntervalField.getDocument().addDocumentListener(new DocumentElementAdapter(elt));

        // The body element is only looked up here; which editor receives its text depends on the
        // html flag resolved below.
        elt = emailXml.getChild("body");
        if (elt == null) {
            elt = new Element("body");
            emailXml.addContent(elt);
        }

        // The field now points at the bound child, so later radio toggles change the caller's XML
        // directly.
        htmlElement = emailXml.getChild("html");
        if (htmlElement == null) {
            htmlElement = new Element("html");
            emailXml.addContent(htmlElement);
        }
        // An empty flag is written as "true", so a new email defaults to HTML and the default is
        // saved in the XML.
        if (htmlElement.getText().length() == 0) {
            htmlElement.setText(Boolean.TRUE.toString());
        }
        // Boolean.valueOf accepts only "true" in any case as HTML; any other text selects
        // plain-text mode.
        if (Boolean.valueOf(htmlElement.getText())) {
            htmlEmail.setSelected(true);
            contentHtmlArea.setText(elt.getText());
        } else {
            textEmail.setSelected(true);
            textEditor.setText(elt.getText());
            emailPanel.remove(contentHtmlArea);
            emailPanel.add(textPanel, BorderLayout.CENTER);
        }

        // A final copy of the body element, needed because the anonymous listeners below cannot
        // capture the reused variable elt.
        final Element contentElementTmp = elt;
        // HTML edits reach the body element through the pane's documentChanged property, whose new
        // value becomes the body text.
        contentHtmlArea.addPropertyChangeListener("documentChanged", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                contentElementTmp.setText(String.valueOf(evt.getNewValue()));
            }
        });
        // Plain-text edits copy the editor's whole text into the body element on every change, so
        // the element always matches the editor.
        textEditor.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void removeUpdate(DocumentEvent e) {
                contentElementTmp.setText(textEditor.getText());
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                contentElementTmp.setText(textEditor.getText());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                contentElementTmp.setText(textEditor.getText());
            }
        });
        loading = false;
    }
    /*
     * (non-Javadoc)
     * 
     * @see telnerex.cte.component.workflow.InputEditor#getXml()
     */
    @Override
    public Element getXml() {
        Element email = new Element("email");
        Element elt = new Element("from");
        // From, subject and body keep their whitespace, while to, cc, bcc, attachments and
        // repeatInterval are trimmed.
        elt.setText(fromTextField.getText());
        email.addContent(elt);

        elt = new Element("to");
        elt.setText(getTo());
        email.addContent(elt);

        elt = new Element("cc");
        elt.setText(ccTextField.getText().trim());
        email.addContent(elt);

        elt = new Element("bcc");
        elt.setText(bccTextField.getText().trim());
        email.addContent(elt);

        elt = new Element("subject");
        elt.setText(subjectTextField.getText());
        email.addContent(elt);

        elt = new Element("attachments");
        elt.setText(attachmentTextField.getText().trim());
        email.addContent(elt);

        elt = new Element("repeatInterval");
        elt.setText(repeatIntervalField.getText().trim());
        email.addContent(elt);
        
        elt = new Element("body");
        // The body is read from whichever editor the selected radio button shows, so text left in
        // the hidden editor is not written.
        if (htmlEmail.isSelected()) {
            elt.setText(contentHtmlArea.getText());
        } else {
            elt.setText(textEditor.getText());
        }
        email.addContent(elt);

        // The flag is cloned because htmlElement may be a child of the bound XML, and a JDOM
        // element cannot have two parents.
        email.addContent(htmlElement.clone());

        Element inputs = new Element("inputs");
        inputs.addContent(email);
        return inputs;
    }

    @Override
    public void registerLinkDialogHandler(final LinkDialogHandler h) {
        handler = h;
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public void setEditable(boolean bEdit) {
        editable = bEdit;
        fromTextField.setEditable(editable);
        toTextField.setEditable(editable);
        ccTextField.setEditable(editable);
        bccTextField.setEditable(editable);
        subjectTextField.setEditable(editable);
        attachmentTextField.setEditable(editable);
        repeatIntervalField.setEditable(editable);
        contentHtmlArea.getInsertMenu().setEnabled(editable);
        contentHtmlArea.getEditMenu().setEnabled(editable);
        contentHtmlArea.getFormatMenu().setEnabled(editable);
        contentHtmlArea.getEditor().setEditable(editable);
        contentHtmlArea.getSourceEditor().setEditable(editable);
        htmlEmail.setEnabled(editable);
        textEmail.setEnabled(editable);
        textEditor.setEditable(editable);
        // The link button follows the flag even when no input has focus yet; clicking it then does
        // nothing because selectedComponent is null.
        linkButton.setEnabled(editable);
    }

    /**
     * Exposes the toolbar with the insert-variable button so a container can place or extend it.
     */
    public JToolBar getToolBar() {
        return toolBar;
    }
    
    /**
     * Sends a single "EDIT" event with null old and new values; nothing is sent when no listener
     * is set or while bindEmail is running.
     */
    protected void fireChangeEvent() {
        if (listener != null && !loading) {
            listener.propertyChange(new PropertyChangeEvent(this, "EDIT", null, null));
        }
    }

    @Override
    public void addValueChangeListener(PropertyChangeListener listener) {
        this.listener = listener;
    }

    
}
