/*
 * Dialog for editing a property value in a text editor component, with a toolbar button that
 * inserts a variable expression chosen from a schema tree. The static factory picks the owning
 * Frame or Dialog from the parent's root window. init fills the editor with the value and builds
 * the toolbar. Callers check isOkClicked and read the text through getValue.
 */
package telnerex.workflow.properties.comp;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.dialog.PDialog;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.CVEditorComponent;
import telnerex.workflow.WorkflowAction;
import telnerex.workflow.WorkflowStringBank;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class CVPropertyDialog extends PDialog implements PropertyPopupEditor {

    private CVEditorComponent editor;
    private boolean okClicked = false;

    /**
     * A Frame or Dialog root window becomes the owner; anything else uses the constructor without
     * an owner.
     */
    public static CVPropertyDialog create(String title, Object value, SchemaTreeNode node, IContext context, Component parent) {
        Component comp = SwingUtilities.getRoot(parent);
        CVPropertyDialog dialog;
        if (comp instanceof Frame) {
            dialog = new CVPropertyDialog(title, value, node, context, (Frame) comp);
        } else if (comp instanceof Dialog) {
            dialog = new CVPropertyDialog(title, value, node, context, (Dialog) comp);
        } else {
            dialog = new CVPropertyDialog(title, value, node, context, parent);
        }
        return dialog;
    }

    private CVPropertyDialog(String title, Object value, SchemaTreeNode node, IContext context, Frame frame) {
        super(context, frame);
        init(title, value, node, context, frame);
    }

    private CVPropertyDialog(String title, Object value, SchemaTreeNode node, IContext context, Dialog dialog) {
        super(context, dialog);
        init(title, value, node, context, dialog);
    }

    private CVPropertyDialog(String title, Object value, SchemaTreeNode node, IContext context, Component parent) {
        super(context);
        init(title, value, node, context, parent);
    }
    
    private void init(String title, Object value, final SchemaTreeNode schemaTree,
            final IContext context, final Component parent) {
        editor = CVEditorComponent.getEditor();
        editor.setVirtualSpaceAllowed(false);
        // A null value leaves the editor with whatever text getEditor gave it, instead of the text
        // "null".
        if (value != null) {
            editor.setText(String.valueOf(value));
        }

        JToolBar bar = new JToolBar(SwingConstants.HORIZONTAL);
        bar.setFloatable(false);
        JButton button = bar.add(new WorkflowAction(WorkflowStringBank.InsertVariable.getI18n(),
                WorkflowStringBank.InsertVariable.getI18n(),
                ImageManager.getInstance().getIcon("jgraphx/btnLink.gif")) {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // The chosen expression is inserted when one comes back. Focus returns to the
                // editor either way, so typing can continue.
                ExpressionValue expValue = SchemaSelector.getExpressionValue(
                        schemaTree, context, parent);
                if (expValue != null) {
                    CVPropertyDialog.this.editor.insertString(expValue.getExpression());
                }
                CVPropertyDialog.this.editor.requestFocusInWindow();
            }
        });
        button.setText(WorkflowStringBank.InsertVariable.getI18n());
        button.setHorizontalTextPosition(SwingConstants.RIGHT);
        // The button is enabled only when a schema node was given.
        if (schemaTree == null) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
        getContentPane().add(bar, BorderLayout.NORTH);
        getContentPane().add(editor.getActualComponent(),
                BorderLayout.CENTER);
        setSize(new Dimension(600, 350));
        setTitle(title);

        setLocationRelativeTo(SwingUtilities.getRoot(parent));
    }

    @Override
    public void windowOpened(WindowEvent e) {
        super.windowOpened(e);
        // Focus is requested once the window is open, so the caret is in the editor when the
        // dialog first shows.
        editor.requestFocusInWindow();
    }

    @Override
    public String getValue() {
        return editor.getText();
    }

    @Override
    public void okButtonActionPerformed(ActionEvent evt) {
        // The flag is set before the superclass OK handling runs.
        okClicked = true;
        super.okButtonActionPerformed(evt);
    }

    @Override
    public boolean isOkClicked() {
        return okClicked;
    }
}
