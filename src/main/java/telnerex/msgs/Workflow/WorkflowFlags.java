package telnerex.msgs.Workflow;

/**
 * Flags of a workflow, bits of WorkflowContainer.flags.
 */
public enum WorkflowFlags {
    READONLY(1),
    HIDDEN(2),
    DISABLED(4),
    AUTODEPLOY(8);

    private final int enumValue;

    WorkflowFlags(int enumValue) {
        this.enumValue = enumValue;
    }

    public int getEnumValue() {
        return enumValue;
    }
}
