/*
 * Edits the email and approval settings and the email inputs of an EmailComponent through an
 * EmailEditor. The layout depends on the graph editor's mode. Normally a single editor is shown.
 * In diff or debug mode, bottom tabs pair the main editor with a second editor that shows either
 * the compared version's component or the step's recorded debug inputs. refresh binds the main
 * editor either to clones of the cell's control elements (no listener, dialog use) or to the
 * cell's own elements (listener present). save writes the editor's email XML and the two enabled
 * flags back into the cell.
 */
package telnerex.workflow.properties.panes;

import com.jidesoft.swing.JideTabbedPane;

import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.EmailComponent;
import telnerex.workflow.properties.comp.SchemaSelector;
import telnerex.workflow.properties.comp.SchemaTreeNode;
import telnerex.workflow.properties.editors.EmailEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdom2.Element;

public class EmailPane extends JPanel implements PropertyPane
{
    private final EmailEditor editor;

    private final CVGraphEditor graphEditor;

    protected final EmailComponent cell;

    private final PropertyChangeListener changeListener;

    private final Component parent;

    private Element emailControl;

    /**
     * Holds the cloned approval element when no listener is given; protected so subclasses can
     * reach it.
     */
    protected Element approvalControl;

    public EmailPane(EmailComponent cell, CVGraphEditor graphEditor, PropertyChangeListener changeListener,
        Component parent)
    {
        super(new BorderLayout());
        this.cell = cell;
        this.graphEditor = graphEditor;
        this.changeListener = changeListener;
        this.parent = parent;
        // Called from the constructor, so an overriding createEmailEditor runs before any subclass
        // field initializers.
        editor = createEmailEditor();
        editor.addValueChangeListener(changeListener);

        JComponent pane;
        // Without a listener the editor is placed directly. With a listener it is wrapped in a
        // scroll pane.
        if(changeListener == null)
        {
            pane = editor;
        }
        else
        {
            pane = new JScrollPane(editor);
        }

        if(graphEditor.isDiffMode() || graphEditor.isDebugging())
        {
            JideTabbedPane tabbedPane = new JideTabbedPane(JideTabbedPane.BOTTOM);
            add(tabbedPane);

            // This local editor shadows the field. It serves only the second tab, while refresh
            // and save keep working on this.editor.
            EmailEditor editor = createEmailEditor();
            JComponent pane2;
            if(changeListener == null)
            {
                pane2 = editor;
            }
            else
            {
                pane2 = new JScrollPane(editor);
            }

            if(graphEditor.isDiffMode())
            {
                editor.setEditable(false);
                this.editor.setEditable(false);

                // The second tab shows the compared component's controls and inputs, but only when
                // that component is also an EmailComponent.
                if(cell.getDiffComponent() != null && cell.getDiffComponent() instanceof EmailComponent)
                {
                    editor.setEmailControl(((EmailComponent) cell.getDiffComponent()).getEmailControl());
                    editor.setApprovalControl(((EmailComponent) cell.getDiffComponent()).getApprovalControl());
                    editor.bind(((EmailComponent) cell.getDiffComponent()).getInputs());
                }
                // When the compared component equals this cell, the diff tab holds an empty panel
                // instead of the editor.
                if(cell.getDiffComponent() != null && cell.equals(cell.getDiffComponent()))
                {
                    tabbedPane.addTab(graphEditor.getDiffTabName(), new JPanel());
                }
                else
                {
                    tabbedPane.addTab(graphEditor.getDiffTabName(), pane);
                }

                // The tab title joins the Version label and the diff version with a space.
                tabbedPane.addTab(WorkflowStringBank.Version.getI18n() + " " + graphEditor.getDiffVersion(), pane2);
            }
            else
            {
                tabbedPane.addTab(WorkflowStringBank.Definition.getI18n(), pane);
                // The debug editor is editable only when the graph editor allows editing this
                // step's debug data.
                if(graphEditor.isDebugEditable(cell.getUniqueName()))
                {
                    editor.setEditable(true);
                }
                else
                {
                    editor.setEditable(false);
                }
                Element debugElement = graphEditor.getDebugElement(cell.getUniqueName(), "inputs");

                // With recorded debug inputs, the Debug tab shows them and is selected (index 1).
                // Otherwise the Debug tab stays an empty panel and the Definition tab stays
                // selected.
                if(debugElement != null)
                {
                    editor.load(debugElement);
                    editor.setEmailControl(cell.getEmailControl());
                    editor.setApprovalControl(cell.getApprovalControl());
                    tabbedPane.addTab(WorkflowStringBank.Debug.getI18n(), pane2);
                    tabbedPane.setSelectedIndex(1);
                }
                else
                {
                    tabbedPane.addTab(WorkflowStringBank.Debug.getI18n(), new JPanel());
                }
            }
        }
        else
        {
            add(pane);
        }

        // Runs last so the main editor is filled after the layout is built; the second editor was
        // already filled above.
        refresh();
    }

    protected EmailEditor createEmailEditor()
    {
        return new EmailEditor();
    }

    @Override
    public void refresh()
    {
        final SchemaTreeNode schemaNode = SchemaSelector.buildInputTree(cell);
        LinkDialogHandler dialogHandler = new LinkDialogHandler()
        {

            @Override
            public ExpressionValue showLinkDialog()
            {
                return SchemaSelector.getExpressionValue(schemaNode, graphEditor.getContext(), parent);
            }
        };

        // Dialog use: the editor works on JDOM deep clones of the control elements, so the cell's
        // elements change only when save runs.
        if(changeListener == null)
        {
            emailControl = cell.getEmailControl().clone();
            editor.setEmailControl(emailControl);
            approvalControl = cell.getApprovalControl().clone();
            editor.setApprovalControl(approvalControl);
            editor.load(cell.getEmailInputs());
        }
        else
        {
            // Panel use: the editor receives the cell's own control elements rather than copies.
            editor.setEmailControl(cell.getEmailControl());
            editor.setApprovalControl(cell.getApprovalControl());
            editor.bindEmail(cell.getEmailInputs());
        }

        // A new handler and input tree are built on every refresh, so the link dialog offers the
        // schema as it is at that moment.
        editor.registerLinkDialogHandler(dialogHandler);

    }

    @Override
    public String getTitle()
    {
        return WorkflowStringBank.Email.getI18n();
    }

    @Override
    public void onSelect()
    {

    }

    @Override
    public void save()
    {
        // If the editor's XML has no email child, the cell's email inputs are emptied.
        Element e = editor.getXml().getChild("email");
        if(e == null)
        {
            cell.getEmailInputs().removeContent();
        }
        else
        {
            // cloneContent gives detached copies, so the cell does not share nodes with the
            // editor's document.
            cell.getEmailInputs().setContent(e.cloneContent());
        }
        // The enabled flags are stored as Boolean text, for example "true".
        cell.getEmailControl().setText(editor.isEmailEnabled().toString());
        cell.getApprovalControl().setText(editor.isApprovalEnabled().toString());

    }

    @Override
    public boolean isAutoSelectable()
    {
        return false;
    }

}
