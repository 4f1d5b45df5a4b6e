/*
 * Email pane for interaction cells with fixed recipients: the To field is disabled and shows an
 * all-approvers label, setTo ignores its input and getTo returns an empty string. The HTML and
 * text insert menus each gain an Actions submenu, rebuilt from the cell's current action elements
 * each time the menu is selected. They also gain an entry that inserts the literal "$FORM_URL$"
 * token. HTML inserts become anchor links; text inserts are written at the text editor's caret.
 */
package telnerex.workflow.properties.panes;

import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.InteractionCell;
import telnerex.workflow.properties.editors.EmailEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.text.BadLocationException;

import org.jdom2.Element;

public class InteractionEmailPane extends EmailPane
{
    public InteractionEmailPane(InteractionCell cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener, Component parent)
    {
        super(cell, graphEditor, changeListener, parent);
    }

    protected EmailEditor createEmailEditor()
    {
        return new EmailEditor()
        {
			// These submenus are created in init and cleared and refilled by the insert-menu
			// callbacks, which rely on init having run first.
			private JMenu htmlActionsMenu;
			private JMenu textActionsMenu;

			protected void init()
            {
                super.init();
                toTextField.setEnabled(false);
                toTextField.setText("[" + WorkflowStringBank.AllApprovers.getI18n() + "]");
                // Initialize HTML Content editor insert menu
                contentHtmlArea.getInsertMenu().addSeparator();
				htmlActionsMenu = new JMenu(WorkflowStringBank.Actions.getI18n());
				textActionsMenu = new JMenu(WorkflowStringBank.Actions.getI18n());
                contentHtmlArea.getInsertMenu().add(htmlActionsMenu);
                // Shows the text menu bar, which holds the text insert menu these items are added
                // to.
                textMenuBar.setVisible(true);
				textInsertMenu.add(textActionsMenu);
                contentHtmlArea.getInsertMenu().add(new AbstractAction(WorkflowStringBank.ActionForm.getI18n())
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        contentHtmlArea.insertLink(String.format("<a href=\"%s\">%s</a>", "$FORM_URL$", WorkflowStringBank.OpenForm.getI18n()));
                    }
                });
                textInsertMenu.add(new AbstractAction(WorkflowStringBank.ActionForm.getI18n())
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        try
                        {
                            // Inserts the token at the caret; a BadLocationException is only
                            // printed.
                            textEditor.getDocument().insertString(textEditor.getCaretPosition(), "$FORM_URL$", null);
                        } catch (BadLocationException e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                });
            }

            // The field never takes a recipient, so any value passed in is dropped.
            protected void setTo(String to)
            {
            }

            protected String getTo()
            {
                return "";
            }

			protected void onHtmlInsertMenuSelected()
			{
				// Cleared and rebuilt on each selection so it lists the cell's current actions;
				// actions without a "name" child are skipped. Example: name Approve gives a link
				// with href "action:{Approve}" and text Approve.
				htmlActionsMenu.removeAll();
				for (final Element action : InteractionEmailPane.this.getActions())
				{
					final Element nameElement = action.getChild("name");
					if (nameElement != null)
					{
						htmlActionsMenu.add(new AbstractAction(WorkflowStringBank.ActionColon.getI18n() + nameElement.getText())
						{
							public void actionPerformed(ActionEvent e)
							{
								String link = String.format("action:{%s}", nameElement.getText());
								contentHtmlArea.insertLink(String.format("<a href=\"%s\">%s</a>", link, nameElement.getText()));
							}
						});
					}
				}
			}

			protected void onTextInsertMenuSelected()
			{
				// Same scan as the HTML menu, but the bare "action:{name}" string is inserted at
				// the caret, with no anchor around it.
				textActionsMenu.removeAll();
				for (final Element action : InteractionEmailPane.this.getActions())
				{
					final Element nameElement = action.getChild("name");
					if (nameElement != null)
					{
						textActionsMenu.add(new AbstractAction(WorkflowStringBank.ActionColon.getI18n() + nameElement.getText())
						{
							public void actionPerformed(ActionEvent e)
							{
								String link = String.format("action:{%s}", nameElement.getText());
								try
								{
                                    textEditor.getDocument().insertString(textEditor.getCaretPosition(), link, null);
                                }
                                catch (BadLocationException e1)
                                {
                                    e1.printStackTrace();
                                }
							}
						});
					}
				}
			}
		};
    }

	/**
	 * Reads the actions from the cell on each call, so every menu rebuild sees the cell's list at
	 * that moment.
	 */
	protected List<Element> getActions()
	{
		return ((InteractionCell)cell).getActions();
	}
}
