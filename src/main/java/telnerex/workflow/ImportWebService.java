package telnerex.workflow;

import telnerex.components.Utilities;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.Workflow.ImportSOAPService;
import telnerex.msgs.Workflow.SchemaLocation;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.properties.comp.ClientEntityWrapper;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Imports the operations of a web service as activities: asks for the WSDL location (given and
 * fixed when an imported web service is reimported) and the workflow engine, then has the server
 * import it. {@link #isTaskPerformed()} and {@link #getImportedActivities()} tell the outcome once
 * the dialog is closed.
 */
@SuppressWarnings("serial")
public class ImportWebService extends PDialog {
    private final JTextField locationField = new JTextField(40);
    private final JComboBox<ClientEntityWrapper> comboBox = new JComboBox<ClientEntityWrapper>();
    private boolean taskPerformed = false;
    private int importedActivities = 0;

    /**
     * A dialog that imports a new web service.
     *
     * @throws Exception if the engines cannot be listed
     */
    public ImportWebService(IContext context, Component parent) throws Exception {
        this(null, context, parent);
    }

    /**
     * A dialog that reimports an imported web service.
     *
     * @param location the web service's location, null for a new one
     * @throws Exception if the engines cannot be listed
     */
    public ImportWebService(SchemaLocation location, IContext context, Component parent) throws Exception {
        super(context);
        setTitle(WorkflowStringBank.ImportWebService.getI18n());
        List<ClientEntity> clients = WorkflowContext.getInstance().getWorkflowEngines();
        for (ClientEntity client : clients) {
            comboBox.addItem(new ClientEntityWrapper(client, true));
        }
        if (location != null) {
            locationField.setText(location.getLocation().getSchemaLocationUrl());
            locationField.setEditable(false);
        }

        JPanel holderPanel = new JPanel(new GridBagLayout());
        getContentPane().removeAll();
        getContentPane().add(holderPanel);
        JPanel panel = new JPanel(new FlowLayout());
        panel.add(okButton);
        panel.add(cancelButton);
        helpButton.setVisible(false);
        LayoutUtils.addRow(holderPanel, new JLabel(WorkflowStringBank.WSDL_Location.getI18n()), locationField);
        LayoutUtils.addRow(holderPanel, new JLabel(WorkflowStringBank.WorkflowEngine.getI18n()), comboBox);
        LayoutUtils.addRow(holderPanel, new JLabel(""));
        LayoutUtils.addRow(holderPanel, panel);
        pack();
        setLocationRelativeTo(parent);
    }

    @Override
    public void okButtonActionPerformed(ActionEvent event) {
        String location = locationField.getText().trim();
        if (location.length() == 0) {
            Utilities.showErrorMessage(this, WorkflowStringBank.WSDL_location_cannot_be_empty.getI18n());
            return;
        }
        if (comboBox.getSelectedItem() == null) {
            Utilities.showErrorMessage(this, WorkflowStringBank.WorkflowEngineRequired.getI18n());
            return;
        }
        ImportSOAPService service = new ImportSOAPService();
        service.setLocation(location);
        try {
            setBusyCursor();
            importedActivities = WorkflowContext.getInstance().importWebService(service,
                    ((ClientEntityWrapper) comboBox.getSelectedItem()).getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.showErrorMessage(this, e.getMessage());
            return;
        } finally {
            resetCursor();
        }
        taskPerformed = true;
        super.okButtonActionPerformed(event);
    }

    /**
     * @return whether the web service was imported
     */
    public boolean isTaskPerformed() {
        return taskPerformed;
    }

    /**
     * @return the number of activities the import made
     */
    public int getImportedActivities() {
        return importedActivities;
    }
}
