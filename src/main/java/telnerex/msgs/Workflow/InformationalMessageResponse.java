package telnerex.msgs.Workflow;

/**
 * Informational message sent by a running workflow to the console: its title and text, the icon
 * and whether it shows as a popup dialog or an alert.
 */
public class InformationalMessageResponse implements java.io.Serializable {
    private String title;
    private String message;
    private MessageIconType iconType;
    private MessageDialogType dialogType;

    public InformationalMessageResponse() {
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MessageIconType getIconType() {
        return iconType;
    }

    public void setIconType(MessageIconType iconType) {
        this.iconType = iconType;
    }

    public MessageDialogType getDialogType() {
        return dialogType;
    }

    public void setDialogType(MessageDialogType dialogType) {
        this.dialogType = dialogType;
    }
}
