package telnerex.msgs.App;

/**
 * How an input form lays out the choices of a control: one under the other or side by side.
 */
public enum ControlAlignment {
    VERTICAL, HORIZONTAL
}
