package telnerex.workflow.properties.comp;

import com.mxgraph.model.mxICell;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.dialog.PDialog;
import telnerex.msgs.App.XMLSchema;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.InputComponent;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.StepCell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Builds the trees of the values a property may link to, and lets the user pick one of them. A
 * tree starts at "workflow": the workflow's inputs, variables, configuration and system values,
 * then the outputs of the activities that run before the component (those it is reached from, and
 * the blocks it lies in), each under its unique name. A node picked in the tree is an expression
 * such as xpath:{/workflow/inputs/name}.
 */
public class SchemaSelector {

    private static final String ROOT = "workflow";

    private SchemaSelector() {
    }

    public static SchemaTreeNode buildInputTree(InputComponent component) {
        return buildInputTree(component, false);
    }

    /**
     * @param showComponent whether the outputs of the component's own activity are in the tree
     */
    public static SchemaTreeNode buildInputTree(InputComponent component, boolean showComponent) {
        return buildInputTree(component, showComponent, true);
    }

    /**
     * @param showComponent whether the outputs of the component's own activity are in the tree
     * @param showSystem whether the system values of the workflow and of the activities are in the
     *            tree
     */
    public static SchemaTreeNode buildInputTree(InputComponent component, boolean showComponent, boolean showSystem) {
        SchemaTreeNode root = new SchemaTreeNode(ROOT);
        ProcessCell process = component.getProcessCell();
        if (process != null) {
            addNode(root, "inputs", WorkflowStringBank.WorkflowInputs.getI18n(), process.getInputSchema());
            addNode(root, "variables", WorkflowStringBank.WorkflowVariables.getI18n(), process.getVariableSchema());
            addNode(root, "configuration", WorkflowStringBank.Configuration.getI18n(), process.getConfigurationSchema());
            if (showSystem) {
                addNode(root, "system", WorkflowStringBank.SystemVariables.getI18n(), process.getSystemSchema());
            }
        }

        List<SchemaTreeNode> activities = new ArrayList<SchemaTreeNode>();
        for (StepCell activity : findPreviousActivities(component, showComponent)) {
            XMLSchema outputs = showSystem ? activity.getActivityOutputs() : activity.getOutputSchema();
            if (outputs != null && activity.getUniqueName() != null) {
                activities.add(SchemaTreeNode.build(activity.getUniqueName(), activity.getDisplayName(), outputs));
            }
        }
        Collections.sort(activities);
        for (SchemaTreeNode activity : activities) {
            root.add(activity);
        }
        return root;
    }

    /**
     * A tree of the given schemas under "workflow", each named as its schema; null schemas are
     * left out.
     */
    public static SchemaTreeNode buildSchemaTree(XMLSchema... schemas) {
        SchemaTreeNode root = new SchemaTreeNode(ROOT);
        for (XMLSchema schema : schemas) {
            if (schema != null) {
                root.add(SchemaTreeNode.build(schema.getName(), schema));
            }
        }
        return root;
    }

    private static void addNode(SchemaTreeNode root, String name, String label, XMLSchema schema) {
        if (schema != null) {
            root.add(SchemaTreeNode.build(name, label, schema));
        }
    }

    /**
     * The activities that run before the component: walking back along the transitions from its
     * sources, and from every block it (or one of those activities) lies in; the component's own
     * activity when asked for.
     */
    private static Set<StepCell> findPreviousActivities(InputComponent component, boolean showComponent) {
        Set<StepCell> found = new LinkedHashSet<StepCell>();
        Deque<StepCell> toVisit = new ArrayDeque<StepCell>();
        if (component.getSourceComponents() != null) {
            for (StepCell source : component.getSourceComponents()) {
                toVisit.add(source);
            }
        }
        StepCell own = component.getActivityCell();
        if (own != null) {
            addBlock(own, toVisit);
            if (showComponent) {
                found.add(own);
            }
        }
        while (!toVisit.isEmpty()) {
            StepCell cell = toVisit.pop();
            if (cell == null || cell == own || !found.add(cell)) {
                continue;
            }
            if (cell.getSourceComponents() != null) {
                for (StepCell source : cell.getSourceComponents()) {
                    toVisit.add(source);
                }
            }
            addBlock(cell, toVisit);
        }
        return found;
    }

    /**
     * Queues the block the activity lies in, unless it lies at the top of the workflow.
     */
    private static void addBlock(StepCell activity, Deque<StepCell> toVisit) {
        mxICell parent = activity.getParent();
        if (parent instanceof StepCell && parent.getParent() != null && !(parent.getParent() instanceof ProcessCell)) {
            toVisit.add((StepCell) parent);
        }
    }

    /**
     * Shows the tree in a modal dialog and lets the user pick a value in it.
     *
     * @return the node picked, or null when the dialog was cancelled
     */
    public static ExpressionValue getExpressionValue(SchemaTreeNode tree, IContext context, Component parent) {
        SelectorDialog dialog = new SelectorDialog(tree, context, parent);
        dialog.setVisible(true);
        return dialog.okClicked ? dialog.getSelectedNode() : null;
    }

    /**
     * The dialog showing a link tree, with the description of the node selected under it. OK is
     * enabled while a node other than the top one is selected; a double click on a node picks it.
     */
    private static class SelectorDialog extends PDialog {

        private final JTree tree;

        private final JTextArea description = new JTextArea();

        private boolean okClicked;

        SelectorDialog(SchemaTreeNode root, IContext context, Component parent) {
            super(context);
            setTitle(WorkflowStringBank.InsertVariable.getI18n());
            tree = new JTree(new DefaultTreeModel(root));
            tree.setCellRenderer(new ActivityTreeRenderer());
            tree.expandRow(0);
            tree.addTreeSelectionListener(new TreeSelectionListener() {
                @Override
                public void valueChanged(TreeSelectionEvent e) {
                    SchemaTreeNode node = getSelectedNode();
                    okButton.setEnabled(node != null);
                    description.setText(node != null ? node.getDescription() : "");
                }
            });
            tree.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                    if (e.getClickCount() == 2 && path != null && getSelectedNode() != null) {
                        okButtonActionPerformed(new ActionEvent(okButton, ActionEvent.ACTION_PERFORMED, null));
                    }
                }
            });
            okButton.setEnabled(false);

            description.setEditable(false);
            description.setLineWrap(true);
            description.setWrapStyleWord(true);
            description.setBackground(new Color(240, 240, 240));
            JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tree), new JScrollPane(description));
            splitter.setResizeWeight(0.8);
            getContentPane().add(splitter, BorderLayout.CENTER);

            setSize(new Dimension(400, 500));
            setLocationRelativeTo(SwingUtilities.getRoot(parent));
        }

        /**
         * @return the selected node, null when none or the top one is selected
         */
        SchemaTreeNode getSelectedNode() {
            TreePath path = tree.getSelectionPath();
            if (path == null || path.getPathCount() < 2) {
                return null;
            }
            return (SchemaTreeNode) path.getLastPathComponent();
        }

        @Override
        public void windowOpened(WindowEvent e) {
            super.windowOpened(e);
            tree.requestFocusInWindow();
        }

        @Override
        public void okButtonActionPerformed(ActionEvent e) {
            okClicked = true;
            super.okButtonActionPerformed(e);
        }
    }
}
