package telnerex.msgs.Workflow;

/**
 * Change to the breakpoints of a workflow being debugged.
 */
public enum BreakpointTask {
    ADD, REMOVE, CLEAR_ALL
}
