/*
 * Dialog for editing a description as plain text or as HTML. Two radio buttons switch a card
 * layout between a text pane and an HTML editor pane. A JDOM element shared with the caller
 * carries the mode: its text is parsed as a boolean to pick the starting card, and OK writes the
 * chosen mode back into it. Switching modes converts the current content from one editor into the
 * other. getValue returns either the text pane's text or the HTML editor's text wrapped in html
 * tags.
 */
package telnerex.workflow.properties.comp;

import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.htmleditor.shef.HTMLEditorPane;
import telnerex.dialog.PDialog;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jdom2.Element;

public class CVDescriptionPropertyEditor extends PDialog implements PropertyPopupEditor {

    /**
     * Set only by the OK handler; callers read it through isOkClicked.
     */
    private boolean okClicked = false;
    private JRadioButton htmlButton = new JRadioButton(WorkflowStringBank.HTML.getI18n());
    private JRadioButton textButton = new JRadioButton(WorkflowStringBank.TEXT.getI18n());
    private JPanel cardPanel = new JPanel(new CardLayout());
    private HTMLEditorPane contentHtmlArea = new HTMLEditorPane();
    protected JTextPane textEditor = new JTextPane();
    /**
     * Shared element whose text is "true" for HTML mode. It is parsed in init and rewritten on OK,
     * so the caller sees the new mode through the same element.
     */
    private Element isHtmlDescription;
    private static final String HTML_PANEL = "htmlPnl";
    private static final String TEXT_PANEL = "textPnl";

    /**
     * Takes the parent's root window as owner when it is a Frame or Dialog. Otherwise it uses the
     * constructor without an owner, and the parent is used only for positioning.
     */
    public static CVDescriptionPropertyEditor create(String title, Object value, IContext context, Component parent, Element element) {
        Component comp = SwingUtilities.getRoot(parent);
        CVDescriptionPropertyEditor editor;
        if (comp instanceof Frame) {
            editor = new CVDescriptionPropertyEditor(title, value, context, (Frame) comp, element);
        } else if (comp instanceof Dialog) {
            editor = new CVDescriptionPropertyEditor(title, value, context, (Dialog) comp, element);
        } else {
            editor = new CVDescriptionPropertyEditor(title, value, context, parent, element);
        }
        return editor;
    }

    private CVDescriptionPropertyEditor(String title, Object value, IContext context, Frame owner, Element isHtmlDescription) {
        super(context, owner);
        this.isHtmlDescription = isHtmlDescription;
        init(title, value, context, owner);
    }

    private CVDescriptionPropertyEditor(String title, Object value, IContext context, Dialog owner, Element isHtmlDescription) {
        super(context, owner);
        this.isHtmlDescription = isHtmlDescription;
        init(title, value, context, owner);
    }

    private CVDescriptionPropertyEditor(String title, Object value, IContext context, final Component parent, Element isHtmlDescription) {
        super(context);
        this.isHtmlDescription = isHtmlDescription;
        init(title, value, context, parent);
    }

    /**
     * Builds both cards, wires the radio buttons, then loads the value. The value goes through
     * String.valueOf, so a null value appears as the text "null".
     */
    private void init(String title, Object value, IContext context, final Component parent) {
        //Create the text properties panel
        textEditor.setBorder(BorderFactory.createBevelBorder(1));

        //create the html panel
        contentHtmlArea.getFormatToolbar().setVisible(false);

        //add the two panels to the card layout
        cardPanel.add(new JScrollPane(textEditor), TEXT_PANEL);
        cardPanel.add(contentHtmlArea, HTML_PANEL);

        //add the two radio buttons to the view
        ButtonGroup group = new ButtonGroup();
        htmlButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        // Listeners are added before the doClick calls below, so those clicks already switch the
        // card through this dialog's actionPerformed.
        htmlButton.addActionListener(this);
        group.add(htmlButton);
        textButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        textButton.addActionListener(this);
        group.add(textButton);

        //initialize the content
        if (Boolean.parseBoolean(isHtmlDescription.getText())) {
            //initialize html content
            htmlButton.doClick();
            // doClick first fires actionPerformed, which copies the converted, still empty content
            // of the other editor into this one. setText then overwrites it with the real value.
            contentHtmlArea.setText(String.valueOf(value));
        } else {
            //initialize text content
            textButton.doClick();
            textEditor.setText(String.valueOf(value));
        }

        //Create the content panel, which contains all components
        JPanel contentPanel = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(contentPanel, htmlButton, textButton);
        LayoutUtils.fillRemaining(contentPanel, cardPanel);

        //Add the main panel
        getContentPane().add(contentPanel);
        setSize(new Dimension(500, 350));
        setTitle(title);

        // The parent's root window may be null when the parent has no window ancestor; Swing then
        // centres the dialog on the screen.
        setLocationRelativeTo(SwingUtilities.getRoot(parent));
    }

    @Override
    public void windowOpened(WindowEvent e) {
        super.windowOpened(e);
    }

    @Override
    public String getValue() {
        // In HTML mode, editor text "<b>hi</b>" is returned as "<html><b>hi</b></html>". Text mode
        // returns the pane text unchanged.
        if (htmlButton.isSelected())
        {
            StringBuffer buff = new StringBuffer();
            buff.append("<html>");
            buff.append(contentHtmlArea.getText());
            buff.append("</html>");
            return buff.toString();
        } else {
            return textEditor.getText();
        }
    }

    @Override
    public void okButtonActionPerformed(ActionEvent evt) {
        okClicked = true;
        // The mode is recorded as "true" or "false" before the superclass OK handling runs.
        isHtmlDescription.setText(Boolean.toString(htmlButton.isSelected()));
        super.okButtonActionPerformed(evt);
    }

    @Override
    public boolean isOkClicked() {
        return okClicked;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Each switch converts the other editor's current text with Util.string2Html or
        // Util.html2String, so the content follows the user across modes.
        if (evt.getSource() == htmlButton) {
            ((CardLayout) cardPanel.getLayout()).show(cardPanel, HTML_PANEL);
            contentHtmlArea.setText(Util.string2Html(textEditor.getText()));
        } else if (evt.getSource() == textButton) {
            ((CardLayout) cardPanel.getLayout()).show(cardPanel, TEXT_PANEL);
            textEditor.setText(Util.html2String(contentHtmlArea.getText()));
        } else {
            super.actionPerformed(evt);
        }
    }

}
