package telnerex.msgs.Workflow;

/**
 * Status of a user interaction.
 */
public enum InteractionStatus {
    NEW, COMPLETED
}
