/*
 * Shows a dialog for the email approval settings: it reads them from the workflow context into the
 * fields, lets the user edit them, and on OK writes a new settings object back to the context. The
 * enabled check box drives refresh, which greys out every field unless approval is checked and the
 * current user is the master user; non-master users also get a disabled OK button. With approval
 * on, OK requires a non-blank host, mailbox and folder, and a changed password must be typed twice
 * in a nested confirmation dialog. The password is copied into the saved settings only after such
 * a confirmation.
 */
package telnerex.workflow.properties;

import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.msgs.Workflow.EmailApproval;
import telnerex.sys.RuntimeContext;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.context.WorkflowContext;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * This class is used to represent and handle the email approval configuration.
 */
public class EmailApprovalProperties extends PDialog {
    private final JLabel lblHost = new JLabel(WorkflowStringBank.EmailServer.getI18n());
    private final JLabel lblMailbox = new JLabel(WorkflowStringBank.Mailbox.getI18n());
    private final JLabel lblPassword = new JLabel(WorkflowStringBank.Password.getI18n());
    private final JLabel lblFolder = new JLabel(WorkflowStringBank.Folder.getI18n());
    private final JCheckBox chkEnabled = new JCheckBox();
    private final JTextField txtMailbox = new JTextField(25);
    private final JTextField txtHost = new JTextField(25);
    private final JPasswordField txtPassword = new JPasswordField(25);
    private final JTextField txtFolder = new JTextField(25);
    /**
     * Password as loaded, taken at the end of the constructor. OK compares the current field
     * against it to decide whether the password changed and must be confirmed.
     */
    private final String passwordCache;
    private final IContext context;

    /**
     * True while the folder field shows the italic Inbox hint instead of a loaded value. The first
     * focus gain clears the hint and restores the plain font.
     */
    private boolean showFolderTip = false;
    private Font folderFont;
    /**
     * Set once a changed password has been confirmed, and nothing here sets it back to false.
     * While it is false, update does not call setPassword on the new settings object.
     */
    private boolean updatePassword = false;

