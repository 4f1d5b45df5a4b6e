/*
 * Collects an activity jar path and a target workflow engine. doImport lists the engines first and
 * returns null without opening a dialog when there are none. Otherwise it builds the dialog, shows
 * it and returns getResults. results stays null unless OK passes both checks, so cancelling or
 * closing the dialog gives null.
 */
package telnerex.workflow;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.properties.comp.ClientEntityWrapper;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Asks for an activity package to import: the activity jar file and the workflow engine to import
 * it on.
 */
@SuppressWarnings("serial")
public class ImportPackage extends PDialog {

    /**
     * The package and engine chosen.
     */
    public static class ImportResults {
        private final String fileName;
        private final ClientEntity client;

        public ImportResults(String fileName, ClientEntity client) {
            this.fileName = fileName;
            this.client = client;
        }

        public String getFileName() {
            return fileName;
        }

        public ClientEntity getClient() {
            return client;
        }
    }

    private final JTextField fileField = new JTextField(30);
    private final JComboBox<ClientEntityWrapper> comboBox = new JComboBox<ClientEntityWrapper>();
    /**
     * Only okButtonActionPerformed sets this, and only after the file field is non-blank and an
     * engine is selected.
     */
    private ImportResults results = null;

    public ImportPackage(List<ClientEntity> clients, IContext context, Component parent) {
        super(context);
        setTitle(WorkflowStringBank.ImportPackage.getI18n());
        // The combo keeps the order of the list given, and its first engine starts out selected.
        for (ClientEntity client : clients) {
            comboBox.addItem(new ClientEntityWrapper(client, true));
        }
        JButton browse = new JButton(StringBank.BROWSE.getI18n());
        browse.setToolTipText(WorkflowStringBank.Browse_for_jar.getI18n());
        browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileFilter(new FileNameExtensionFilter(WorkflowStringBank.ActivityPackage.getI18n(), "jar"));
                // A path that is already typed becomes the chooser's starting selection, so
                // browsing again opens at it.
                if (fileField.getText().trim().length() > 0) {
                    chooser.setSelectedFile(new File(fileField.getText().trim()));
                }
                if (chooser.showOpenDialog(ImportPackage.this) == JFileChooser.APPROVE_OPTION) {
                    // The absolute path is stored, so the result does not depend on the working
                    // directory.
                    fileField.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        });

        JPanel holderPanel = new JPanel(new GridBagLayout());
        // The content PDialog builds is discarded. The inherited OK and Cancel buttons are placed
        // again in the button row below, and the help button is hidden.
        getContentPane().removeAll();
        getContentPane().add(holderPanel);
        JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        filePanel.add(fileField);
        filePanel.add(browse);
        JPanel panel = new JPanel(new FlowLayout());
        panel.add(okButton);
        panel.add(cancelButton);
        helpButton.setVisible(false);
        LayoutUtils.addRow(holderPanel, new JLabel(WorkflowStringBank.ActivityPackage.getI18n()), filePanel);
        LayoutUtils.addRow(holderPanel, new JLabel(WorkflowStringBank.WorkflowEngine.getI18n()), comboBox);
        // The empty label makes a blank row between the fields and the buttons.
        LayoutUtils.addRow(holderPanel, new JLabel(""));
        LayoutUtils.addRow(holderPanel, panel);
        pack();
        setLocationRelativeTo(parent);
    }

    @Override
    public void okButtonActionPerformed(ActionEvent event) {
        // The checks run in order, file first and then engine. Each failure shows an error and
        // returns while the dialog stays open, so the user can correct it.
        if (fileField.getText().trim().length() == 0) {
            Utilities.showErrorMessage(this, WorkflowStringBank.File_name_cannot_be_empty.getI18n());
            return;
        }
        if (comboBox.getSelectedItem() == null) {
            Utilities.showErrorMessage(this, WorkflowStringBank.WorkflowEngineRequired.getI18n());
            return;
        }
        // Results are set before super.okButtonActionPerformed, so they are ready by the time the
        // dialog closes. The stored path is the trimmed text.
        results = new ImportResults(fileField.getText().trim(), ((ClientEntityWrapper) comboBox.getSelectedItem()).getEntity());
        super.okButtonActionPerformed(event);
    }

    /**
     * @return the package and engine chosen with OK, null when the dialog was cancelled
     */
    public ImportResults getResults() {
        return results;
    }

    /**
     * Asks for the package to import and the engine.
     *
     * @return the package and engine chosen, null when the user cancelled or there is no engine
     * @throws Exception if the engines cannot be listed
     */
    public static ImportResults doImport(IContext context, Component parent) throws Exception {
        List<ClientEntity> clients = WorkflowContext.getInstance().getWorkflowEngines();
        // With no engines, an error is shown against the parent and null is returned, the same as
        // a cancel.
        if (clients.size() == 0) {
            Utilities.showErrorMessage(parent, WorkflowStringBank.NoEngines.getI18n());
            return null;
        }
        ImportPackage dialog = new ImportPackage(clients, context, parent);
        dialog.setVisible(true);
        return dialog.getResults();
    }
}
