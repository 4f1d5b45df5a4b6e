/*
 * Gives each menu string a constant with its default text in @Text; getI18n looks the constant up
 * in the bundle found for this enum, then caches the result.
 */
package telnerex.menu;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/**
 * This enumeration contains the user facing strings of the console's menus.
 */
@Externalise
public enum MenuStringBank implements I18nAware {
    @Text(
        text = "Look and Feel"
    )
    Look_and_Feel,

    @Text(localise = false)
    _END_;

    @Text(localise = false)
    static ResourceBundle resourceBundle = CVResourceBundle.getBundle(_END_);

    @Text(localise = false)
    String i18nString = null;

    @Override
    public String getI18n() {
        // Only a non-null answer is kept, and the bundle is read once per class, so a later change
        // of default locale is not picked up.
        if (i18nString == null) {
            i18nString = EnumUtil.getI18n(resourceBundle, this);
        }
        return i18nString;
    }

}
