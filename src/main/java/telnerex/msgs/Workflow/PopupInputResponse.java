package telnerex.msgs.Workflow;

/**
 * Notification that a running workflow waits for a user's input in a popup: the interaction to
 * answer.
 */
public class PopupInputResponse implements java.io.Serializable {
    private InteractionDetails interaction;

    public PopupInputResponse() {
    }

    public InteractionDetails getInteraction() {
        return interaction;
    }

    public void setInteraction(InteractionDetails interaction) {
        this.interaction = interaction;
    }
}
