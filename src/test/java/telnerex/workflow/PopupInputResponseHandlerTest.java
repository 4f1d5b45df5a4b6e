/*
 * Registers a PopupInputResponseHandler for "PopupInputResponse" pushes once for the class, then
 * each test runs an on-demand workflow whose start leads straight to a popup-input activity. run
 * executes it and waits for the InteractionDialog the pushed notification opens. One test presses
 * OK and checks that the server's interaction for that activity is COMPLETED; the other gives the
 * activity a "reason" field and checks that the form's XML carries it.
 */
package telnerex.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import telnerex.components.StringBank;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.features.pushNotification.PushNotificationManager;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ActivityDefinition;
import telnerex.msgs.Workflow.GetWebFormInteractionsRequest;
import telnerex.msgs.Workflow.InteractionDetails;
import telnerex.msgs.Workflow.InteractionStatus;
import telnerex.msgs.Workflow.OnDemandWorkflow;
import telnerex.msgs.Workflow.TransitionDefinition;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.workflow.cell.PopupInputCell;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.interactions.InteractionDialog;
import telnerex.workflow.interactions.InteractionForm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.jdom2.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * A popup-input activity of a running workflow is pushed to the console, where the handler opens
 * its form, with the fields the activity's form defines; the answer given there completes the
 * interaction on the server.
 */
class PopupInputResponseHandlerTest {

    /**
     * Set once for the class and handed to the handler, which uses it for the dialogs it opens.
     */
    private static IContext context;

    @BeforeAll
    static void listen() throws Exception {
        context = StandInServer.start();
        // The handler is registered with the manager before the manager is started.
        PushNotificationManager.getInstance(context).addHandler("PopupInputResponse", new PopupInputResponseHandler(context));
        PushNotificationManager.getInstance(context).start();
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void pushedPopupInputIsShownAndAnswered() throws Exception {
        ActivityDefinition popup = new ActivityDefinition();
        popup.setUniqueName("PopupInput_7");
        popup.setName("PopupInput");
        // Blocks until the console shows a form for this run.
        final InteractionDialog shown = run(popup);
        SwingUtilities.invokeAndWait(() -> okButton(shown.getContentPane()).doClick());

        InteractionDetails answered = null;
        // The interaction is matched by its subject, the popup activity's unique name; when
        // several match, the last one wins.
        for (InteractionDetails interaction : WorkflowContext.getInstance().getInteractions(new GetWebFormInteractionsRequest())) {
            if (interaction.getSubject().equals("PopupInput_7")) {
                answered = interaction;
            }
        }
        assertEquals(InteractionStatus.COMPLETED, answered.getStatus());
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void popupInputOffersTheFieldsItsFormDefines() throws Exception {
        Activity activity = new Activity();
        activity.getActivity().setActivityName("PopupInput");
        PopupInputCell cell = new PopupInputCell(activity);
        // Adds a string field named "reason" to the cell's input schema; GraphEncoder then carries
        // that form into the activity definition the workflow runs.
        SchemaUtils.addChild(cell.getInputSchema(), "reason", String.class);
        ActivityDefinition popup = GraphEncoder.buildActivityDefinition(cell);
        popup.setUniqueName("PopupInput_8");
        final InteractionDialog shown = run(popup);
        Element[] fields = new Element[1];
        SwingUtilities.invokeAndWait(() -> {
            // The form's XML is read before OK closes the dialog.
            fields[0] = find(shown.getContentPane(), InteractionForm.class).getXml();
            okButton(shown.getContentPane()).doClick();
        });
        assertNotNull(fields[0].getChild("reason"));
    }

    /**
     * Executes a workflow that goes from its start to the popup activity.
     *
     * @return the popup's form, once the console shows it
     */
    private static InteractionDialog run(ActivityDefinition popup) throws Exception {
        // One activity, reached by the start's single transition that names it by unique name.
        WorkflowDefinition definition = new WorkflowDefinition();
        definition.setName("Ask for approval");
        definition.getStart().setUniqueName("Start_1");
        TransitionDefinition transition = new TransitionDefinition();
        transition.setActivity(popup.getUniqueName());
        definition.getStart().getTransition().add(transition);
        definition.getActivity().add(popup);
        OnDemandWorkflow run = new OnDemandWorkflow();
        run.getWorkflow().setWorkflowName(definition.getName());
        run.setDefinition(definition);
        // Runs on the first engine the server lists.
        run.setClient(WorkflowContext.getInstance().getWorkflowEngines().get(0));
        // Windows shown before execution are remembered, so a dialog left from an earlier test is
        // not taken for this run's form.
        List<Window> before = Arrays.asList(Window.getWindows());
        WorkflowContext.getInstance().execute(run);

        // Polls every 100 ms with no limit of its own; only the test's @Timeout ends a wait for a
        // form that never appears.
        while (true) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof InteractionDialog && window.isShowing() && !before.contains(window)) {
                    return (InteractionDialog) window;
                }
            }
        }
    }

    private static <T extends Component> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            T found = component instanceof Container ? find((Container) component, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JButton okButton(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JButton && ((JButton) component).getText().equals(StringBank.OK.getI18n())) {
                return (JButton) component;
            }
            // Searches the child's subtree and, when it holds the button, searches it again to
            // return it.
            if (component instanceof Container && okButton((Container) component) != null) {
                return okButton((Container) component);
            }
        }
        return null;
    }
}
