/*
 * Dialog with one borderless description panel, titled by the VersionComment string bank entry; a
 * caller sets the text, shows the dialog, then checks isOkClicked before reading getComment.
 */
package telnerex.workflow;

import telnerex.cte.component.DescriptionPanel;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

public class WorkflowCommentDialog extends PDialog {

	private DescriptionPanel descriptionPanel = new DescriptionPanel();
	/**
	 * Set only by the OK handler and never reset, so a reused dialog keeps returning true.
	 */
	private boolean okClicked = false;

	public WorkflowCommentDialog(IContext context) {
		super(context);

		descriptionPanel.setBorder(null);
		getContentPane().add(descriptionPanel);
		this.helpButton.setVisible(false);
		this.buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));

		setSize(new Dimension(300, 200));
		setTitle(WorkflowStringBank.VersionComment.getI18n());
	}

	public void setComment(String comment) {
		descriptionPanel.setDescription(comment);
	}

	public String getComment() {
		return descriptionPanel.getDescription();
	}

	public void okButtonActionPerformed(ActionEvent e) {
		this.okClicked = true;
		super.okButtonActionPerformed(e);
	}

	public boolean isOkClicked() {
		return okClicked;
	}
}
