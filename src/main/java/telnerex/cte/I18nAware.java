package telnerex.cte;

/**
 * Something that has a user facing text in the user's language, such as a string bank constant.
 */
public interface I18nAware {

    /**
     * @return the localised text
     */
    String getI18n();
}
