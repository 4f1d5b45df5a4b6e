package telnerex.workflow;

import telnerex.components.Utilities;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog asking for a name, which cannot be empty. Callers read isOkClicked and getName
 * afterwards.
 */
public class NameDialog extends PDialog {
    private final JTextField nameTxt = new JTextField(30);
    private final String emptyError;
    private boolean okClicked = false;

    /**
     * @param title the title of the dialog
     * @param label the label of the name field
     * @param emptyError the error shown when OK is pressed with no name
     */
    public NameDialog(String title, String label, String emptyError, IContext context) {
        super(context);
        this.emptyError = emptyError;
        JPanel holderPanel = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(holderPanel, new JLabel(label), nameTxt);
        setTitle(title);
        add(holderPanel);
        pack();
    }

    @Override
    public void windowOpened(WindowEvent e) {
        super.windowOpened(e);
        nameTxt.requestFocusInWindow();
    }

    @Override
    public void okButtonActionPerformed(ActionEvent e) {
        if (getName().length() == 0) {
            Utilities.showErrorMessage(this, emptyError);
            return;
        }
        okClicked = true;
        super.okButtonActionPerformed(e);
    }

    public boolean isOkClicked() {
        return okClicked;
    }

    /**
     * @return the name typed, trimmed
     */
    @Override
    public String getName() {
        return nameTxt.getText().trim();
    }
}
