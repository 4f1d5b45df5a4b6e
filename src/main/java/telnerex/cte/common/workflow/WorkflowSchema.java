package telnerex.cte.common.workflow;

/**
 * Conventions of the values of a workflow that the editor and the engine share.
 */
public class WorkflowSchema {

    /**
     * Date patterns a date or date-time value may be written in, tried in this order. A pattern
     * ending in ZZ takes a zone offset written with a colon, such as +05:30.
     */
    public static final String[] DEFAULT_DATE_FORMATS = {
        "yyyy-MM-dd'T'HH:mm:ssZ",
        "yyyy-MM-dd'T'HH:mm:ssZZ",
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd"
    };
}
