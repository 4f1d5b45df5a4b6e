package telnerex.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Finds the translations of a string bank. The bundle of an enumeration is the properties file named
 * like the enumeration on the class path (e.g. telnerex/workflow/WorkflowStringBank_fr.properties).
 */
public class CVResourceBundle {

    private static final ResourceBundle.Control CONTROL =
        ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    /**
     * @param constant any constant of the string bank
     * @return the bank's bundle for the default locale, or null when none is shipped
     */
    public static ResourceBundle getBundle(Enum<?> constant) {
        String baseName = constant.getDeclaringClass().getName();
        try {
            return ResourceBundle.getBundle(baseName, Locale.getDefault(),
                constant.getDeclaringClass().getClassLoader(), CONTROL);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
