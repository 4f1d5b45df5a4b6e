package telnerex.cte.common.schema.util;

import telnerex.cte.common.schema.ComplexType;
import telnerex.cte.common.schema.SchemaAnnotation;
import telnerex.cte.common.schema.SchemaAppInfo;
import telnerex.cte.common.schema.SchemaAttribute;
import telnerex.cte.common.schema.SchemaElement;
import telnerex.cte.common.schema.SchemaType;
import telnerex.msgs.App.ControlAlignment;
import telnerex.msgs.App.InputControlType;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.ActivitySchema;
import telnerex.msgs.Workflow.InputForm;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.jdom2.Attribute;
import org.jdom2.Element;

/**
 * Converts between workflow schemas and what they describe. A value of a workflow is an XML
 * element: an element per child, an XML attribute per attribute child, the Java class of a typed
 * value in a "class" attribute and "_list_" on an element that is a list. From an XSD, a schema is
 * read with the input form hints of the annotations.
 */
public class SchemaEncoder {

    private static final String CLASS = "class";
    private static final String LIST = "_list_";
    private static final String NIL = "_nil_";

    private static final QName STRING = new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "string");
    private static final QName ANY_SIMPLE_TYPE = new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "anySimpleType");

    /**
     * The default value of a schema: an element named as the schema, holding its default value
     * and one element (or attribute) for each child.
     */
    public static Element write(XMLSchema schema) {
        Element element = new Element(schema.getName());
        if (schema.getClassName().length() > 0) {
            element.setAttribute(CLASS, schema.getClassName());
        }
        if (schema.getListType()) {
            element.setAttribute(LIST, "true");
        }
        if (schema.getDefaultValue() != null) {
            element.setText(schema.getDefaultValue());
        }
        for (XMLSchema child : schema.getChildren()) {
            if (child.getAttribute()) {
                element.setAttribute(child.getName(), child.getDefaultValue() == null ? "" : child.getDefaultValue());
            } else {
                element.addContent(write(child));
            }
        }
        return element;
    }

    /**
     * The schema of a value: each child element and attribute becomes a child, repeated elements
     * one list child. The "class" attribute gives the type; an element without it is a string when
     * it has no child elements, and made of its children otherwise. Values are not kept.
     */
    public static XMLSchema encode(Element element) {
        XMLSchema schema = new XMLSchema();
        schema.setName(element.getName());
        String className = element.getAttributeValue(CLASS);
        if (className != null) {
            schema.setClassName(className);
            schema.setType(SchemaUtils.buildType(className));
        } else if (element.getChildren().isEmpty()) {
            schema.setType(STRING.toString());
        }
        schema.setListType(Boolean.parseBoolean(element.getAttributeValue(LIST)));
        for (Attribute attribute : element.getAttributes()) {
            String name = attribute.getName();
            if (attribute.getNamespace().getURI().length() > 0 || name.equals(CLASS) || name.equals(LIST) || name.equals(NIL)) {
                continue;
            }
            XMLSchema child = new XMLSchema();
            child.setName(name);
            child.setAttribute(true);
            child.setType(STRING.toString());
            schema.getChildren().add(child);
        }
        Map<String, XMLSchema> children = new HashMap<String, XMLSchema>();
        for (Element childElement : element.getChildren()) {
            XMLSchema child = children.get(childElement.getName());
            if (child != null) {
                child.setListType(true);
            } else {
                child = encode(childElement);
                children.put(childElement.getName(), child);
                schema.getChildren().add(child);
            }
        }
        return schema;
    }

    /**
     * The input form of a schema: a copy of each child, whose default values are taken from the
     * matching elements and attributes of the values given, where these are not blank.
     *
     * @param values the element holding the current values, or null
     */
    public static InputForm encodeForm(XMLSchema schema, Element values) {
        InputForm form = new InputForm();
        for (XMLSchema child : schema.getChildren()) {
            XMLSchema entry = new XMLSchema(child);
            if (values != null) {
                setDefaultValues(entry, values);
            }
            form.getEntries().add(entry);
        }
        return form;
    }

    private static void setDefaultValues(XMLSchema schema, Element parent) {
        if (schema.getAttribute()) {
            String value = parent.getAttributeValue(schema.getName());
            if (value != null && value.trim().length() > 0) {
                schema.setDefaultValue(value);
            }
            return;
        }
        Element element = parent.getChild(schema.getName());
        if (element == null) {
            return;
        }
        if (schema.getChildren().isEmpty()) {
            if (element.getChildren().isEmpty() && element.getTextTrim().length() > 0) {
                schema.setDefaultValue(element.getText());
            }
        } else {
            for (XMLSchema child : schema.getChildren()) {
                setDefaultValues(child, element);
            }
        }
    }

    /**
     * The schema of an activity from its XSD complex type: the schemas of its inputs and outputs
     * elements. A complex type that contains itself is expanded once, into the recursive types of
     * the inputs or outputs schema, named by its QName text; the elements of that type are left
     * with the QName as their type and no children.
     */
    public static ActivitySchema encodeActivity(SchemaType type) {
        ActivitySchema activitySchema = new ActivitySchema();
        if (type instanceof ComplexType) {
            for (SchemaElement element : ((ComplexType) type).getElements()) {
                if (element.getName().equals("inputs")) {
                    activitySchema.setInputs(encodeTop(element));
                } else if (element.getName().equals("outputs")) {
                    activitySchema.setOutputs(encodeTop(element));
                }
            }
        }
        return activitySchema;
    }

    private static XMLSchema encodeTop(SchemaElement element) {
        XMLSchema top = new XMLSchema();
        encodeElement(top, element, new ArrayDeque<QName>(), top);
        return top;
    }

    private static void encodeElement(XMLSchema schema, SchemaElement element, Deque<QName> expanding, XMLSchema top) {
        schema.setName(element.getName());
        schema.setRequired(element.isRequired());
        schema.setListType(element.isList());
        schema.setDefaultValue(element.getDefaultValue());
        SchemaAnnotation annotation = element.getAnnotation();
        schema.setDocumentation(annotation.getDocumentation());
        SchemaAppInfo appInfo = annotation.getAppInfo();
        schema.setReadOnly(appInfo.isReadOnly());
        schema.setHidden(!appInfo.isVisible());
        schema.setSearchable(appInfo.isSearchable());
        schema.setDisplayName(appInfo.getDisplayName());
        if (appInfo.getControlType().length() > 0) {
            schema.setControlType(InputControlType.valueOf(appInfo.getControlType()));
        }
        schema.setControlHidden(appInfo.isControlHidden());
        if (appInfo.getControlAlignment().length() > 0) {
            schema.setAlignment(ControlAlignment.valueOf(appInfo.getControlAlignment()));
        }
        schema.getOptions().addAll(appInfo.getOptions());

        SchemaType type = element.getType();
        if (!(type instanceof ComplexType)) {
            setSimpleType(schema, type);
            return;
        }
        QName name = type.getName();
        if (name == null) {
            encodeChildren(schema, (ComplexType) type, expanding, top);
        } else if (expanding.contains(name)) {
            schema.setType(name.toString());
            if (findRecursiveType(top, name.toString()) == null) {
                // Added before it is filled, so its own references to itself stop here too.
                XMLSchema recursiveType = new XMLSchema();
                recursiveType.setName(name.toString());
                top.getRecursiveTypes().add(recursiveType);
                encodeChildren(recursiveType, (ComplexType) type, expanding, top);
            }
        } else {
            expanding.push(name);
            encodeChildren(schema, (ComplexType) type, expanding, top);
            expanding.pop();
        }
    }

    private static void encodeChildren(XMLSchema schema, ComplexType type, Deque<QName> expanding, XMLSchema top) {
        for (SchemaElement element : type.getElements()) {
            XMLSchema child = new XMLSchema();
            encodeElement(child, element, expanding, top);
            schema.getChildren().add(child);
        }
        for (SchemaAttribute attribute : type.getAttributes()) {
            XMLSchema child = new XMLSchema();
            child.setName(attribute.getName());
            child.setAttribute(true);
            child.setRequired(attribute.isRequired());
            child.setDefaultValue(attribute.getDefaultValue());
            child.setDocumentation(attribute.getAnnotation().getDocumentation());
            SchemaType attributeType = attribute.getType();
            // An attribute holds text: a complex type there is read as any simple type.
            setSimpleType(child, attributeType instanceof ComplexType ? null : attributeType);
            schema.getChildren().add(child);
        }
    }

    /**
     * Sets the QName text of a simple type, and, for a type that no document defines and that is
     * not of the XSD language (a type the engine knows by its Java class), that class. An
     * anonymous simple type is read as any simple type.
     */
    private static void setSimpleType(XMLSchema schema, SchemaType type) {
        QName name = type == null || type.getName() == null ? ANY_SIMPLE_TYPE : type.getName();
        schema.setType(name.toString());
        if (type != null && !type.isDefined() && name.getNamespaceURI().length() > 0
                && !name.getNamespaceURI().equals(XMLConstants.W3C_XML_SCHEMA_NS_URI)) {
            schema.setClassName(name.getNamespaceURI() + "." + name.getLocalPart());
        }
    }

    private static XMLSchema findRecursiveType(XMLSchema top, String name) {
        for (XMLSchema recursiveType : top.getRecursiveTypes()) {
            if (recursiveType.getName().equals(name)) {
                return recursiveType;
            }
        }
        return null;
    }
}
