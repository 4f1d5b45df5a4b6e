package telnerex.cte.component.htmleditor.ui.text;

import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Helpers for editing HTML documents in an editor pane.
 */
public class HTMLUtils {

    private HTMLUtils() {
    }

    /**
     * Inserts an HTML fragment at the caret of an editor pane that edits HTML.
     *
     * @param html the fragment to insert
     * @param tag the tag of the fragment's outermost element
     * @param editor the editor pane, whose kit is an HTMLEditorKit
     */
    public static void insertHTML(String html, HTML.Tag tag, JEditorPane editor) {
        HTMLEditorKit kit = (HTMLEditorKit) editor.getEditorKit();
        HTMLDocument document = (HTMLDocument) editor.getDocument();
        try {
            kit.insertHTML(document, editor.getCaretPosition(), html, 0, 0, tag);
        } catch (BadLocationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
