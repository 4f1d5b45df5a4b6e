package telnerex.msgs.Workflow;

/**
 * Flags of an activity, bits of Activity.flags.
 */
public enum ActivityFlags {
    DEPRECIATED(1);

    private final int enumValue;

    ActivityFlags(int enumValue) {
        this.enumValue = enumValue;
    }

    public int getEnumValue() {
        return enumValue;
    }
}
