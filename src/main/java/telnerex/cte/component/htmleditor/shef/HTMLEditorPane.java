package telnerex.cte.component.htmleditor.shef;

import telnerex.cte.component.htmleditor.ui.text.HTMLUtils;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * An HTML editor: a design view that edits the formatted text and a source view that edits the HTML,
 * with Edit, Insert and Format menus and a format tool bar. The text handed in and out is the content of
 * the HTML body. Every change of the text is fired as the property "documentChanged" with the new text.
 */
public class HTMLEditorPane extends JPanel {

    public static final String DOCUMENT_CHANGED_PROPERTY = "documentChanged";

    private static final int DESIGN_VIEW = 0;
    private static final int SOURCE_VIEW = 1;

    private static final Pattern BODY = Pattern.compile("<body[^>]*>(.*)</body>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final JEditorPane editor = new JEditorPane();
    private final JTextArea sourceEditor = new JTextArea();
    private final JTabbedPane views = new JTabbedPane(JTabbedPane.BOTTOM);
    private final JMenu editMenu = new JMenu("Edit");
    private final JMenu insertMenu = new JMenu("Insert");
    private final JMenu formatMenu = new JMenu("Format");
    private final JToolBar formatToolbar = new JToolBar();

    /**
     * True while the text is copied from one view to the other.
     */
    private boolean switchingView = false;

    public HTMLEditorPane() {
        super(new BorderLayout());
        editor.setContentType("text/html");
        sourceEditor.setFont(new Font(Font.MONOSPACED, Font.PLAIN, sourceEditor.getFont().getSize()));

        views.addTab("Design", new JScrollPane(editor));
        views.addTab("Source", new JScrollPane(sourceEditor));
        views.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                switchView();
            }
        });

        editMenu.add(named(new DefaultEditorKit.CutAction(), "Cut"));
        editMenu.add(named(new DefaultEditorKit.CopyAction(), "Copy"));
        editMenu.add(named(new DefaultEditorKit.PasteAction(), "Paste"));

        insertMenu.add(new AbstractAction("Link...") {
            @Override
            public void actionPerformed(ActionEvent e) {
                String url = JOptionPane.showInputDialog(HTMLEditorPane.this, "URL");
                if (url != null && url.length() > 0) {
                    insertLink(String.format("<a href=\"%s\">%s</a>", url, url));
                }
            }
        });
        insertMenu.add(new HTMLEditorKit.InsertHTMLTextAction("Horizontal Rule", "<hr>", HTML.Tag.BODY, HTML.Tag.HR));

        Action bold = named(new StyledEditorKit.BoldAction(), "Bold");
        Action italic = named(new StyledEditorKit.ItalicAction(), "Italic");
        Action underline = named(new StyledEditorKit.UnderlineAction(), "Underline");
        formatMenu.add(bold);
        formatMenu.add(italic);
        formatMenu.add(underline);
        formatMenu.addSeparator();
        formatMenu.add(new StyledEditorKit.AlignmentAction("Align Left", StyleConstants.ALIGN_LEFT));
        formatMenu.add(new StyledEditorKit.AlignmentAction("Align Center", StyleConstants.ALIGN_CENTER));
        formatMenu.add(new StyledEditorKit.AlignmentAction("Align Right", StyleConstants.ALIGN_RIGHT));

        formatToolbar.setFloatable(false);
        formatToolbar.add(bold);
        formatToolbar.add(italic);
        formatToolbar.add(underline);

        JMenuBar menuBar = new JMenuBar();
        menuBar.add(editMenu);
        menuBar.add(insertMenu);
        menuBar.add(formatMenu);
        JPanel top = new JPanel(new BorderLayout());
        top.add(menuBar, BorderLayout.NORTH);
        top.add(formatToolbar, BorderLayout.SOUTH);
        add(top, BorderLayout.NORTH);
        add(views, BorderLayout.CENTER);

        DocumentListener changeListener = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                documentChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                documentChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                documentChanged();
            }
        };
        editor.getDocument().addDocumentListener(changeListener);
        sourceEditor.getDocument().addDocumentListener(changeListener);
    }

    /**
     * Shows the given HTML, a whole document or the content of its body, in the view in use.
     */
    public void setText(String text) {
        getFocusedEditor().setText(text);
        getFocusedEditor().setCaretPosition(0);
    }

    /**
     * @return the content of the HTML body of the view in use.
     */
    public String getText() {
        String html = getFocusedEditor().getText();
        Matcher matcher = BODY.matcher(html);
        if (matcher.find()) {
            return matcher.group(1).trim();
        }
        return html.trim();
    }

    /**
     * @return the design view's editor.
     */
    public JEditorPane getEditor() {
        return editor;
    }

    /**
     * @return the source view's editor.
     */
    public JTextComponent getSourceEditor() {
        return sourceEditor;
    }

    /**
     * Inserts the HTML of a link where the caret stands in the view shown: as text in the source
     * view, as a link in the design view.
     */
    public void insertLink(String link) {
        if (views.getSelectedIndex() == SOURCE_VIEW) {
            sourceEditor.replaceSelection(link);
        } else {
            HTMLUtils.insertHTML(link, HTML.Tag.A, editor);
        }
    }

    /**
     * @return the editor of the view in use.
     */
    public JTextComponent getFocusedEditor() {
        return views.getSelectedIndex() == SOURCE_VIEW ? sourceEditor : editor;
    }

    /**
     * @return the caret position in the editor of the view in use.
     */
    public int getCaretPosition() {
        return getFocusedEditor().getCaretPosition();
    }

    public JToolBar getFormatToolbar() {
        return formatToolbar;
    }

    public JMenu getEditMenu() {
        return editMenu;
    }

    public JMenu getInsertMenu() {
        return insertMenu;
    }

    public JMenu getFormatMenu() {
        return formatMenu;
    }

    private void switchView() {
        switchingView = true;
        try {
            if (views.getSelectedIndex() == SOURCE_VIEW) {
                sourceEditor.setText(editor.getText());
                sourceEditor.setCaretPosition(0);
            } else if (views.getSelectedIndex() == DESIGN_VIEW) {
                editor.setText(sourceEditor.getText());
                editor.setCaretPosition(0);
            }
        } finally {
            switchingView = false;
        }
    }

    private void documentChanged() {
        if (!switchingView) {
            firePropertyChange(DOCUMENT_CHANGED_PROPERTY, null, getText());
        }
    }

    private static Action named(Action action, String name) {
        action.putValue(Action.NAME, name);
        return action;
    }
}
