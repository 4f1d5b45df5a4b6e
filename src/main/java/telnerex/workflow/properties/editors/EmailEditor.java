package telnerex.workflow.properties.editors;

import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.EmailActivityProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import org.jdom2.Element;

/**
 * The email of an activity that may send one, with two switches on its tool bar: whether the
 * email is sent, and whether it may be answered by email. Each switch writes "true" or "false"
 * into the control element it is given.
 */
public class EmailEditor extends EmailActivityProperties {

    private final JCheckBox emailCheck = new JCheckBox(WorkflowStringBank.SendEmail.getI18n());

    private final JCheckBox approvalCheck = new JCheckBox(WorkflowStringBank.EnableReplyViaEmail.getI18n());

    private Element emailControl;

    private Element approvalControl;

    public EmailEditor() {
        getToolBar().addSeparator();
        getToolBar().add(emailCheck);
        getToolBar().add(approvalCheck);
        emailCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (emailControl != null) {
                    emailControl.setText(String.valueOf(emailCheck.isSelected()));
                }
                fireChangeEvent();
            }
        });
        approvalCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (approvalControl != null) {
                    approvalControl.setText(String.valueOf(approvalCheck.isSelected()));
                }
                fireChangeEvent();
            }
        });
    }

    /**
     * Shows whether the email is sent, from the text of the element, and writes the switch there.
     */
    public void setEmailControl(Element control) {
        emailControl = control;
        emailCheck.setSelected(Boolean.parseBoolean(control.getTextTrim()));
    }

    /**
     * Shows whether the email may be answered, from the text of the element, and writes the
     * switch there.
     */
    public void setApprovalControl(Element control) {
        approvalControl = control;
        approvalCheck.setSelected(Boolean.parseBoolean(control.getTextTrim()));
    }

    public Boolean isEmailEnabled() {
        return emailCheck.isSelected();
    }

    public Boolean isApprovalEnabled() {
        return approvalCheck.isSelected();
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        emailCheck.setEnabled(editable);
        approvalCheck.setEnabled(editable);
    }
}
