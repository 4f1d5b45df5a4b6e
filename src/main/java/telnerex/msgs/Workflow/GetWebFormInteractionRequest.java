/*
 * Request naming one interaction by its integer id.
 */
package telnerex.msgs.Workflow;

/**
 * Asks for one workflow interaction.
 */
public class GetWebFormInteractionRequest implements java.io.Serializable {
    /**
     * Reads 0 when never set, since it is a primitive int.
     */
    private int interactionId;

    public GetWebFormInteractionRequest() {
    }

    public int getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(int interactionId) {
        this.interactionId = interactionId;
    }
}
