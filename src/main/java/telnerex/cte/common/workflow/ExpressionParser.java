package telnerex.cte.common.workflow;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds, one after the other, the workflow expressions written into a script, such as
 * xpath:{/workflow/inputs/name}: a prefix naming how the engine resolves the expression, a colon
 * and the expression in braces. The engine puts their values in before the script runs, so they
 * are not script text themselves. It is used like a Matcher to rewrite the script.
 */
public class ExpressionParser {

    private static final Pattern EXPRESSION = Pattern.compile("(?i)\\b(xpath|java|groovy|js|jython|csdb):\\{[^}]*\\}");

    private final Matcher matcher;

    public ExpressionParser(String script) {
        matcher = EXPRESSION.matcher(script);
    }

    /**
     * @return whether one more expression was found
     */
    public boolean find() {
        return matcher.find();
    }

    /**
     * @return the text of the expression found last
     */
    public String group() {
        return matcher.group();
    }

    /**
     * Appends the text before the expression found last, and the replacement taken literally.
     */
    public void appendReplacement(StringBuffer buffer, String replacement) {
        matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
    }

    /**
     * Appends the text after the last expression found.
     */
    public void appendTail(StringBuffer buffer) {
        matcher.appendTail(buffer);
    }
}
