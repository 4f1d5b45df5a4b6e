/*
 * Asks the server for the workflow engines, then asks the first engine listed for the workflow's
 * input form, and opens a dialog where the user picks an engine and fills that form. The dialog's
 * OK button checks the form and passes the chosen engine and the form's XML to execute. execute
 * builds the run request, adds the workflow definition fetched from the server at that moment, and
 * sends it through an InteractiveTask. A reply reporting a started job produces a message with its
 * job id, and every other reply goes to the task's own handling.
 */
package telnerex.schedule.workflow;

import telnerex.components.Utilities;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.msgs.Workflow.GetWorkflowExecutionResp;
import telnerex.msgs.Workflow.GetWorkflowInputsReq;
import telnerex.msgs.Workflow.GetWorkflowInputsResp;
import telnerex.msgs.Workflow.OnDemandWorkflow;
import telnerex.treenode.TreenodeStringBank;
import telnerex.workflow.InteractiveTask;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.properties.comp.ClientEntityWrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdom2.Element;

/**
 * Runs a saved workflow: the user chooses the workflow engine and fills the workflow's input form,
 * then the latest version of the workflow is run on the engine (an OnDemandWorkflow request). The
 * server answers a job that goes on running with a GetWorkflowExecutionResp naming the job, whose
 * id is shown, and a job that has already completed with a WorkflowCompletionResponse; what the
 * run asks or tells the user is handled by an {@link InteractiveTask}.
 */
public class WorkflowEngineAction extends AbstractAction {

    /**
     * The workflow to run: it goes into both the inputs request and the run request, and its name
     * titles the dialog.
     */
    private final WorkflowEntity workflow;
    private final Element options;
    private final IContext context;
    private final Component parent;

    /**
     * @param options the values the input form starts with, a child per input; null for the
     *        inputs' default values
     * @param parent the window the dialogs are shown over
     */
    public WorkflowEngineAction(WorkflowEntity workflow, Element options, IContext context, Component parent) {
        // The label is the tree's Execute Workflow text, the same text the workflow node's menu
        // item shows.
        super(TreenodeStringBank.Execute_Workflow.getI18n());
        this.workflow = workflow;
        this.options = options;
        this.context = context;
        this.parent = parent;
    }

    /**
     * Both server calls return their results directly, before the dialog is built, and any failure
     * ends the action after an error message without opening the dialog.
     */
    public void actionPerformed(ActionEvent event) {
        List<ClientEntity> engines;
        GetWorkflowInputsResp inputs;
        try {
            engines = WorkflowContext.getInstance().getWorkflowEngines();
            // With no engine there is nothing to fetch the form from or run on, so the user is
            // told and nothing else happens.
            if (engines.size() == 0) {
                Utilities.showErrorMessage(parent, WorkflowStringBank.NoEngines.getI18n());
                return;
            }
            GetWorkflowInputsReq request = new GetWorkflowInputsReq();
            request.setWorkflow(workflow);
            // The form is fetched from the first engine only, and that same form is used whichever
            // engine is later chosen in the dialog.
            request.setClient(engines.get(0));
            inputs = WorkflowContext.getInstance().getWorkflowInputs(request);
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.showErrorMessage(parent, e.getMessage());
            return;
        }
        // A nonzero code means no form was produced. The server's message is shown when it has
        // text; for example, code 1 with an empty message shows FailedToRetrieveInputs instead.
        if (inputs.getErrorCode() != 0) {
            Utilities.showErrorMessage(parent, inputs.getErrorMessage().length() > 0 ? inputs.getErrorMessage()
                    : WorkflowStringBank.FailedToRetrieveInputs.getI18n());
            return;
        }
        // The helper turns the server's form and the starting values into the editable inputs that
        // the dialog shows and later reads back as XML.
        ExecuteDialog dialog = new ExecuteDialog(engines, new WorkflowDeploymentInputsHelper(context, inputs.getInputForm(), options));
        dialog.setVisible(true);
    }

