/*
 * Builds a dialog where the user picks one ActivityType from a non-editable combo box, with a
 * label below it that shows a localized description of the current choice. Selecting an item calls
 * updateDescription, which also runs once before pack so the layout is sized for the first item.
 * After the dialog closes, callers read isOkClicked to tell confirmation from cancellation and
 * getActivityType to get the chosen constant.
 */
package telnerex.workflow.custom;

import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ActivityTypeDialog extends PDialog
{
    /**
     * Starts as a single space so the label has a text height when the layout is first computed.
     */
    private JLabel descLabel = new JLabel(" ");;
    private JComboBox activityTypeCombo;
    private IContext context;
    /**
     * Set only by the OK handler and stays false if the dialog is closed any other way.
     */
    private boolean okClicked = false;

    public ActivityTypeDialog(final IContext context, final Component parent)
    {
        super(context);

        // set context
        this.context = context;

        // create label
        descLabel.setMaximumSize(new Dimension(100, 100));

        // create combo
        activityTypeCombo = new JComboBox<ActivityType>(ActivityType.values());
        activityTypeCombo.setEditable(false);
        // A selection change also fires DESELECTED for the old item; only SELECTED is handled, so
        // the description is set once, for the new item.
        activityTypeCombo.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if(e.getStateChange() == ItemEvent.SELECTED)
                {
                    updateDescription();
                }
            }
        });

        // create label + combo panel
        JPanel panel = new JPanel(new GridBagLayout());
        // The caption sits in the first column, anchored right. The combo takes the rest of the
        // row through REMAINDER and grows through weightx 1.0. The description gets its own
        // full-width row below.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(20, 20, 0, 0);
        panel.add(new JLabel(WorkflowStringBank.Activity_Type.getI18n()), c);
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(20, 10, 0, 20);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        panel.add(activityTypeCombo, c);
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(10, 20, 20, 20);
        c.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(descLabel, c);

        // create button panel
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(okButton);
        buttons.add(cancelButton);

        //display the widgets
        getContentPane().removeAll();
        setTitle(WorkflowStringBank.NewActivityType.getI18n());
        getContentPane().add(panel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Runs before pack so the preferred size includes the first item's description.
        updateDescription();
        pack();
        setLocationRelativeTo(parent);
    }

    private void updateDescription()
    {
        ActivityType type = (ActivityType)activityTypeCombo.getSelectedItem();

        // Each constant has its own description string; the default blanks the label to a space
        // for any constant without a case here.
        switch(type)
        {
            case REMOTE_COMMAND:
                descLabel.setText(WorkflowStringBank.CustomCommandDescription.getI18n());
                break;
            case SCRIPT:
                descLabel.setText(WorkflowStringBank.CustomScriptDescription.getI18n());
                break;
            case HTTPCLIENT:
                descLabel.setText(WorkflowStringBank.CustomHttpClientDescription.getI18n());
                break;
            case XMLOPERATION:
                descLabel.setText(WorkflowStringBank.CustomOperationDescription.getI18n());
                break;
            default:
                descLabel.setText(" ");
                break;
        }
    }

    public void windowOpened(WindowEvent e)
    {
        super.windowOpened(e);
    }

    public void okButtonActionPerformed(ActionEvent e)
    {
        // Recorded before delegating to PDialog's OK handling.
        okClicked = true;
        super.okButtonActionPerformed(e);
    }

    public boolean isOkClicked()
    {
        return okClicked;
    }

    /**
     * Reads the combo directly, so this returns the current selection whether or not OK was
     * clicked.
     */
    public ActivityType getActivityType()
    {
        return (ActivityType)activityTypeCombo.getSelectedItem();
    }
}
