package telnerex.schedule.common;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.App.SaveAsScript;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Saves a request as a script: the user picks the client and the path where the script goes, and the
 * request, marked to be saved there instead of being run, is sent to the server through the listener.
 */
public class SaveAsScriptPropertiesDialog extends PDialog {

    private final Object request;
    private final SaveasScriptListener listener;
    private final Vector<ClientEntity> clients;
    private final JComboBox<String> clientBox = new JComboBox<String>();
    private final JTextField fileField = new JTextField(35);

    /**
     * @param request the request saved, marked through its setSaveAsScript
     * @param listener the dialog whose request it is, asked to check its input first and to send the request
     * @param clients the clients of the CommCell, one of which receives the script
     */
    public SaveAsScriptPropertiesDialog(IContext context, Object request, String title, SaveasScriptListener listener,
            Vector<ClientEntity> clients) {
        super(context);
        this.request = request;
        this.listener = listener;
        this.clients = clients;

        JPanel clientPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        clientPanel.add(new JLabel(WorkflowStringBank.Client.getI18n()));
        for (ClientEntity client : clients) {
            clientBox.addItem(client.getClientName());
        }
        clientPanel.add(clientBox);

        JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        filePanel.add(new JLabel(WorkflowStringBank.FileName.getI18n()));
        filePanel.add(fileField);
        filePanel.add(new JButton(new AbstractAction(StringBank.BROWSE.getI18n()) {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                chooser.setSelectedFile(new File(fileField.getText()));
                if (chooser.showSaveDialog(SaveAsScriptPropertiesDialog.this) == JFileChooser.APPROVE_OPTION) {
                    fileField.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        }));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(okButton);
        buttons.add(cancelButton);
        buttons.add(helpButton);

        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(clientPanel, BorderLayout.NORTH);
        getContentPane().add(filePanel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setTitle(title);
        pack();
        setLocationRelativeTo(getOwner());
    }

    @Override
    public void okButtonActionPerformed(ActionEvent e) {
        String fileName = fileField.getText().trim();
        if (fileName.length() == 0) {
            Utilities.showErrorMessage(this, WorkflowStringBank.File_name_cannot_be_empty.getI18n());
            return;
        }
        if (!listener.validateUserInput()) {
            return;
        }
        SaveAsScript script = new SaveAsScript();
        script.setClient(clients.get(clientBox.getSelectedIndex()));
        script.setPath(fileName);
        try {
            request.getClass().getMethod("setSaveAsScript", SaveAsScript.class).invoke(request, script);
            listener.saveAsScriptAction();
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.showErrorMessage(this, ex.getMessage());
            return;
        }
        super.okButtonActionPerformed(e);
    }
}
