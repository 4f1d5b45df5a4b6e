package telnerex.msgs.Workflow;

/**
 * Notification that a running workflow waits for a user's input in a popup.
 */
public class PopupInputResponse {
    public PopupInputResponse() {
    }
}
