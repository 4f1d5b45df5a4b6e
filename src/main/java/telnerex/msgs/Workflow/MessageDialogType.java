package telnerex.msgs.Workflow;

/**
 * How a workflow shows a message: a popup dialog or an alert.
 */
public enum MessageDialogType {
    Popup, Alert
}
