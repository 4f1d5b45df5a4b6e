package telnerex.msgs.Workflow;

/**
 * How a web form opens.
 */
public enum PageMode {
    POPUP, FULL_PAGE
}
