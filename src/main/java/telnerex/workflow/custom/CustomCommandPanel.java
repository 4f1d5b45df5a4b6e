/*
 * Edits the command text of a custom remote-command activity. The existing definition is decoded
 * from the step cell's stored XML into a CustomCommandDefinition, and its command is shown in an
 * editor pane. A toolbar button opens an expression selector over the input schema and inserts the
 * chosen expression at the caret. getCommand returns the editor's current text.
 */
package telnerex.workflow.custom;

import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.CustomCommandDefinition;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.StepCell;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;

public class CustomCommandPanel extends JPanel
{
    private final JEditorPane textEditor;
    private final JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
    private final XMLSchema inputSchema;

    public CustomCommandPanel(final XMLSchema inputSchema, final IContext context)
    {
        // Used when there is no step cell yet, so the editor starts from an empty definition.
        this(null, inputSchema, context);
    }

    public CustomCommandPanel(final StepCell cell, final XMLSchema inputSchema, final IContext context)
    {
        super();

        setLayout(new BorderLayout());
        this.inputSchema = inputSchema;
        textEditor = new JEditorPane();
        CustomCommandDefinition definition = null;
        // Decodes only when a cell exists and its stored definition is non-empty. Any decode
        // failure is printed and falls back to a fresh definition, so the editor always has a
        // definition to read from.
        if (cell!= null && cell.getActivity().getDefinition().length() > 0)
        {
            try
            {
                definition = XMLDecoder.decode(cell.getActivity().getDefinition(),
                                               new CustomCommandDefinition());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                definition = new CustomCommandDefinition();
            }
        }
        else
        {
            definition = new CustomCommandDefinition();
        }

        textEditor.setText(definition.getCommand());

        toolBar.setFloatable(false);
        JButton button = toolBar.add(new AbstractAction(WorkflowStringBank.InsertVariable.getI18n()) {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                ExpressionValue value = CustomSelectorDialog.getInputExpression(inputSchema, context, CustomCommandPanel.this,
                                                                                true);
                // A null result leaves the text unchanged.
                if (value != null)
                {
                    try
                    {
                        // Inserts through the document at the caret instead of replacing the text,
                        // so the content around the caret is kept.
                        textEditor.getDocument().insertString(textEditor.getCaretPosition(), value.getExpression(), null);
                    }
                    catch (BadLocationException e1)
                    {
                        e1.printStackTrace();
                    }
                }
            }
        });


        button.setText(WorkflowStringBank.InsertVariable.getI18n());
        // Puts the text to the right of the icon set below.
        button.setHorizontalTextPosition(SwingConstants.RIGHT);
        button.setIcon(ImageManager.getInstance().getIcon("jgraphx/btnLink.gif"));
        add(toolBar, BorderLayout.NORTH);
        add(textEditor, BorderLayout.CENTER);
    }

    public String getCommand()
    {
        return textEditor.getText();
    }
}
