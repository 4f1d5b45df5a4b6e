package telnerex.cte.common.xml;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Encodes message beans as XML, by reflection over their fields, for the
 * server, the workflow export files and the editor's XML view.
 * <p>
 * An object becomes an element named after its class (simple name) with the
 * attribute {@code class} giving the full class name. Each of its
 * non-static, non-transient fields that is not null follows, superclass fields
 * first, under the field's name:
 * <ul>
 * <li>strings, numbers, booleans, characters and enum constants (by name) as
 * attributes, byte arrays as Base64 attributes; a string of several lines as a
 * child element holding the text, so that scripts stay readable;</li>
 * <li>a nested bean as a child element holding its fields, with a
 * {@code class} attribute when the value's class is not the field's;</li>
 * <li>an XML element as a child element holding a copy of it;</li>
 * <li>a list as one child element per item, each encoded as above (a simple
 * item as the element's text).</li>
 * </ul>
 * {@link XMLDecoder} reads this form back.
 */
public class XMLEncoder {
    static final String CLASS = "class";

    private static final Map<Class<?>, Class<?>> WRAPPERS = Map.of(
            boolean.class, Boolean.class,
            byte.class, Byte.class,
            char.class, Character.class,
            short.class, Short.class,
            int.class, Integer.class,
            long.class, Long.class,
            float.class, Float.class,
            double.class, Double.class);

    /**
     * Encodes an object as a whole XML document.
     */
    public static String encode(Object object) throws Exception {
        JDOMStreamWriter writer = new JDOMStreamWriter();
        encode(object, writer);
        Format format = Format.getRawFormat().setLineSeparator("\n");
        return new XMLOutputter(format).outputString(writer.getDocument());
    }

    /**
     * Encodes an object as one element and hands it to the writer.
     */
    public static void encode(Object object, JDOMStreamWriter writer) throws Exception {
        writer.write(encodeValue(object.getClass().getSimpleName(), object, Object.class));
    }

    private static Element encodeValue(String name, Object value, Class<?> declaredType) throws Exception {
        Element element = new Element(name);
        Class<?> type = typeOf(value);
        if (type != boxed(declaredType)) {
            element.setAttribute(CLASS, type.getName());
        }
        if (isSimple(type)) {
            element.setText(toText(value));
        } else if (value instanceof Element) {
            element.addContent(((Element) value).clone());
        } else {
            encodeFields(value, element);
        }
        return element;
    }

    private static void encodeFields(Object object, Element element) throws Exception {
        for (Field field : fields(typeOf(object))) {
            Object value = field.get(object);
            if (value == null) {
                continue;
            }
            String name = field.getName();
            if (List.class.isAssignableFrom(field.getType())) {
                Class<?> itemType = itemType(field);
                for (Object item : (List<?>) value) {
                    if (item != null) {
                        element.addContent(encodeValue(name, item, itemType));
                    }
                }
            } else if (isSimple(field.getType()) && !isMultiLine(value)) {
                element.setAttribute(name, toText(value));
            } else {
                element.addContent(encodeValue(name, value, field.getType()));
            }
        }
    }

    private static boolean isMultiLine(Object value) {
        return value instanceof String && ((String) value).indexOf('\n') >= 0 && !((String) value).isBlank();
    }

    private static String toText(Object value) {
        if (value instanceof byte[]) {
            return Base64.getEncoder().encodeToString((byte[]) value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return String.valueOf(value);
    }

    /**
     * The class an encoded value is known by: an enum constant's enum, else
     * the value's class, or for an inner, local or anonymous class (which the
     * decoder cannot make, e.g. a dialog's wrapper of an entity) the nearest
     * superclass that is none of these.
     */
    static Class<?> typeOf(Object value) {
        if (value instanceof Enum) {
            return ((Enum<?>) value).getDeclaringClass();
        }
        Class<?> type = value.getClass();
        while (type.isAnonymousClass() || type.isLocalClass() || (type.isMemberClass() && !Modifier.isStatic(type.getModifiers()))) {
            type = type.getSuperclass();
        }
        return type;
    }

    static Class<?> boxed(Class<?> type) {
        return type.isPrimitive() ? WRAPPERS.get(type) : type;
    }

    /**
     * Whether values of the type are written as text: strings, primitives and
     * their wrappers, enums and byte arrays.
     */
    static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || WRAPPERS.containsValue(type) || type == String.class
                || type.isEnum() || type == byte[].class;
    }

    /**
     * The encoded fields of a class: non-static, non-transient, superclass
     * fields first, each in declaration order.
     */
    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        if (type.getSuperclass() != null && type.getSuperclass() != Object.class) {
            fields.addAll(fields(type.getSuperclass()));
        }
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The item class of a list field, from its generic type; Object when the
     * field does not give it.
     */
    static Class<?> itemType(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        return Object.class;
    }
}
