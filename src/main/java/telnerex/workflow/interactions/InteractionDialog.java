/*
 * Shows a workflow interaction as a form and sends the user's choice back. The constructor
 * refetches the interaction when it has a positive id. It builds the form with
 * WorkflowDeploymentInputsHelper: the input form for NEW interactions, otherwise the completed
 * form with only a cancel button. Buttons are either the default OK and Cancel or one per
 * InputAction the form declares. okClicked and actionTaken record the choice, and
 * okButtonActionPerformed validates when the action asks, then submits a
 * SetWebFormInteractionRequest with the form XML.
 */
package telnerex.workflow.interactions;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.Workflow.FormProperties;
import telnerex.msgs.Workflow.InputAction;
import telnerex.msgs.Workflow.InteractionDetails;
import telnerex.msgs.Workflow.InteractionStatus;
import telnerex.msgs.Workflow.SetWebFormInteractionRequest;
import telnerex.schedule.workflow.WorkflowDeploymentInputsHelper;
import telnerex.workflow.InteractiveTask;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.context.WorkflowContext;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;

public class InteractionDialog extends PDialog {

    /**
     * Set true only by the default OK button's listener; custom action buttons leave it unchanged,
     * so it stays false for them.
     */
    protected boolean okClicked = false;
    private boolean interactionProcessed = false;
    protected InputAction actionTaken = new InputAction();
    private final InteractionDetails request;
    protected WorkflowDeploymentInputsHelper helper;
    private Map<String, String> localizedButtonNamesMap;

    public InteractionDialog(InteractionDetails initDetailsRequest, IContext dock) {
        super(dock);
        // Shadows the field until assigned below, so the refetched details replace the passed-in
        // ones.
        InteractionDetails request = initDetailsRequest;

        if (request.getInteractionId() > 0) {
            try {
                request = WorkflowContext.getInstance().getInteraction(request.getInteractionId());
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showErrorMessage(e.getMessage());
            }
        }

        localizedButtonNamesMap = new HashMap<>();
        localizedButtonNamesMap.put("ok", StringBank.OK.getI18n());
        localizedButtonNamesMap.put("cancel", StringBank.CANCEL.getI18n());
        localizedButtonNamesMap.put("next", StringBank.NEXT.getI18n());
        localizedButtonNamesMap.put("back", StringBank.BACK_1.getI18n());

        this.request = request;
        // Clears the inherited buttons so only those added below appear.
        buttonPane.removeAll();
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okClicked = true;
                actionTaken = new InputAction();
                actionTaken.setName(okButton.getText());
                actionTaken.setValidateForm(true);
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okClicked = false;
                actionTaken = new InputAction();
                actionTaken.setName(cancelButton.getText());
                actionTaken.setValidateForm(false);
            }
        });

        if (request.getStatus() == InteractionStatus.NEW) {
            helper = new WorkflowDeploymentInputsHelper(dock, request.getInputForm(), null);

            if (request.getInputForm().getActions().size() == 0) {
                buttonPane.add(okButton);
                buttonPane.add(cancelButton);
            } else {
                // The double cast treats the actions as InputAction; any other element type would
                // throw inside the loop.
                for (InputAction action : (List<InputAction>) (List) request.getInputForm().getActions()) {
                    createButton(action);
                }
            }
        } else {
            helper = new WorkflowDeploymentInputsHelper(dock, request.getCompletedForm(), null);
            buttonPane.add(cancelButton);
        }

        setTitle(request.getSubject());
        add(helper.getUIComponent());

        // Size always comes from the input form's properties, even when the completed form is
        // shown.
        FormProperties props = request.getInputForm().getProperties();

        // With neither size set the dialog packs; otherwise a missing one falls back to the
        // preferred size, e.g. height 400 with no width gives preferred width by 400.
        if (props.getHeight(false) == null && props.getWidth(false) == null) {
            pack();
        } else {
            int height = props.getHeight(false) == null ? getPreferredSize().height : props.getHeight();
            int width = props.getWidth(false) == null ? getPreferredSize().width : props.getWidth();
            setSize(new Dimension(width, height));
        }

        setLocationRelativeTo(Utilities.getActiveWindow());
    }

    private void createButton(final InputAction action) {

        JButton newButton = new JButton(new AbstractAction(action.getName()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The button carries its own InputAction, so its name and validateForm flag come
                // from the form definition.
                actionTaken = action;
                okButtonActionPerformed(e);
            }
        });

        // Case-insensitive lookup: "Next" or "NEXT" shows the localized NEXT text; other names are
        // shown as written.
        String localizedName = localizedButtonNamesMap.get(action.getName().toLowerCase());
        if(localizedName != null)
            newButton.setText(localizedName);
        else
            newButton.setText(action.getName());
        buttonPane.add(newButton);
    }

    @Override
    public void okButtonActionPerformed(ActionEvent e) {
        // Checks run only when the action asks; the cancel listener sets the flag false, so cancel
        // skips them.
        if (actionTaken.getValidateForm()) {
            if (!helper.stopCellEditing()) {
                return;
            }
            if (helper.isRequiredInputsMissing()) {
                Utilities.showErrorMessage(WorkflowStringBank.MissingRequiredInputs.getI18n());
                return;
            }

            if (!helper.isInputsValid()) {
                Utilities.showErrorMessage(helper.getInvalidInputErrorMessage());
                return;
            }
        }
        // Set before sending; cleared again when execute throws.
        this.interactionProcessed = true;
        InteractiveTask interactiveTask = new InteractiveTask(Utilities.getActiveWindow(), getContext());
        SetWebFormInteractionRequest setRequest = new SetWebFormInteractionRequest();
        setRequest.setInteractionId(request.getInteractionId());
        setRequest.setInputXml(getXml());
        setRequest.setFlags(request.getFlags());
        setRequest.setJobId(request.getJobId());
        setRequest.setCommCell(request.getCommCell());
        setRequest.setProcessStepId(request.getProcessStepId());
        setRequest.setOkClicked(okClicked);
        setRequest.setSessionId(request.getSessionId());
        setRequest.setClient(request.getClient());
        if (actionTaken != null) {
            setRequest.setAction(actionTaken.getName());
        }

        // A failure is shown and the dialog stays open; the base handler below is not called.
        try {
            setBusyCursor();
            interactiveTask.execute(setRequest);
        } catch (Exception e1) {
            e1.printStackTrace();
            Utilities.showErrorMessage(e1.getMessage());
            this.interactionProcessed = false;
            return;
        } finally {
            resetCursor();
        }

        super.okButtonActionPerformed(e);
    }

    public boolean isOkClicked() {
        return okClicked;
    }

    public boolean isInteractionProcessed() {
        return interactionProcessed;
    }

    public String getXml() {
        return helper.getXml();
    }

}
