/*
 * Gives custom activity dialogs a PDialog base that records whether the user confirmed with OK.
 * The dialog is owned by the top-level window of the given component.
 */
package telnerex.workflow.custom;

import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class CustomActivity extends PDialog
{
    private boolean okClicked = false;

    public CustomActivity(final IContext context, final Component parent)
    {
        // The parent component must sit inside a Frame, or this cast throws ClassCastException.
        super(context, (Frame)SwingUtilities.getRoot(parent));
    }

    public void okButtonActionPerformed(ActionEvent e)
    {
        okClicked = true;
        super.okButtonActionPerformed(e);
    }

    public boolean isOkClicked()
    {
        return okClicked;
    }
}
