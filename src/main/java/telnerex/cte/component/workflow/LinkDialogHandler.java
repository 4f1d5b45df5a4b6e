package telnerex.cte.component.workflow;

/**
 * Lets an editor ask its pane for a value to link a field to, usually by showing a dialog.
 */
public interface LinkDialogHandler {

    /**
     * @return the value picked, or null when none was
     */
    ExpressionValue showLinkDialog();
}
