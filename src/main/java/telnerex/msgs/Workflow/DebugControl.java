package telnerex.msgs.Workflow;

/**
 * What a workflow being debugged is told to do.
 */
public enum DebugControl {
    TERMINATE, CONTINUE, NEXT_ACTIVITY, PREV_ACTIVITY, RETRY, EXEC_SCRIPT
}
