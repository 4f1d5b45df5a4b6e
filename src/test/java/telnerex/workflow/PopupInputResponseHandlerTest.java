package telnerex.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.features.pushNotification.PushNotificationManager;
import telnerex.msgs.Workflow.ActivityDefinition;
import telnerex.msgs.Workflow.GetWebFormInteractionsRequest;
import telnerex.msgs.Workflow.InteractionDetails;
import telnerex.msgs.Workflow.InteractionStatus;
import telnerex.msgs.Workflow.OnDemandWorkflow;
import telnerex.msgs.Workflow.TransitionDefinition;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.interactions.InteractionDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * A popup-input activity of a running workflow is pushed to the console, where the handler opens
 * its form; the answer given there completes the interaction on the server.
 */
class PopupInputResponseHandlerTest {

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void pushedPopupInputIsShownAndAnswered() throws Exception {
        IContext context = StandInServer.start();
        PushNotificationManager.getInstance(context).addHandler("PopupInputResponse", new PopupInputResponseHandler(context));
        PushNotificationManager.getInstance(context).start();

        WorkflowDefinition definition = new WorkflowDefinition();
        definition.setName("Ask for approval");
        definition.getStart().setUniqueName("Start_1");
        TransitionDefinition transition = new TransitionDefinition();
        transition.setActivity("PopupInput_7");
        definition.getStart().getTransition().add(transition);
        ActivityDefinition popup = new ActivityDefinition();
        popup.setUniqueName("PopupInput_7");
        popup.setName("PopupInput");
        definition.getActivity().add(popup);
        OnDemandWorkflow run = new OnDemandWorkflow();
        run.getWorkflow().setWorkflowName(definition.getName());
        run.setDefinition(definition);
        run.setClient(WorkflowContext.getInstance().getWorkflowEngines().get(0));
        WorkflowContext.getInstance().execute(run);

        InteractionDialog dialog = null;
        while (dialog == null) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof InteractionDialog && window.isShowing()) {
                    dialog = (InteractionDialog) window;
                }
            }
        }
        final InteractionDialog shown = dialog;
        SwingUtilities.invokeAndWait(() -> okButton(shown.getContentPane()).doClick());

        InteractionDetails answered = null;
        for (InteractionDetails interaction : WorkflowContext.getInstance().getInteractions(new GetWebFormInteractionsRequest())) {
            if (interaction.getSubject().equals("PopupInput_7")) {
                answered = interaction;
            }
        }
        assertEquals(InteractionStatus.COMPLETED, answered.getStatus());
    }

    private static JButton okButton(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JButton && ((JButton) component).getText().equals(StringBank.OK.getI18n())) {
                return (JButton) component;
            }
            if (component instanceof Container && okButton((Container) component) != null) {
                return okButton((Container) component);
            }
        }
        return null;
    }
}
