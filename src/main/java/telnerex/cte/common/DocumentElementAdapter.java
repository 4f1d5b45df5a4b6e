package telnerex.cte.common;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.jdom2.Element;

/**
 * Keeps the text of an XML element equal to the text of a Swing document:
 * every change to the document is written into the element.
 */
public class DocumentElementAdapter implements DocumentListener {
    private final Element element;

    public DocumentElementAdapter(Element element) {
        this.element = element;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        update(e.getDocument());
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        update(e.getDocument());
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        update(e.getDocument());
    }

    private void update(Document document) {
        try {
            element.setText(document.getText(0, document.getLength()));
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }
}
