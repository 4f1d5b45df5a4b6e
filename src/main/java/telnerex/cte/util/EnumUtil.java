package telnerex.cte.util;

import telnerex.cte.common.xml.Text;

import java.util.ResourceBundle;

/**
 * Reads the texts of string bank constants.
 */
public class EnumUtil {

    /**
     * Returns the text of a constant: the bundle's entry named like the constant if there is one,
     * otherwise the English text of the constant's @Text annotation (the constant's name if it has
     * none).
     *
     * @param bundle the bank's bundle, may be null
     * @param constant the constant
     * @return the text
     */
    public static String getI18n(ResourceBundle bundle, Enum<?> constant) {
        Text text;
        try {
            text = constant.getDeclaringClass().getField(constant.name()).getAnnotation(Text.class);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        if (text == null) {
            return constant.name();
        }
        if (text.localise() && bundle != null && bundle.containsKey(constant.name())) {
            return bundle.getString(constant.name());
        }
        return text.text();
    }
}
