package telnerex.schedule.common;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.common.xml.XMLEncoder;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Saves a request as a script: the file the user names receives the request in the XML form the
 * server reads, to be sent to the server later.
 */
public class SaveAsScriptPropertiesDialog extends PDialog {

    private final Object request;
    private final SaveasScriptListener listener;
    private final JTextField fileField = new JTextField(35);

    /**
     * @param request the request saved
     * @param listener the dialog whose request it is, asked to check its input first
     * @param clients the clients of the CommCell
     */
    public SaveAsScriptPropertiesDialog(IContext context, Object request, String title, SaveasScriptListener listener,
            Vector<ClientEntity> clients) {
        super(context);
        this.request = request;
        this.listener = listener;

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
        try (Writer out = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8")) {
            out.write(Util.formatXml(XMLEncoder.encode(request), 72));
        } catch (Exception ex) {
            ex.printStackTrace();
            Utilities.showErrorMessage(this, ex.getMessage());
            return;
        }
        super.okButtonActionPerformed(e);
    }
}
