package telnerex.msgs.Workflow;

/**
 * Informational message sent by a running workflow to the console.
 */
public class InformationalMessageResponse {
    private MessageIconType iconType;

    public InformationalMessageResponse() {
    }

    public MessageIconType getIconType() {
        return iconType;
    }

    public void setIconType(MessageIconType iconType) {
        this.iconType = iconType;
    }
}
