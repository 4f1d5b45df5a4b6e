package telnerex.cte.common.xml;

import org.jdom2.Element;

/**
 * Source of {@link XMLDecoder}: the element that holds an encoded object.
 */
public class JDOMStreamReader {
    private final Element element;

    public JDOMStreamReader(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
