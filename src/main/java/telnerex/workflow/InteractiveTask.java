package telnerex.workflow;

import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.Workflow.InformationalMessageResponse;
import telnerex.msgs.Workflow.MessageDialogType;
import telnerex.msgs.Workflow.MessageIconType;
import telnerex.msgs.Workflow.PopupInputResponse;
import telnerex.msgs.Workflow.WorkflowCompletionResponse;
import telnerex.msgs.Workflow.WorkflowRequest;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.interactions.InteractionDialog;
import telnerex.workflow.properties.comp.WorkflowAlertPopup;

import java.awt.Component;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Sends a workflow request (a run, or the answer to an interaction) to the server and handles what
 * the server answers while the workflow runs: a popup input opens the interaction's form
 * ({@link InteractionDialog}), an informational message is shown as a dialog or as an alert
 * ({@link WorkflowAlertPopup}), a completed run is reported when the task reports completions, and
 * an error answer is shown. The workflow editor hands its debugging answers to its own override of
 * {@link #processMessage(Object)} and passes the others on to this one.
 */
public class InteractiveTask {
    private final Component parent;
    private final IContext context;
    private final boolean reportCompletion;

    /**
     * A task that reports the completion of the workflow run.
     *
     * @param parent the window the messages are shown over
     */
    public InteractiveTask(Component parent, IContext context) {
        this(parent, context, true);
    }

    /**
     * @param parent the window the messages are shown over
     * @param reportCompletion whether a completed run is reported to the user
     */
    public InteractiveTask(Component parent, IContext context, boolean reportCompletion) {
        this.parent = parent;
        this.context = context;
        this.reportCompletion = reportCompletion;
    }

    /**
     * Sends the request and handles the server's answer.
     */
    public void execute(WorkflowRequest request) throws RemoteException {
        processMessage(WorkflowContext.getInstance().execute(request));
    }

    /**
     * Handles an answer of the server; the windows it opens are opened on the event thread.
     *
     * @return true when the answer was one of those a running workflow sends
     */
    protected synchronized boolean processMessage(Object response) {
        if (response instanceof PopupInputResponse) {
            displayUserInteraction((PopupInputResponse) response);
            return true;
        }
        if (response instanceof InformationalMessageResponse) {
            final InformationalMessageResponse message = (InformationalMessageResponse) response;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (message.getDialogType() == MessageDialogType.Alert) {
                        new WorkflowAlertPopup(parent, message).showPopup();
                    } else {
                        showInteractiveDialog(message, parent);
                    }
                }
            });
            return true;
        }
        if (response instanceof WorkflowCompletionResponse) {
            if (reportCompletion) {
                show(WorkflowStringBank.WorkflowCompleted.getI18n(), JOptionPane.INFORMATION_MESSAGE);
            }
            return true;
        }
        if (response instanceof telnerex.msgs.EVGui.GenericResp) {
            // error codes -3 and -4 mean the interaction was already completed or cancelled
            int errorCode = ((telnerex.msgs.EVGui.GenericResp) response).getErrorCode();
            if (errorCode == -3) {
                show(WorkflowStringBank.InteractionCompleted.getI18n(), JOptionPane.INFORMATION_MESSAGE);
                return true;
            } else if (errorCode == -4) {
                show(WorkflowStringBank.InteractionCancelled.getI18n(), JOptionPane.INFORMATION_MESSAGE);
                return true;
            }
        }
        if (response instanceof telnerex.msgs.CVGui.GenericResp || response instanceof telnerex.msgs.EVGui.GenericResp
                || response instanceof telnerex.msgs.App.GenericResp || response instanceof telnerex.msgs.TMMsg.GenericResp) {
            try {
                Util.parseResponse(response);
            } catch (Exception e) {
                show(e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the form of the interaction the workflow waits on, for the user to answer.
     */
    public void displayUserInteraction(final PopupInputResponse response) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new InteractionDialog(response.getInteraction(), context).setVisible(true);
            }
        });
    }

    /**
     * @return the text of a workflow's message
     */
    public static String getInteractiveMessage(InformationalMessageResponse response) {
        return response.getMessage();
    }

    /**
     * Shows a workflow's message in a dialog, with its title and icon.
     */
    public static void showInteractiveDialog(InformationalMessageResponse response, Component parent) {
        int type = JOptionPane.INFORMATION_MESSAGE;
        if (response.getIconType() == MessageIconType.Warning) {
            type = JOptionPane.WARNING_MESSAGE;
        } else if (response.getIconType() == MessageIconType.Error) {
            type = JOptionPane.ERROR_MESSAGE;
        }
        JOptionPane.showMessageDialog(parent, Utilities.wrapStringInHtml(getInteractiveMessage(response)), response.getTitle(), type);
    }

    private void show(final String message, final int type) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (type == JOptionPane.ERROR_MESSAGE) {
                    Utilities.showErrorMessage(parent, message);
                } else {
                    JOptionPane.showMessageDialog(parent, message);
                }
            }
        });
    }
}
