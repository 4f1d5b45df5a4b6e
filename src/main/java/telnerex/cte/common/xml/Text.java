package telnerex.cte.common.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives the user facing text of a string bank constant, or marks a field
 * whose text is not to be localised.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Text {

    /** The text shown when no translation is found. */
    String text() default "";

    /** Whether the text is looked up in the resource bundle. */
    boolean localise() default true;
}