    /**
     * Constructs a new instance.
     * @throws Exception
     *             failure reading configuration.
     */
    public EmailApprovalProperties(IContext context) throws Exception {
        super(context);
        this.context = context;
        // Setup the gui
        initScreen();
        // Order matters here: refresh reads the check box state that load sets. The item listener
        // is attached only afterwards, so selecting the box during load does not fire it.
        load();
        refresh();

        chkEnabled.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                refresh();
            }
        });

        // When the loaded folder is empty, the field shows Inbox in italics as a hint. If the
        // field never gains focus before OK, that text is still in it, passes the blank check and
        // is saved as the folder.
        if (txtFolder.getText().length() == 0) {
            showFolderTip = true;
            txtFolder.setText("Inbox");
            // The plain font is kept so focusGained can restore it once the hint is removed.
            folderFont = txtFolder.getFont();
            txtFolder.setFont(folderFont.deriveFont(Font.ITALIC));
        }

        txtFolder.addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent event) {

            }

            @Override
            public void focusGained(FocusEvent event) {
                // Only the first focus gain after the hint is shown clears it. Later focus gains
                // keep whatever the user typed.
                if (showFolderTip) {
                    showFolderTip = false;
                    txtFolder.setText("");
                    txtFolder.setFont(folderFont);
                    folderFont = null;
                }
            }
        });
        // Password cache
        passwordCache = new String(txtPassword.getPassword());
        // OK is usable only by the master user, matching refresh, which also locks the check box
        // and fields for anyone else.
        okButton.setEnabled(RuntimeContext.instance().isMasterUser());
        this.setTitle(WorkflowStringBank.EmailApprovalProperties.getI18n());
        this.pack();
        this.setLocationRelativeTo(BaseFrame.getInstance());
    }

    /**
     * Setup the gui.
     */
    private void initScreen() {
        JLabel spacer = null;
        JPanel mainPane = new JPanel();
        this.getContentPane().add(mainPane);
        mainPane.setLayout(new GridBagLayout());
        GridBagConstraints gbcHost = null;
        GridBagConstraints gbcHostT = null;
        GridBagConstraints gbcMailbox = null;
        GridBagConstraints gbcMailboxT = null;
        GridBagConstraints gbcPassword = null;
        GridBagConstraints gbcPasswordT = null;
        GridBagConstraints gbcFolder = null;
        GridBagConstraints gbcFolderT = null;

        // Spacer
        gbcHost = new GridBagConstraints();
        gbcHost.anchor = GridBagConstraints.EAST;
        gbcHost.insets = new Insets(10, 20, 0, 0);
        spacer = new JLabel(" ");
        mainPane.add(spacer, gbcHost);

        // Enabled check box
        this.chkEnabled.setText(WorkflowStringBank.EnableEmailApproval.getI18n());
        this.chkEnabled.setHorizontalTextPosition(SwingConstants.RIGHT);
        gbcHostT = new GridBagConstraints();
        gbcHostT.fill = GridBagConstraints.HORIZONTAL;
        gbcHostT.gridwidth = GridBagConstraints.REMAINDER;
        gbcHostT.weightx = 1.0;
        gbcHostT.insets = new Insets(10, 10, 0, 20);
        mainPane.add(this.chkEnabled, gbcHostT);

        // Server
        gbcHost = new GridBagConstraints();
        gbcHost.anchor = GridBagConstraints.EAST;
        gbcHost.insets = new Insets(10, 20, 0, 0);
        mainPane.add(this.lblHost, gbcHost);

        gbcHostT = new GridBagConstraints();
        gbcHostT.fill = GridBagConstraints.HORIZONTAL;
        gbcHostT.gridwidth = GridBagConstraints.REMAINDER;
        gbcHostT.weightx = 1.0;
        gbcHostT.insets = new Insets(10, 10, 0, 20);
        mainPane.add(this.txtHost, gbcHostT);

        // Mailbox
        gbcMailbox = new GridBagConstraints();
        gbcMailbox.anchor = GridBagConstraints.EAST;
        gbcMailbox.insets = new Insets(10, 20, 0, 0);
        mainPane.add(this.lblMailbox, gbcMailbox);

        gbcMailboxT = new GridBagConstraints();
        gbcMailboxT.fill = GridBagConstraints.HORIZONTAL;
        gbcMailboxT.gridwidth = GridBagConstraints.REMAINDER;
        gbcMailboxT.weightx = 1.0;
        gbcMailboxT.insets = new Insets(10, 10, 0, 20);
        mainPane.add(this.txtMailbox, gbcMailboxT);

        // Password
        gbcPassword = new GridBagConstraints();
        gbcPassword.anchor = GridBagConstraints.EAST;
        gbcPassword.insets = new Insets(10, 20, 0, 0);
        mainPane.add(this.lblPassword, gbcPassword);

        gbcPasswordT = new GridBagConstraints();
        gbcPasswordT.fill = GridBagConstraints.HORIZONTAL;
        gbcPasswordT.gridwidth = GridBagConstraints.REMAINDER;
        gbcPasswordT.weightx = 1.0;
        gbcPasswordT.insets = new Insets(10, 10, 0, 20);
        mainPane.add(this.txtPassword, gbcPasswordT);

        // Folder
        gbcFolder = new GridBagConstraints();
        gbcFolder.anchor = GridBagConstraints.EAST;
        gbcFolder.insets = new Insets(10, 20, 20, 0);
        mainPane.add(this.lblFolder, gbcFolder);

        gbcFolderT = new GridBagConstraints();
        gbcFolderT.fill = GridBagConstraints.HORIZONTAL;
        gbcFolderT.gridwidth = GridBagConstraints.REMAINDER;
        gbcFolderT.weightx = 1.0;
        gbcFolderT.insets = new Insets(10, 10, 20, 20);
        mainPane.add(this.txtFolder, gbcFolderT);
    }

    /**
     * Loads the setting for email approval.
     *
     * @throws Exception
     *             failure reading configuration.
     */
    private void load() throws Exception {
        EmailApproval emailCfg = WorkflowContext.getInstance().getEmailApproval();

        chkEnabled.setSelected(emailCfg.getIsEnabled());
        txtHost.setText(emailCfg.getHost());
        txtMailbox.setText(emailCfg.getMailbox());
        // A missing password becomes empty text, so the field and passwordCache start equal and OK
        // sees no change unless the user edits the field.
        txtPassword.setText(emailCfg.getPassword() == null ? "" : new String(emailCfg.getPassword()));
        txtFolder.setText(emailCfg.getFolder());
    }

    @Override
    public void okButtonActionPerformed(ActionEvent e) {
        String password;

        // With approval turned off, the settings are saved at once, with no field checks and no
        // password confirmation. A failed save shows the error and returns before the base OK
        // handling runs.
        if (!this.chkEnabled.isSelected()) {
            try {
                update();
            } catch (Exception e1) {
                e1.printStackTrace();
                Utilities.showErrorMessage(e1.getMessage());
                return;
            }
            super.okButtonActionPerformed(e);
            return;

        }
        password = new String(this.txtPassword.getPassword());

        // Whitespace-only input counts as blank. For example, "  " trims to length 0 and is
        // rejected, keeping the dialog open with an error.
        if (this.txtHost.getText().trim().length() == 0) {
            Utilities.showErrorMessage(WorkflowStringBank.HostCannotBeBlank.getI18n());
            return;
        }
        if (this.txtMailbox.getText().trim().length() == 0) {
            Utilities.showErrorMessage(WorkflowStringBank.MailboxCannotBeBlank.getI18n());
            return;
        }
        if (this.txtFolder.getText().trim().length() == 0) {
            Utilities.showErrorMessage(WorkflowStringBank.FolderCannotBeBlank.getI18n());
            return;
        }

        // Did the user change the password?
        if (!password.equals(this.passwordCache)) {
            // Confirm password
            PasswordConfirmation confirmDialog = new PasswordConfirmation();
            confirmDialog.txtPassword1.setText(password);
            confirmDialog.setVisible(true);

            // okClicked is checked right after setVisible(true) returns. Cancelling leaves this
            // dialog open and does not save anything.
            if (!confirmDialog.okClicked) {
                return;
            }
            this.updatePassword = true;
            // The first confirmation field may have been edited in that dialog. Its value, not the
            // original entry, becomes the password and is written back to the main field.
            password = new String(confirmDialog.txtPassword1.getPassword());
            this.txtPassword.setText(password);
        }

        // Update
        try {
            update();
        } catch (Exception e1) {
            e1.printStackTrace();
            Utilities.showErrorMessage(e1.getMessage());
            return;
        }

        super.okButtonActionPerformed(e);
    }

    /**
     * Saves the entered settings to the workflow context.
     *
     * @throws Exception
     *             failure saving configuration.
     */
    private void update() throws Exception {
        // A fresh settings object is built on each save rather than editing the loaded one. Any
        // value not set below, including the password when updatePassword is false, keeps whatever
        // a new EmailApproval holds.
        EmailApproval emailApproval = new EmailApproval();

        emailApproval.setIsEnabled(this.chkEnabled.isSelected());
        emailApproval.setHost(this.txtHost.getText());
        if (this.updatePassword) {
            // getBytes with no argument encodes the text in the platform's default character set.
            emailApproval.setPassword(String.valueOf(this.txtPassword.getPassword()).getBytes());
        }
        emailApproval.setFolder(this.txtFolder.getText());
        emailApproval.setMailbox(this.txtMailbox.getText());

        // Any exception from storing the settings propagates to okButtonActionPerformed. That
        // method prints it, shows its message and keeps the dialog open.
        WorkflowContext.getInstance().setEmailApproval(emailApproval);
    }

    /**
     * Refresh the screens components.
     */
    private void refresh() {
        // The check box follows only the master-user test. The other controls also require it to
        // be checked, through isApprovalEnabled.
        chkEnabled.setEnabled(RuntimeContext.instance().isMasterUser());
        lblHost.setEnabled(this.isApprovalEnabled());
        txtHost.setEnabled(this.isApprovalEnabled());
        lblMailbox.setEnabled(this.isApprovalEnabled());
        txtMailbox.setEnabled(this.isApprovalEnabled());
        lblPassword.setEnabled(this.isApprovalEnabled());
        txtPassword.setEnabled(this.isApprovalEnabled());
        lblFolder.setEnabled(this.isApprovalEnabled());
        txtFolder.setEnabled(this.isApprovalEnabled());
    }

    /**
     * Checks if email approval is enabled and the current user may edit it.
     *
     * @return true if the enabled check box is selected and the user is the
     *         master user.
     */
    private boolean isApprovalEnabled() {
        return this.chkEnabled.isSelected() && RuntimeContext.instance().isMasterUser();
    }

    /**
     * Nested class used to confirm the password.
     */
    private class PasswordConfirmation
            extends PDialog {
        /**
         * Prefilled by the outer dialog with the password the user entered. The user must repeat
         * it in txtPassword2.
         */
        private final JPasswordField txtPassword1 = new JPasswordField(20);
        private final JPasswordField txtPassword2 = new JPasswordField(20);
        /**
         * Read directly by the outer dialog after this dialog is shown. It becomes true only when
         * both entries match and OK is pressed.
         */
        private boolean okClicked = false;

        /**
         * Constructs a new <code>PasswordConfirmation</code>.
         */
        public PasswordConfirmation() {
            // Uses the outer dialog's context, and is centred on the outer dialog below.
            super(EmailApprovalProperties.this.context);
            // Only the OK and cancel style buttons remain, aligned to the right.
            this.helpButton.setVisible(false);
            this.buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            JPanel mainPane = new JPanel();
            this.getContentPane().add(mainPane);
            mainPane.setLayout(new GridBagLayout());
            GridBagConstraints gbcPassword1 = null;
            GridBagConstraints gbcPassword1T = null;
            GridBagConstraints gbcPassword2 = null;
            GridBagConstraints gbcPassword2T = null;

            // Password
            gbcPassword1 = new GridBagConstraints();
            gbcPassword1.anchor = GridBagConstraints.EAST;
            gbcPassword1.insets = new Insets(5, 5, 0, 0);
            mainPane.add(new JLabel(WorkflowStringBank.Password.getI18n()), gbcPassword1);

            gbcPassword1T = new GridBagConstraints();
            gbcPassword1T.fill = GridBagConstraints.HORIZONTAL;
            gbcPassword1T.gridwidth = GridBagConstraints.REMAINDER;
            gbcPassword1T.weightx = 1.0;
            gbcPassword1T.insets = new Insets(5, 5, 0, 5);
            mainPane.add(this.txtPassword1, gbcPassword1T);

            // Confirm Password
            gbcPassword2 = new GridBagConstraints();
            gbcPassword2.anchor = GridBagConstraints.EAST;
            gbcPassword2.insets = new Insets(5, 5, 0, 0);
            mainPane.add(new JLabel(WorkflowStringBank.Password.getI18n()), gbcPassword2);

            gbcPassword2T = new GridBagConstraints();
            gbcPassword2T.fill = GridBagConstraints.HORIZONTAL;
            gbcPassword2T.gridwidth = GridBagConstraints.REMAINDER;
            gbcPassword2T.weightx = 1.0;
            gbcPassword2T.insets = new Insets(5, 5, 0, 5);
            mainPane.add(this.txtPassword2, gbcPassword2T);

            this.setTitle(WorkflowStringBank.ConfirmPassword.getI18n());
            this.pack();
            this.setLocationRelativeTo(EmailApprovalProperties.this);
        }

        @Override
        public void okButtonActionPerformed(ActionEvent e) {
            // Are the passwords the same?
            if (!new String(this.txtPassword1.getPassword()).equals(new String(this.txtPassword2.getPassword()))) {
                Utilities.showErrorMessage(WorkflowStringBank.PasswordsNotMatch.getI18n());
                return;
            }
            this.okClicked = true;
            super.okButtonActionPerformed(e);
        }
    }
}
