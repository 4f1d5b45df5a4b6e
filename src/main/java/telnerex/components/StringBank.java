/*
 * Holds the console components' shared user-facing strings as enum constants, each with its
 * default English text in a @Text annotation. getI18n looks a constant's text up in one resource
 * bundle for the whole enum and caches the result in that constant.
 */
package telnerex.components;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/**
 * This enumeration contains the user facing strings shared by the console's components.
 */
@Externalise
public enum StringBank implements I18nAware {
    @Text(
        text = "OK"
    )
    OK,
    @Text(
        text = "Cancel"
    )
    CANCEL,
    @Text(
        text = "Close"
    )
    CLOSE,
    @Text(
        text = "Help"
    )
    HELP,
    @Text(
        text = "Browse..."
    )
    BROWSE,
    @Text(
        text = "Next"
    )
    NEXT,
    @Text(
        text = "Back"
    )
    BACK_1,
    @Text(
        text = "Are you sure you want to delete?"
    )
    ARE_YOU_SURE_DELETE,
    @Text(
        text = "User"
    )
    USER_1,
    @Text(
        text = "Users"
    )
    USERS_1,
    @Text(
        text = "Data"
    )
    DATA_1,
    @Text(
        text = "Documentation"
    )
    Documentation,
    @Text(
        text = "Workflow Editor"
    )
    Workflow_Editor,
    @Text(
        text = "From:"
    )
    FROM_2,
    @Text(
        text = "To:"
    )
    TO_2,
    @Text(
        text = "CC"
    )
    CC_2,
    @Text(
        text = "BCC"
    )
    BCC_2,
    @Text(
        text = "Subject"
    )
    SUBJECT_1,
    @Text(
        text = "Attachment"
    )
    ATTACHMENT,
    @Text(
        text = "Minimum"
    )
    Minimum,
    @Text(
        text = "Maximum"
    )
    Maximum,

    /**
     * Marked not to be localised; it is the constant handed to CVResourceBundle.getBundle to pick
     * this enum's bundle, so it must stay the last constant and keep its name.
     */
    @Text(localise = false)
    _END_;

    /**
     * Static fields of an enum are initialised after all constants are built, so the bundle exists
     * before any getI18n call but not inside a constant's constructor.
     */
    @Text(localise = false)
    static ResourceBundle resourceBundle = CVResourceBundle.getBundle(_END_);

    /**
     * Stays null until the first getI18n call, after which the looked-up text is reused. A bundle
     * change after that first lookup is therefore not seen.
     */
    @Text(localise = false)
    String i18nString = null;

    @Override
    public String getI18n() {
        if (i18nString == null) {
            // A null lookup result leaves the cache empty, so the lookup runs again on the next
            // call.
            i18nString = EnumUtil.getI18n(resourceBundle, this);
        }
        return i18nString;
    }

}