    /**
     * Runs the latest version of the workflow on the engine with the inputs.
     */
    private void execute(ClientEntity engine, String inputs) throws Exception {
        OnDemandWorkflow request = new OnDemandWorkflow();
        request.setWorkflow(workflow);
        request.setClient(engine);
        request.setOptions(inputs);
        // A failure to fetch the definition throws to the dialog's OK handler before anything is
        // sent.
        request.setDefinition(WorkflowContext.getInstance().getWorkflow(workflow).getWorkflow());
        // The subclass overrides only reply handling; sending is left to InteractiveTask.execute.
        new InteractiveTask(parent, context) {
            @Override
            protected synchronized boolean processMessage(Object response) {
                // Only a GetWorkflowExecutionResp with error code 0 counts as a started job. The
                // same type with a nonzero code, or any other reply, goes to the base handling.
                if (response instanceof GetWorkflowExecutionResp && ((GetWorkflowExecutionResp) response).getErrorCode() == 0) {
                    // Copied into a final local so that the Runnable below can capture it.
                    final long jobId = ((GetWorkflowExecutionResp) response).getExecution().getJobId();
                    // The message box is posted with invokeLater, so it is not shown from inside
                    // this synchronized method on whatever thread delivers the reply.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // The job id fills the %s of Workflow_Job_Started; with the default
                            // English text, job 42 gives "Workflow job 42 started".
                            JOptionPane.showMessageDialog(parent, String.format(TreenodeStringBank.Workflow_Job_Started.getI18n(), jobId));
                        }
                    });
                    // Returning true without calling super keeps the base class from handling this
                    // reply.
                    return true;
                }
                return super.processMessage(response);
            }
        }.execute(request);
    }

    /**
     * The choice of the engine and the input form of the run.
     */
    private class ExecuteDialog extends PDialog {
        /**
         * Holds wrappers, not entities; the OK handler unwraps the selected one with getEntity.
         */
        private final JComboBox engineBox;
        private final WorkflowDeploymentInputsHelper helper;

        /**
         * Engines are wrapped in the order given, so the first one, which supplied the form, is
         * the one selected when the dialog opens.
         */
        ExecuteDialog(List<ClientEntity> engines, WorkflowDeploymentInputsHelper helper) {
            super(context);
            this.helper = helper;
            ClientEntityWrapper[] items = new ClientEntityWrapper[engines.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = new ClientEntityWrapper(engines.get(i));
            }
            engineBox = new JComboBox(items);

            JPanel enginePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            enginePanel.add(new JLabel(WorkflowStringBank.RunWorkflowOn.getI18n()));
            enginePanel.add(engineBox);
            JPanel inputsPanel = new JPanel(new GridBagLayout());
            // The form panel goes in the centre of the BorderLayout, so it takes any space the
            // dialog gains when resized.
            LayoutUtils.fillRemaining(inputsPanel, helper.getUIComponent());
            okButton.setText(WorkflowStringBank.Execute.getI18n());
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
            buttons.add(okButton);
            buttons.add(cancelButton);

            // The content PDialog set up is cleared and rebuilt; okButton and cancelButton are
            // re-added below, so they must already exist from PDialog's constructor.
            getContentPane().removeAll();
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(enginePanel, BorderLayout.NORTH);
            getContentPane().add(inputsPanel);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            setTitle(workflow.getWorkflowName() + " - " + WorkflowStringBank.ExecuteWorkflow.getI18n());
            // pack must follow every add to size the dialog to its parts, and
            // setLocationRelativeTo needs that size to place it over the parent.
            pack();
            setLocationRelativeTo(parent);
        }

        @Override
        public void okButtonActionPerformed(ActionEvent event) {
            // Commits a cell still being edited so that the checks and getXml see its value; if it
            // cannot be committed, the dialog stays open.
            if (!helper.stopCellEditing()) {
                return;
            }
            if (helper.isRequiredInputsMissing()) {
                Utilities.showErrorMessage(this, WorkflowStringBank.MissingRequiredInputs.getI18n());
                return;
            }
            if (!helper.isInputsValid()) {
                Utilities.showErrorMessage(this, helper.getInvalidInputErrorMessage());
                return;
            }
            // When fetching the definition or sending fails, the form stays as filled, so the user
            // can try again.
            try {
                execute(((ClientEntityWrapper) engineBox.getSelectedItem()).getEntity(), helper.getXml());
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showErrorMessage(this, WorkflowStringBank.Error_executing_workflow.getI18n() + ": " + e.getMessage());
                return;
            }
            super.okButtonActionPerformed(event);
        }
    }
}
