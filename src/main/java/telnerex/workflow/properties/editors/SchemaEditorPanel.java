/*
 * Edits a workflow's inputs, held as an XMLSchema whose children are the individual inputs, with a
 * tree on the left and a SchemaDesignerPanel on the right. load supplies the schema and an inputs
 * element. reload rebuilds the whole tree from them through PropertyEncoder, and the reloadList
 * variants then select a node. That selection drives the tree listener, which loads the node into
 * the designer and sets the remove and move buttons. Toolbar actions change the schema's child
 * list directly and then reload, and the remove and move buttons are enabled only while a
 * top-level input is selected.
 */
package telnerex.workflow.properties.editors;

import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.cte.component.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.App.XMLSchema;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.WorkflowAction;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.properties.comp.InputParamCreationDialog;
import telnerex.workflow.properties.comp.InputTreeNode;
import telnerex.workflow.properties.comp.InputTreeRenderer;
import telnerex.workflow.properties.comp.PropertyEncoder;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jdom2.Element;

public class SchemaEditorPanel extends JPanel {

    private final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    private final JTree inputList = new JTree();

    private SchemaDesignerPanel designer;

    private IContext context;

    private final JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);

    /**
     * Replaced by load; until then it is an empty schema.
     */
    private XMLSchema schema = new XMLSchema();

    private JButton addBtn, removeBtn, clearBtn, moveUpBtn, moveDownBtn,
            linkBtn;

    /**
     * Root of the current tree model, rebuilt on every reload; the reloadList variants look up
     * nodes under it.
     */
    private InputTreeNode schemaNode;

    /**
     * Last path that the designer loaded successfully; used to skip reloading the same path and to
     * restore the selection when a load fails.
     */
    private TreePath selectedPath;

    /**
     * Defaults to an empty "inputs" element until load supplies one; it is wrapped in a new
     * ElementNode on every reload.
     */
    private Element inputElement = new Element("inputs");

    private LinkDialogHandler handler;

    private boolean editable = true;

    /**
     * When true, the creation dialog and the designer get the entity-types-only flag, and the
     * dialog reports a different class name.
     */
    private boolean showOnlyEntityTypesinTypeSelector;

    public SchemaEditorPanel(IContext context) {
        this(context, false);
    }

    public SchemaEditorPanel(IContext context,
                             boolean showOnlyEntityTypesinTypeSelector) {
        super(new BorderLayout());
        this.context = context;
        this.showOnlyEntityTypesinTypeSelector = showOnlyEntityTypesinTypeSelector;
        setToolBar();

        Utilities.resetRowHeight(inputList);
        inputList.getSelectionModel().addTreeSelectionListener(
                new TreeSelectionListener() {

                    public void valueChanged(TreeSelectionEvent e) {
                        if (e.getPath() != null) {
                            InputTreeNode node = (InputTreeNode) e.getPath()
                                    .getLastPathComponent();
                            if (node != null) {
                                // Selecting a path equal to the one already loaded returns early,
                                // so the designer is not reloaded for it.
                                if (selectedPath != null && e.getPath().equals(selectedPath)) {
                                    return;
                                }
                                // Any throwable from the designer cancels the change: selectedPath
                                // and the buttons keep their previous state. Restoring the old
                                // path fires this listener again, and the equality check above
                                // makes that a no-op.
                                try {
                                    designer.load(node);
                                } catch (Throwable ee) {
                                    // restore the previous selection when the node cannot be loaded
                                    if (selectedPath != null) {
                                        inputList.setSelectionPath(selectedPath);
                                    }
                                    return;
                                }
                                selectedPath = e.getPath();
                                // Only direct children of the root can be removed or moved. With
                                // three inputs, index 0 enables only move down and index 2 enables
                                // only move up.
                                if (node.getParent().equals(schemaNode)) {
                                    removeBtn.setEnabled(true);
                                    int nodeIndex = node.getIndex();
                                    // A negative index disables both moves.
                                    if (nodeIndex > -1) {
                                        moveUpBtn.setEnabled(nodeIndex > 0);
                                        moveDownBtn.setEnabled(nodeIndex < schema.getChildren()
                                                .size() - 1);
                                    } else {
                                        moveUpBtn.setEnabled(false);
                                        moveDownBtn.setEnabled(false);
                                    }
                                } else {
                                    removeBtn.setEnabled(false);
                                    moveUpBtn.setEnabled(false);
                                    moveDownBtn.setEnabled(false);
                                }

                            }
                        }
                    }
                });
        inputList.setCellRenderer(new InputTreeRenderer());
        inputList.setRootVisible(false);
        inputList.setShowsRootHandles(true);
        designer = new SchemaDesignerPanel(this, context, showOnlyEntityTypesinTypeSelector);
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // The later fill of BOTH overrides HORIZONTAL, so with both weights at 1 the tree's scroll
        // pane fills the left panel inside a 10-pixel margin.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER; //last
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(10, 10, 10, 10);
        c.weightx = 1;
        c.weighty = 1;
        panel.add(new JScrollPane(inputList), c);
        splitPane.setLeftComponent(panel);
        splitPane.setRightComponent(designer);
        // The tree side starts 200 pixels wide.
        splitPane.setDividerLocation(200);
        add(toolBar, BorderLayout.NORTH);
        add(createBody(splitPane), BorderLayout.CENTER);
    }

    /**
     * Protected hook so subclasses can wrap the split pane with other components; by default it
     * fills a BorderLayout panel.
     */
    protected JPanel createBody(JSplitPane splitPane) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(splitPane);
        return panel;
    }

    private void setToolBar() {

        toolBar.setFloatable(false);

        addBtn = toolBar.add(new WorkflowAction(WorkflowStringBank.Add
                .getI18n(), WorkflowStringBank.Add.getI18n(), ImageManager
                .getInstance().getIcon("jgraphx/btnAdd.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog is subclassed inline only to report a different class name in
                // entity-only mode.
                InputParamCreationDialog creator = new InputParamCreationDialog(
                        WorkflowStringBank.AddInputs.getI18n(), context,
                        SchemaEditorPanel.this, showOnlyEntityTypesinTypeSelector) {
                    @Override
                    public String getDialogClassName() {
                        if (showOnlyEntityTypesinTypeSelector) {
                            return "InputParamCreationDialogForCustomQuery";
                        }
                        return super.getDialogClassName();
                    }
                };
                creator.setVisible(true);
                if (creator.isOkClicked()) {
                    XMLSchema newSchema = creator.getSchema();
                    // Input names must be unique among top-level inputs. A new name is appended
                    // and selected through reloadList(XMLSchema); a duplicate shows a message with
                    // the dialog's variable name and leaves the schema unchanged.
                    if (SchemaUtils.getChild(schema, newSchema.getName()) == null) {
                        schema.getChildren().add(newSchema);
                        reloadList(newSchema);

                    } else {
                        JOptionPane
                                .showMessageDialog(
                                        SchemaEditorPanel.this,
                                        String
                                                .format(
                                                        WorkflowStringBank.Variable_already_exists
                                                                .getI18n(),
                                                        creator.getVarName()));
                    }
                }
            }

        });

        addBtn.setText(WorkflowStringBank.Add.getI18n());

        addBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

        removeBtn = toolBar.add(new WorkflowAction(WorkflowStringBank.Remove
                .getI18n(), WorkflowStringBank.Remove.getI18n(), ImageManager
                .getInstance().getIcon("jgraphx/btnRemove.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (inputList.getSelectionPath() != null) {
                    InputTreeNode selectedNode = (InputTreeNode) inputList
                            .getSelectionPath().getLastPathComponent();
                    if (selectedNode != null) {
                        InputTreeNode parent = (InputTreeNode) selectedNode
                                .getParent();
                        // Removes the node from its tree parent; the tree is then rebuilt and the
                        // first remaining input is selected.
                        parent.remove(selectedNode);
                        reloadList();
                    }
                }
            }
        });

        removeBtn.setText(WorkflowStringBank.Remove.getI18n());

        removeBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

        removeBtn.setEnabled(false);

        clearBtn = toolBar.add(new WorkflowAction(WorkflowStringBank.Clear
                .getI18n(), WorkflowStringBank.Clear.getI18n(), ImageManager
                .getInstance().getIcon("jgraphx/reset.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // With no inputs left, reloadList clears the designer and disables remove.
                schema.getChildren().clear();
                reloadList();
            }
        });
        clearBtn.setText(WorkflowStringBank.Clear.getI18n());
        clearBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

        toolBar.addSeparator();

        moveUpBtn = toolBar.add(new WorkflowAction(WorkflowStringBank.MoveUp
                .getI18n(), WorkflowStringBank.MoveUp.getI18n(), ImageManager
                .getInstance().getIcon("jgraphx/up.gif")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The button is enabled only for a top-level node, whose tree index is used as its
                // index in the schema's child list. The item is removed by name and reinserted one
                // place earlier: index 1 in [a, b, c] gives [b, a, c], and position 0 is selected.
                int nodeIndex = ((InputTreeNode) inputList.getSelectionPath()
                        .getLastPathComponent()).getIndex();
                XMLSchema item = schema.getChildren().get(
                        nodeIndex);
                SchemaUtils.removeChild(schema, item.getName());
                schema.getChildren().add(nodeIndex - 1, item);
                reloadList(nodeIndex - 1);
            }
        });
        moveUpBtn.setText(WorkflowStringBank.MoveUp.getI18n());

        moveUpBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

        moveUpBtn.setEnabled(false);

        moveDownBtn = toolBar.add(new WorkflowAction(
                WorkflowStringBank.MoveDown.getI18n(),
                WorkflowStringBank.MoveDown.getI18n(), ImageManager
                .getInstance().getIcon("jgraphx/down.gif")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Mirror of move up: index 1 in [a, b, c] removes b to give [a, c], reinserts it
                // at 2 to give [a, c, b], and selects position 2.
                int nodeIndex = ((InputTreeNode) inputList.getSelectionPath()
                        .getLastPathComponent()).getIndex();
                XMLSchema item = schema.getChildren().get(
                        nodeIndex);
                SchemaUtils.removeChild(schema, item.getName());
                schema.getChildren().add(nodeIndex + 1, item);
                reloadList(nodeIndex + 1);
            }
        });
        moveDownBtn.setText(WorkflowStringBank.MoveDown.getI18n());

        moveDownBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

        moveDownBtn.setEnabled(false);

        toolBar.addSeparator();

        linkBtn = new JButton(WorkflowStringBank.InsertVariable.getI18n(),
                ImageManager.getInstance().getIcon("jgraphx/btnLink.gif"));

        toolBar.add(linkBtn);

        linkBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

        // This class adds no action listener to the link button; getLinkButton gives callers
        // access to it.
        linkBtn.setEnabled(false);
    }

    /**
     * Keeps both references, rebuilds the tree from them and selects the first input, if there is
     * one.
     */
    public void load(XMLSchema inputSchema, Element inputElement) {
        schema = inputSchema;
        this.inputElement = inputElement;
        reloadList();
    }

    public void reloadList() {
        reloadList(0);
    }

    /**
     * Used after adding an input, to select the node built for that schema; if none is found,
     * remove is disabled and the designer is cleared.
     */
    public void reloadList(XMLSchema inputSchema) {
        reload();
        InputTreeNode node = schemaNode.getChild(inputSchema);
        if (node != null) {
            inputList.setSelectionPath(node.getTreePath());
        } else {
            removeBtn.setEnabled(false);
            designer.clear();
        }
    }

    public void reloadList(int selectedIndex) {
        reload();
        // selectedIndex must be below the child count; the move actions pass the moved item's new
        // position.
        if (schemaNode.getChildCount() > 0) {
            InputTreeNode node = (InputTreeNode) schemaNode
                    .getChildAt(selectedIndex);
            if (node != null) {
                // Selecting the node fires the tree listener, which loads the designer and sets
                // the buttons.
                inputList.setSelectionPath(node.getTreePath());
            } else {
                removeBtn.setEnabled(false);
                designer.clear();
            }
        } else {
            removeBtn.setEnabled(false);
            designer.clear();
        }

    }

    /**
     * Builds a new root from the current schema and inputElement each time, so earlier expansion
     * is lost. With the root hidden, row 0 is the first input, and only that input is expanded.
     */
    private void reload() {
        ElementNode node = new ElementNode(inputElement);
        schemaNode = new InputTreeNode(schema, node);
        PropertyEncoder.encode(schemaNode, schema, node);
        inputList.setModel(new DefaultTreeModel(schemaNode));
        inputList.expandRow(0);
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * The designer is switched along with the toolbar, so a read-only panel also makes the
     * right-hand editor read-only.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        toolBar.setVisible(editable);
        designer.setEditable(editable);
    }

    public XMLSchema getSchema() {
        return schema;
    }

    public Element getInputElement() {
        return inputElement;
    }

    /**
     * Only delegates to the designer's write.
     */
    public void stopEditing() {
        designer.write();
    }


    public JButton getLinkButton() {
        return linkBtn;
    }


    public LinkDialogHandler getLinkDialogHandler() {
        return handler;
    }

    public void registerLinkDialogHandler(LinkDialogHandler handler) {
        this.handler = handler;
    }


    public SchemaDesignerPanel getDesigner() {
        return designer;
    }

    /**
     * Replaces the right-hand component; later selections and setEditable calls reach the new
     * designer.
     */
    public void setDesigner(SchemaDesignerPanel designer) {
        this.designer = designer;
        splitPane.setRightComponent(designer);
    }

    public void hideLinkButton() {
        linkBtn.setVisible(false);
    }
}
