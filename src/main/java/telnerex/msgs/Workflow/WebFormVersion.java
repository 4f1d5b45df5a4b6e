package telnerex.msgs.Workflow;

/**
 * Version of the web form a form is shown with.
 */
public enum WebFormVersion {
    DEFAULT, VERSION_1, VERSION_2, VERSION_3
}
