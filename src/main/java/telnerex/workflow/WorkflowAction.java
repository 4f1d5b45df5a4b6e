/*
 * Swing actions whose label, short description (tooltip text) and icon are set at construction;
 * the static bind helpers wrap another action so it receives events re-issued with a chosen source
 * object.
 */
package telnerex.workflow;

import telnerex.sys.image.ImageManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public abstract class WorkflowAction extends AbstractAction {

	public WorkflowAction(String label,
			String shortDescription,
			Icon icon) {
		super(label, icon);
		putValue(Action.SHORT_DESCRIPTION, shortDescription);
	}

	public WorkflowAction(String label,
			String shortDescription,
			String image) {
		this(label, shortDescription, ImageManager.getInstance().getIcon(image));
	}

	public WorkflowAction(String label,
			Icon icon) {
		// Reuses the label as the short description.
		this(label, label, icon);
	}

	public WorkflowAction(String label,
			String shortDescription) {
		// The cast picks the Icon overload, because a bare null would match both the Icon and
		// String constructors and not compile.
		this(label, shortDescription, (Icon) null);
	}

	/**
	 * A null image gives an icon-less action without asking ImageManager. The forwarded event
	 * keeps the incoming ID and command, but carries source instead of the original sender and no
	 * modifier keys.
	 */
	public static Action bind(final Object source, String label, String shortDescription, final Action action, String image) {
		return new WorkflowAction(label, shortDescription, image != null ? ImageManager.getInstance().getIcon(image) : null) {
			public void actionPerformed(ActionEvent e) {
				action.actionPerformed(new ActionEvent(source, e.getID(), e.getActionCommand()));
			}
		};
	}

	/**
	 * Same as above, with the label also used as the short description.
	 */
	public static Action bind(final Object source, String label, final Action action, String image) {
		return new WorkflowAction(label, image != null ? ImageManager.getInstance().getIcon(image) : null) {
			public void actionPerformed(ActionEvent e) {
				action.actionPerformed(new ActionEvent(source, e.getID(), e.getActionCommand()));
			}
		};
	}
}
