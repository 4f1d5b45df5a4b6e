package telnerex.cte.common.schema;

import org.jdom2.Element;

/**
 * The xs:annotation of an element or attribute: its documentation text and the app-info that
 * carries the hints of a workflow input form. The xs:annotation element is made when something is
 * written into it and removed again when it becomes empty.
 */
public class SchemaAnnotation {

    private final Element owner;

    SchemaAnnotation(Element owner) {
        this.owner = owner;
    }

    /**
     * Sets the documentation text; an empty text removes it.
     */
    public void setDocumentation(String documentation) {
        if (documentation.length() > 0) {
            getChild("documentation", true).setText(documentation);
        } else {
            removeChild("documentation");
        }
    }

    /**
     * @return the documentation text, "" when there is none
     */
    public String getDocumentation() {
        Element documentation = getChild("documentation", false);
        return documentation == null ? "" : documentation.getText();
    }

    public SchemaAppInfo getAppInfo() {
        return new SchemaAppInfo(this);
    }

    /**
     * @param create whether to make the xs:annotation and the child when missing
     * @return the xs:documentation or xs:appinfo child, or null
     */
    Element getChild(String name, boolean create) {
        Element annotation = owner.getChild("annotation", SchemaTypeSystem.XSD);
        if (annotation == null) {
            if (!create) {
                return null;
            }
            annotation = new Element("annotation", SchemaTypeSystem.XSD);
            // The annotation is the first child of an element or attribute.
            owner.addContent(0, annotation);
        }
        Element child = annotation.getChild(name, SchemaTypeSystem.XSD);
        if (child == null && create) {
            child = new Element(name, SchemaTypeSystem.XSD);
            annotation.addContent(child);
        }
        return child;
    }

    /**
     * Removes the xs:documentation or xs:appinfo child, and the annotation once it is empty.
     */
    void removeChild(String name) {
        Element annotation = owner.getChild("annotation", SchemaTypeSystem.XSD);
        if (annotation != null) {
            annotation.removeChild(name, SchemaTypeSystem.XSD);
            if (annotation.getChildren().isEmpty()) {
                owner.removeContent(annotation);
            }
        }
    }
}
