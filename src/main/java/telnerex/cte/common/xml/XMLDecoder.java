package telnerex.cte.common.xml;

import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

/**
 * Decodes the XML written by {@link XMLEncoder} back into message beans.
 * <p>
 * Without a target object, the class is the one named by the root element's
 * {@code class} attribute. With a target, the target's fields are filled from
 * the element whatever it is called. Fields the XML does not mention keep
 * their value; attributes and elements that match no field are passed over.
 */
public class XMLDecoder {

    /**
     * Decodes a document into a new object of the class it names.
     */
    public static Object decode(String xml) throws Exception {
        return decode(xml, null);
    }

    /**
     * Decodes a document into the target, or into a new object of the class it
     * names when the target is null.
     */
    public static <T> T decode(String xml, T target) throws Exception {
        return decode(new JDOMStreamReader(new SAXBuilder().build(new StringReader(xml)).getRootElement()), target);
    }

    /**
     * Decodes a document read from a stream into the target, or into a new
     * object of the class it names when the target is null.
     */
    public static <T> T decode(InputStream in, T target) throws Exception {
        return decode(new JDOMStreamReader(new SAXBuilder().build(in).getRootElement()), target);
    }

    /**
     * Decodes the reader's element into the target, or into a new object of
     * the class it names when the target is null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T decode(JDOMStreamReader reader, T target) throws Exception {
        if (target == null) {
            return (T) decodeValue(reader.getElement(), Object.class);
        }
        decodeFields(reader.getElement(), target);
        return target;
    }

    private static Object decodeValue(Element element, Class<?> declaredType) throws Exception {
        Class<?> type = declaredType;
        String className = element.getAttributeValue(XMLEncoder.CLASS);
        if (className != null) {
            try {
                type = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new Exception("Unknown class " + className + " in element <" + element.getName() + ">", e);
            }
        } else if (declaredType == Object.class) {
            throw new Exception("Element <" + element.getName() + "> does not name its class");
        }
        if (XMLEncoder.isSimple(type)) {
            return fromText(type, element.getText());
        }
        if (type == Element.class) {
            List<Element> children = element.getChildren();
            return children.isEmpty() ? null : withoutIndentation(children.get(0).clone());
        }
        Object object = type.getDeclaredConstructor().newInstance();
        decodeFields(element, object);
        return object;
    }

    private static void decodeFields(Element element, Object object) throws Exception {
        for (Field field : XMLEncoder.fields(object.getClass())) {
            String name = field.getName();
            Class<?> type = field.getType();
            if (List.class.isAssignableFrom(type)) {
                List<Element> children = element.getChildren(name);
                if (!children.isEmpty()) {
                    Class<?> itemType = XMLEncoder.itemType(field);
                    List<Object> list = new ArrayList<Object>();
                    for (Element child : children) {
                        list.add(decodeValue(child, itemType));
                    }
                    field.set(object, list);
                }
            } else if (XMLEncoder.isSimple(type) && element.getAttribute(name) != null) {
                field.set(object, fromText(type, element.getAttributeValue(name)));
            } else if (element.getChild(name) != null) {
                field.set(object, decodeValue(element.getChild(name), type));
            }
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object fromText(Class<?> type, String text) {
        Class<?> boxed = XMLEncoder.boxed(type);
        if (boxed == String.class) {
            return text;
        } else if (boxed == Boolean.class) {
            return Boolean.valueOf(text);
        } else if (boxed == Integer.class) {
            return Integer.valueOf(text);
        } else if (boxed == Long.class) {
            return Long.valueOf(text);
        } else if (boxed == Short.class) {
            return Short.valueOf(text);
        } else if (boxed == Byte.class) {
            return Byte.valueOf(text);
        } else if (boxed == Double.class) {
            return Double.valueOf(text);
        } else if (boxed == Float.class) {
            return Float.valueOf(text);
        } else if (boxed == Character.class) {
            return text.charAt(0);
        } else if (boxed == byte[].class) {
            return Base64.getDecoder().decode(text);
        }
        return Enum.valueOf((Class) boxed, text);
    }

    /**
     * Removes the whitespace that indenting puts between elements from a copy
     * of embedded XML; text of elements without child elements is kept.
     */
    private static Element withoutIndentation(Element element) {
        if (!element.getChildren().isEmpty()) {
            Iterator<Content> content = element.getContent().iterator();
            while (content.hasNext()) {
                Content node = content.next();
                if (node.getCType() == Content.CType.Text && ((Text) node).getTextTrim().isEmpty()) {
                    content.remove();
                }
            }
            for (Element child : element.getChildren()) {
                withoutIndentation(child);
            }
        }
        return element;
    }
}
