package telnerex.dialog;

import telnerex.components.StringBank;
import telnerex.cte.help.HelpManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Base of the console's OK/Cancel/Help dialogs. The buttons sit in {@link #buttonPane} at the bottom
 * of the content pane; OK and Cancel close the dialog through {@link #okButtonActionPerformed} and
 * {@link #cancelButtonActionPerformed}, which subclasses override to do their work first, and closing
 * the window counts as Cancel. Help shows the help topic of the dialog.
 */
public class PropertyDialogEx extends JDialog implements ActionListener, WindowListener {

    protected JButton okButton = new JButton(StringBank.OK.getI18n());
    protected JButton cancelButton = new JButton(StringBank.CANCEL.getI18n());
    protected JButton helpButton = new JButton(StringBank.HELP.getI18n());
    protected JPanel buttonPane = new JPanel();

    public PropertyDialogEx(Frame owner, String title, boolean modal) {
        this((Window) owner, title, modal);
    }

    public PropertyDialogEx(JDialog owner, String title, boolean modal) {
        this((Window) owner, title, modal);
    }

    protected PropertyDialogEx(Window owner, String title, boolean modal) {
        super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        helpButton.addActionListener(this);
        buttonPane.add(okButton);
        buttonPane.add(cancelButton);
        buttonPane.add(helpButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(this);
    }

    /**
     * Sends the clicks of the OK, Cancel and Help buttons to their handlers.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            okButtonActionPerformed(e);
        } else if (e.getSource() == cancelButton) {
            cancelButtonActionPerformed(e);
        } else if (e.getSource() == helpButton) {
            HelpManager.getInstance().setCurrentID(getHelpId());
            HelpManager.getInstance().displayHelp();
        }
    }

    /**
     * Closes the dialog.
     *
     * @param e the click, or null when called directly
     */
    public void okButtonActionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }

    /**
     * Closes the dialog.
     *
     * @param e the click, or null when called directly
     */
    public void cancelButtonActionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }

    /**
     * @return the help topic of the dialog: the name of its class.
     */
    protected String getHelpId() {
        Class<?> type = getClass();
        while (type.isAnonymousClass()) {
            type = type.getSuperclass();
        }
        return type.getSimpleName();
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Closing the window cancels the dialog.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        cancelButtonActionPerformed(new ActionEvent(cancelButton, ActionEvent.ACTION_PERFORMED,
                cancelButton.getActionCommand()));
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }
}
