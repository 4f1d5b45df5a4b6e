/*
 * Request naming one interaction by its int id; an unset id reads as 0.
 */
package telnerex.msgs.Workflow;

/**
 * Deletes a workflow interaction.
 */
public class DeleteWebFormInteractionRequest implements java.io.Serializable {
    private int interactionId;

    public DeleteWebFormInteractionRequest() {
    }

    public int getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(int interactionId) {
        this.interactionId = interactionId;
    }
}
