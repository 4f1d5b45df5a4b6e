package telnerex.msgs.Workflow;

/**
 * Icon of a message shown by a workflow.
 */
public enum MessageIconType {
    Information, Warning, Error
}
