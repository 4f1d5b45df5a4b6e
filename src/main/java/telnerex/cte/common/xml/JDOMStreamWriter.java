package telnerex.cte.common.xml;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Destination of {@link XMLEncoder}: either a new document, whose root element
 * becomes the encoded object, or a parent element, to which the encoded object
 * is appended as a child.
 */
public class JDOMStreamWriter {
    private final Document document;
    private final Element parent;

    /**
     * Writes into a new document.
     */
    public JDOMStreamWriter() {
        this.document = new Document();
        this.parent = null;
    }

    /**
     * Appends to the given element.
     */
    public JDOMStreamWriter(Element parent) {
        this.document = null;
        this.parent = parent;
    }

    /**
     * Adds an encoded element: as the document's root, or as the last child of
     * the parent element.
     */
    public void write(Element element) {
        if (parent != null) {
            parent.addContent(element);
        } else {
            document.setRootElement(element);
        }
    }

    /**
     * The new document written to; null for a writer over an element.
     */
    public Document getDocument() {
        return document;
    }
}
