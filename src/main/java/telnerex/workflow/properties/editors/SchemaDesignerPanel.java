/*
 * Provides a Swing form that edits one node of an input schema tree: its type, display name,
 * default value, tooltip, control type and alignment, required/read-only/hidden state, list and
 * searchable flags, spinner limits, and possible values with their labels. load first writes the
 * form back into the node already shown and then fills the form from the new node, so edits
 * persist when the selection moves. Choosing a different type in the type combo detaches the node
 * from its parent, retypes its schema in place and reinserts it at the same position in both the
 * parent schema and the element tree. The editor's link button inserts an expression into
 * whichever text field last took focus, as tracked by selectedListener. write validates the
 * default value and the spinner limits, shows an error and then throws an Error when they are
 * invalid.
 */
package telnerex.workflow.properties.editors;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.common.schema.GenericTypes;
import telnerex.cte.common.schema.util.SchemaEncoder;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.msgs.App.ControlAlignment;
import telnerex.msgs.App.InputControlType;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.properties.comp.InputParamPopup;
import telnerex.workflow.properties.comp.InputTreeNode;
import telnerex.workflow.properties.comp.TypeSelectorDialog;
import telnerex.workflow.properties.comp.XMLSchemaWrapper;
import telnerex.workflow.properties.type.CVDateTime;
import telnerex.workflow.properties.type.CVEntityType;
import telnerex.workflow.properties.type.PropertyTypeMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.BadLocationException;
import javax.xml.namespace.QName;

/**
 * A single instance is reused for every node; the fields hold the state of the node currently
 * loaded into inputNode.
 */
public class SchemaDesignerPanel extends JPanel {

    public static String REFRESH_TREE_EVENT = "refreshTree";

    /**
     * Holds the generic types from PropertyTypeMap followed by OTHER_POPUP, and it is editable, so
     * it can also show a typed string or a QNameWrapper for a type that is not in the map.
     */
    private JComboBox varTypeCombo;
    /**
     * Sentinel entry, always last in the type combo; selecting it opens the full type selector
     * dialog instead of applying a type.
     */
    private final InputParamPopup OTHER_POPUP = new InputParamPopup();

    private IContext context;
    /**
     * The node being edited, or null after clear. Nearly every method dereferences it, so those
     * methods need a node loaded by loadSchema.
     */
    protected InputTreeNode inputNode;

    private final JPanel fieldsPanel = new JPanel();
    private final JTextField txtDisplayName = new JTextField();
    private final JLabel toolTipLabel = new JLabel(WorkflowStringBank.ToolTip.getI18n() + ":");
    private final JTextField toolTipTxt = new JTextField();
    /**
     * One option per line; the text is parsed by getOptions and rewritten by setPossibleValues.
     */
    private final JTextArea possibleValues = new JTextArea();
    private final JLabel defaultValueLabel = new JLabel(WorkflowStringBank.Default.getI18n() + ":");
    /**
     * Its item list is rebuilt from the node's options each time the popup opens, and it stays
     * editable so that expressions or free text can be entered.
     */
    private final JComboBox defaultValueControl = new JComboBox();
    private final JCheckBox chkListType = new JCheckBox();

    /**
     * chkOptional, chkRequired, chkReadOnly and chkControlHidden share one ButtonGroup in
     * buildScreen, so at most one of the four is selected.
     */
    private final JRadioButton chkOptional = new JRadioButton();
    private final JRadioButton chkRequired = new JRadioButton();
    private final JRadioButton chkReadOnly = new JRadioButton();

    protected JRadioButton chkControlHidden = new JRadioButton();
    protected JCheckBox chkSearchable = new JCheckBox();

    protected JComboBox controlTypeCombo = new JComboBox();

    private TitledBorder valuesBorder;
    private final JPanel valuesPnl = new JPanel(new BorderLayout());
    /**
     * The type entry that matches the loaded node. It lets the combo be restored after a cancelled
     * dialog or an unsupported choice, and it detects reselection of the same type.
     */
    private Object previousType;

    private final SchemaEditorPanel editor;

    private final JLabel spacer = new JLabel(" ");
    /**
     * True while loadSchema sets controls programmatically, so that the type combo listener does
     * not treat the update as a user retype.
     */
    private boolean loading = false;
    /**
     * The last focused field that accepts links; it is set by LinkSelectionListener.focusGained
     * and used by the link button handler.
     */
    private LinkSelectionListener selectedListener;
    /**
     * Remembered so that loadSchema can re-enable the type combo only when the panel is editable.
     */
    private boolean editable = true;

    private final JLabel minimumLabel = new JLabel(StringBank.Minimum.getI18n() + ":");
    private final JTextField minTf = new JTextField();

    private final JLabel maximumLabel = new JLabel(StringBank.Maximum.getI18n() + ":");
    private final JTextField maxTf = new JTextField();

    private JComboBox alignmentCombo = new JComboBox(ControlAlignment.values());

    private final JPanel labelsPnl = new JPanel(new BorderLayout());
    /**
     * Parallel to possibleValues: line n is the label for option n, parsed without validation.
     */
    private final JTextArea possibleLabels = new JTextArea();
    private TitledBorder labelsBorder;

    /**
     * Same as the three-argument constructor with the type selector showing all types.
     */
    public SchemaDesignerPanel(SchemaEditorPanel editor, IContext context) {
        this(editor, context, false);
    }

    /**
     * Builds the combo and the layout, then wires focus listeners so the editor's link button
     * targets the focused text field; showOnlyEntityTypesinTypeSelector is passed unchanged to
     * every TypeSelectorDialog opened here.
     */
    public SchemaDesignerPanel(final SchemaEditorPanel editor, final IContext context,
            final boolean showOnlyEntityTypesinTypeSelector) {
        super(new BorderLayout());
        this.editor = editor;
        this.context = context;
        List list = new ArrayList();
        list.addAll(PropertyTypeMap.getInstance().getGenericTypes());
        // Added after the generic types, so the "other" entry always appears at the end of the
        // list.
        list.add(OTHER_POPUP);

        defaultValueControl.setEditable(true);
        varTypeCombo = new JComboBox(list.toArray());
        varTypeCombo.setEditable(true);
        varTypeCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Without this guard, loadSchema setting the combo to the node's own type would
                // run the retyping branch below.
                if (loading) {
                    return;
                }
                // Changing the selection fires a DESELECTED event for the old item and a SELECTED
                // event for the new one; only the latter acts.
                if (e.getStateChange() == ItemEvent.SELECTED) {

                    if (e.getItem().equals(OTHER_POPUP)) {
                        TypeSelectorDialog popupMenu = new TypeSelectorDialog(context, SchemaDesignerPanel.this,
                                showOnlyEntityTypesinTypeSelector);

                        popupMenu.setVisible(true);
                        if (popupMenu.isOkClicked() && popupMenu.getSelectedNode() != null
                                && popupMenu.getSelectedNode().getValue() != null) {
                            // Setting the chosen value fires this listener again with that item,
                            // so it is handled by the branches below, for example the
                            // XMLSchemaWrapper retype branch.
                            varTypeCombo.setSelectedItem(popupMenu.getSelectedNode().getValue());
                        } else {
                            // Cancelling the dialog, or closing it without a value, puts the type
                            // that was shown before the sentinel was picked back in the combo.
                            varTypeCombo.setSelectedItem(previousType);
                        }
                    } else if (e.getItem() instanceof QNameWrapper) {
                        // Wrappers stand for types outside the type map; loadSchema disables the
                        // combo for them, so nothing is changed.
                        return;
                    } else if (e.getItem() instanceof XMLSchemaWrapper) {

                        // Reselecting the node's current type would otherwise rebuild the node for
                        // nothing.
                        if (!e.getItem().equals(previousType)) {

                            InputTreeNode parent = (InputTreeNode) inputNode.getParent();
                            // Both positions are read before removal: index in the parent tree
                            // node and elementIndex in the parent element's child list; they are
                            // used to reinsert at the same place.
                            int index = inputNode.getIndex();
                            List elements = ((ElementNode) parent.getNode()).getNode().getChildren();
                            int elementIndex = elements.indexOf(inputNode.getNode().getNode());
                            parent.remove(inputNode);

                            // Retype the node's schema to the selected type and re-insert it
                            // at the same position
                            XMLSchema currentSchema = inputNode.getSchema();
                            // Copied before updateSchema clears the schema's options, so
                            // user-entered options can be carried over to the new type.
                            List originalOptions = new ArrayList(currentSchema.getOptions());
                            XMLSchema newSchema = ((XMLSchemaWrapper) e.getItem()).getSchema();
                            // Only the type-related fields are overwritten in place; anything
                            // updateSchema does not set stays on the same schema object.
                            updateSchema(currentSchema, newSchema);
                            // The retyped schema is encoded again, so the element tree gets a node
                            // that matches the new type.
                            ElementNode node = new ElementNode(SchemaEncoder.write(currentSchema));

                            // Inserting at the recorded indices keeps sibling order unchanged in
                            // both the schema children and the element children.
                            parent.getSchema().getChildren().add(index, currentSchema);
                            elements.add(elementIndex, node.getNode());

                            inputNode.refreshSchema();
                            // When the new type does not supply its own options, old options are
                            // kept only if the new type accepts them; for example, with ["a","b"],
                            // where valid("b") is false, the result is ["a"].
                            if (!inputNode.isTypeOptions() && originalOptions != null) {
                                inputNode.getOptions().clear();
                                for (String option : (List<String>) originalOptions) {
                                    if (inputNode.valid(option)) {
                                        inputNode.getOptions().add(option);
                                    }
                                }
                            }
                            // The control type chosen before the retype is kept when the new type
                            // lists it; otherwise the node keeps whatever refreshSchema gave it.
                            if (Arrays.asList(inputNode.getControlTypes())
                                    .contains(controlTypeCombo.getSelectedItem())) {
                                inputNode.setControlType((InputControlType) controlTypeCombo.getSelectedItem());
                            }
                            // Refreshes the visibility of the default value, the control list, the
                            // values panel, min/max and searchable for the new type, and then the
                            // editor reloads its list for the changed schema.
                            updateControls();
                            editor.reloadList(currentSchema);
                        }
                    } else {
                        //restore previous item
                        varTypeCombo.setSelectedItem(previousType);
                    }

                }
            }

        });
        // The link dialog's expression goes to the field recorded in selectedListener; a null
        // result (nothing chosen) inserts nothing.
        editor.getLinkButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                final ExpressionValue exp = editor.getLinkDialogHandler().showLinkDialog();
                if (exp != null) {
                    selectedListener.insertLink(exp.getExpression());
                }
            }
        });

        buildScreen();
        // Stays hidden until loadSchema has a node to show, and clear hides it again.
        fieldsPanel.setVisible(false);
        add(fieldsPanel);
        
        // Replaces the whole default value rather than inserting at a caret, because the default
        // is a single combo item.
        LinkAction defaultValueAction = new LinkAction() {
            public void insertLink(String link) {
                defaultValueControl.setSelectedItem(link);
            }
        };

        // Attached to the combo's editor component because, in an editable combo, the text editor
        // is the part that receives focus.
        defaultValueControl.getEditor().getEditorComponent().addFocusListener(new LinkSelectionListener(defaultValueAction));
        
        LinkAction possibleValuesAction = new LinkAction() {
            public void insertLink(String link) {
                try {
                    // Inserts at the caret position without replacing any selection; a bad offset
                    // is only printed, and the text is left unchanged.
                    possibleValues.getDocument().insertString(possibleValues.getCaretPosition(), link, null);
                } catch (BadLocationException ex) {
                    ex.printStackTrace();
                }
            }
        };

        possibleValues.addFocusListener(new LinkSelectionListener(possibleValuesAction));
        
        LinkAction possibleLabelsAction = new LinkAction() {
            public void insertLink(String link) {
                try {
                    possibleLabels.getDocument().insertString(possibleLabels.getCaretPosition(), link, null);
                } catch (BadLocationException ex) {
                    ex.printStackTrace();
                }
            }
        };

        possibleLabels.addFocusListener(new LinkSelectionListener(possibleLabelsAction));
        
        LinkAction toolTipAction = new LinkAction() {
            public void insertLink(String link) {
                try {
                    toolTipTxt.getDocument().insertString(toolTipTxt.getCaretPosition(), link, null);
                } catch (BadLocationException ex) {
                    ex.printStackTrace();
                }
            }
        };

        toolTipTxt.addFocusListener(new LinkSelectionListener(toolTipAction));
        
        LinkAction displayNameAction = new LinkAction() {
            public void insertLink(String link) {
                try {
                    txtDisplayName.getDocument().insertString(txtDisplayName.getCaretPosition(), link, null);
                } catch (BadLocationException ex) {
                    ex.printStackTrace();
                }
            }
        };

        txtDisplayName.addFocusListener(new LinkSelectionListener(displayNameAction));
        
        // Non-text controls cannot take a link, so focusing them disables the link button until a
        // link-capable field gains focus.
        controlTypeCombo.addFocusListener(linkUnSelectionListener);
        chkReadOnly.addFocusListener(linkUnSelectionListener);
        chkRequired.addFocusListener(linkUnSelectionListener);
        chkOptional.addFocusListener(linkUnSelectionListener);
        chkSearchable.addFocusListener(linkUnSelectionListener);
        chkControlHidden.addFocusListener(linkUnSelectionListener);
        varTypeCombo.addFocusListener(linkUnSelectionListener);
        varTypeCombo.getEditor().getEditorComponent().addFocusListener(linkUnSelectionListener);
    }

    /**
     * Overwrites every type-derived field of currentSchema with newSchema's values, but the object
     * identity stays the same, so references held by the tree node and the parent's children list
     * stay valid.
     */
    private void updateSchema(XMLSchema currentSchema, XMLSchema newSchema) {
        currentSchema.setType(newSchema.getType());
        currentSchema.setAttribute(newSchema.getAttribute());
        currentSchema.setRecursiveTypes(newSchema.getRecursiveTypes());
        currentSchema.setClassName(newSchema.getClassName());
        currentSchema.setInputType(newSchema.getInputType());
        currentSchema.setDefaultValue(newSchema.getDefaultValue());
        currentSchema.setControlType(newSchema.getControlType());

        // Clearing first means the old options are gone; the caller has already saved them.
        currentSchema.getOptions().clear();
        currentSchema.getOptions().addAll(newSchema.getOptions());

        currentSchema.getChildren().clear();
        for (XMLSchema child : newSchema.getChildren()) {
            // Each child is wrapped in a new XMLSchema built from the type's child, so
            // currentSchema's list holds new objects rather than those of the type map.
            XMLSchema copy = new XMLSchema(child);
            currentSchema.getChildren().add(copy);
        }

    }

    /**
     * Lays out a two-column GridBag form: each row is an east-anchored label followed by a
     * component whose REMAINDER gridwidth ends the row. The values and labels text areas fill the
     * remaining space at the bottom.
     */
    private void buildScreen() {
        GridBagLayout layout = new GridBagLayout();
        fieldsPanel.setLayout(layout);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        // Only the first row gets a 20-pixel top inset; later rows use 5.
        gbc.insets = new Insets(20, 20, 0, 0);
        fieldsPanel.add(new JLabel(WorkflowStringBank.Type.getI18n() + ":"), gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(20, 10, 0, 20);
        gbc.weightx = 1;
        fieldsPanel.add(varTypeCombo, gbc);

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 20, 0, 0);
        fieldsPanel.add(new JLabel(WorkflowStringBank.DisplayName.getI18n() + ":"), gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 10, 0, 20);
        gbc.weightx = 1;
        fieldsPanel.add(txtDisplayName, gbc);

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 20, 0, 0);
        fieldsPanel.add(defaultValueLabel, gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 10, 0, 20);
        gbc.weightx = 1;
        fieldsPanel.add(defaultValueControl, gbc);

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 20, 0, 0);
        fieldsPanel.add(toolTipLabel, gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 10, 0, 20);
        gbc.weightx = 1;
        fieldsPanel.add(toolTipTxt, gbc);

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 20, 0, 0);
        fieldsPanel.add(new JLabel(WorkflowStringBank.ControlType.getI18n() + ":"), gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 10, 0, 20);
        gbc.weightx = 1;
        fieldsPanel.add(controlTypeCombo, gbc);
        //Control alignment
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 20, 0, 0);
        fieldsPanel.add(new JLabel(WorkflowStringBank.ControlAlignment.getI18n() + ":"), gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 10, 0, 20);
        gbc.weightx = 1;
        fieldsPanel.add(alignmentCombo, gbc);

        chkOptional.setText(WorkflowStringBank.Optional.getI18n());
        chkOptional.setHorizontalTextPosition(SwingConstants.RIGHT);

        chkRequired.setText(WorkflowStringBank.Required.getI18n());
        chkRequired.setHorizontalTextPosition(SwingConstants.RIGHT);

        chkReadOnly.setText(WorkflowStringBank.ReadOnly.getI18n());
        chkReadOnly.setHorizontalTextPosition(SwingConstants.RIGHT);

        chkListType.setText(WorkflowStringBank.List.getI18n());
        chkListType.setHorizontalTextPosition(SwingConstants.RIGHT);

        // Hidden joins the same group, so choosing Hidden clears Optional/Required/ReadOnly, and
        // write then stores neither required nor read-only.
        final ButtonGroup grp = new ButtonGroup();
        grp.add(chkOptional);
        grp.add(chkRequired);
        grp.add(chkReadOnly);
        grp.add(chkControlHidden);

        chkSearchable.setText(WorkflowStringBank.Searchable.getI18n());
        chkSearchable.setHorizontalTextPosition(SwingConstants.RIGHT);

        chkControlHidden.setText(WorkflowStringBank.Hidden.getI18n());
        chkControlHidden.setHorizontalTextPosition(SwingConstants.RIGHT);

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 20, 0, 0);
        // Blank label in the label column so that the radio buttons line up with the fields above
        // them.
        fieldsPanel.add(new JLabel(" "), gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 10, 0, 0);
        fieldsPanel.add(chkOptional, gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 10, 0, 0);
        fieldsPanel.add(chkRequired, gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 10, 0, 0);
        fieldsPanel.add(chkReadOnly, gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 10, 0, 0);
        fieldsPanel.add(chkControlHidden, gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 10, 0, 20);
        gbc.weightx = 1;
        // Empty weighted filler ends the radio row and takes up the spare width, so the buttons
        // stay packed on the left.
        fieldsPanel.add(new JLabel(" "), gbc);

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 20, 0, 0);
        fieldsPanel.add(new JLabel(" "), gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 10, 0, 0);
        fieldsPanel.add(chkListType, gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 10, 0, 0);
        fieldsPanel.add(chkSearchable, gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 10, 0, 20);
        gbc.weightx = 1;
        // Ends the list/searchable row in the same way as the radio row.
        fieldsPanel.add(new JLabel(" "), gbc);

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 20, 0, 0);
        // The minimum and maximum rows are always added, but updateMinMaxFields shows them only
        // for the SPINNER control type.
        fieldsPanel.add(minimumLabel, gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 10, 0, 20);
        gbc.weightx = 1;
        fieldsPanel.add(minTf, gbc);

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 20, 0, 0);
        fieldsPanel.add(maximumLabel, gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 10, 0, 20);
        gbc.weightx = 1;
        fieldsPanel.add(maxTf, gbc);

        valuesBorder =
                new TitledBorder(WorkflowStringBank.PossibleValues.getI18n()) {
                    // Leaves 20 pixels at the top for the title and 10 on the other sides around
                    // the text area.
                    public Insets getBorderInsets(Component c) {
                        return new Insets(20, 10, 10, 10);
                    }
                };
        labelsBorder =
                new TitledBorder(WorkflowStringBank.PossibleLabels.getI18n()) {
                    public Insets getBorderInsets(Component c) {
                        return new Insets(20, 10, 10, 10);
                    }
                };

        valuesPnl.setBorder(valuesBorder);
        valuesPnl.add(new JScrollPane(possibleValues));
        labelsPnl.setBorder(labelsBorder);
        labelsPnl.add(new JScrollPane(possibleLabels));
        JPanel optionsPanel = new JPanel(new GridBagLayout());
        possibleLabels.setRows(5);
        possibleValues.setRows(5);
        // Both panels get the same 100x155 preferred size, and five rows each, so the labels and
        // values areas match in height.
        Dimension preferredSize = new Dimension(100, 155);
        labelsPnl.setPreferredSize(preferredSize);
        valuesPnl.setPreferredSize(preferredSize);
        LayoutUtils.fillHorizontal(labelsPnl);
        LayoutUtils.fillHorizontal(valuesPnl);
        // Labels are passed before values, and the row is placed in the remaining space of the
        // form.
        LayoutUtils.addRow(optionsPanel, new JComponent[] { labelsPnl, valuesPnl }, true);
        LayoutUtils.fillRemaining(fieldsPanel, optionsPanel);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(20, 20, 20, 20);
        gbc.weightx = 1;
        gbc.weighty = 1;

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(20, 20, 20, 20);
        gbc.weightx = 1;
        gbc.weighty = 1;

        defaultValueControl.addPopupMenuListener(new PopupMenuListener() {
            private Object origValue;

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                // Commits the text in the values and labels areas to the node first, so that the
                // dropdown lists the options currently typed.
                updateOptions();

                // Saved because setModel below replaces the selection with the new model's first
                // item.
                origValue = defaultValueControl.getSelectedItem();

                List list = new ArrayList();

                // Date, datetime and time options are listed in the property type's default format
                // instead of their stored form.
                if (!inputNode.getType().equals(GenericTypes.DATE.getName()) && !inputNode.getType().equals(GenericTypes.DATETIME.getName()) && !inputNode.getType().equals(GenericTypes.TIME.getName())) {
                    for (String item : inputNode.getOptions()) {
                        // options that are expressions are left out of the list
                        if (!item.matches("(?i)(xpath:|java:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython)")) {
                            list.add(item);
                        }
                    }
                } else {
                    // The cast holds because the three date-related types are expected to map to a
                    // CVDateTime property type.
                    final CVDateTime type = (CVDateTime) inputNode.getPropertyType();
                    for (String item : inputNode.getOptions()) {
                        // options that are expressions are left out; the rest are shown in the default date format
                        if (!item.matches("(?i)(xpath:|java:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython)")) {
                            list.add(type.getDefaultFormat().format(type.fromString(item)));
                        }
                    }
                }
                DefaultComboBoxModel model = new DefaultComboBoxModel(list.toArray());
                defaultValueControl.setModel(model);
                // Restores the value seen before the model was swapped, even if it is not among
                // the new items, which keeps expressions and typed text.
                defaultValueControl.setSelectedItem(origValue);

            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {

                // Cancelling the popup discards the edit and shows the node's stored value.
                defaultValueControl.setSelectedItem(inputNode.getValue());
            }
        });
        possibleValues.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {

            }

            @Override
            public void focusLost(FocusEvent e) {
                // Leaving the values area stores and normalizes the options right away, and it may
                // reset a default that is no longer listed.
                updateOptions();
            }
        });
        possibleLabels.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
            }

            @Override
            public void focusLost(FocusEvent e) {
                updateOptions();
            }
        });
        controlTypeCombo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // The node is updated immediately, not on write, so the checks in
                // updateValuesPanel and updateMinMaxFields see the new control type.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    inputNode.setControlType((InputControlType) controlTypeCombo.getSelectedItem());

                    updateValuesPanel();
                    updateMinMaxFields();
                    updateSearchable();
                }

            }

        });

    }

    public void setSearchable(boolean visible) {
        chkSearchable.setVisible(visible);
    }

    /**
     * The previous node is written before the new one is loaded, so an Error thrown by write's
     * validation stops the switch, and the old node stays in the form.
     */
    public void load(InputTreeNode tree) {
        write();
        loadSchema(tree);
    }

    /**
     * Searchable is available only for a visible checkbox, a DROPDOWN control, and a type whose
     * namespace is not ClientEntity's package name. Otherwise the box is cleared and disabled, so
     * write stores false.
     */
    private void updateSearchable() {
        InputControlType type = (InputControlType) controlTypeCombo.getSelectedItem();
        if (chkSearchable.isVisible() && type == InputControlType.DROPDOWN && !inputNode.getType()
                .getNamespaceURI().equals(ClientEntity.class.getPackage().getName())) {
            chkSearchable.setEnabled(true);
        } else {
            chkSearchable.setSelected(false);
            chkSearchable.setEnabled(false);
        }
    }

    /**
     * Rebuilds the default value visibility and the control type choices from the node, then
     * refreshes the panels that depend on them.
     */
    protected void updateControls() {
        if (inputNode.isAllowDefaultValue()) {

            defaultValueControl.setVisible(true);
            defaultValueLabel.setVisible(true);
            defaultValueControl.setSelectedItem(inputNode.getValue());
        } else {
            defaultValueControl.setVisible(false);
            defaultValueLabel.setVisible(false);
        }

        List list = new ArrayList(Arrays.asList(inputNode.getControlTypes()));
        DefaultComboBoxModel model = new DefaultComboBoxModel(list.toArray());
        controlTypeCombo.setModel(model);
        // A stored control type the node no longer offers, or none at all, falls back to the
        // node's default control type.
        if (inputNode.getControlType() != null) {
            if (list.contains(inputNode.getControlType())) {
                controlTypeCombo.setSelectedItem(inputNode.getControlType());
            } else {
                controlTypeCombo.setSelectedItem(inputNode.getDefaultControlType());
            }
        } else {
            controlTypeCombo.setSelectedItem(inputNode.getDefaultControlType());
        }

        updateValuesPanel();
        updateMinMaxFields();
        updateSearchable();
    }

    private void loadSchema(InputTreeNode node) {
        // Set before any control is touched; it is cleared only at the end, after updateControls.
        loading = true;
        inputNode = node;
        txtDisplayName.setText(node.getDisplayName());
        // Required takes precedence over read-only, and when neither is set Optional is selected,
        // so one radio in the group is always on before Hidden is applied below.
        if (node.isRequired()) {
            chkRequired.setSelected(true);
        } else {
            if (node.isReadOnly()) {
                chkReadOnly.setSelected(true);
            } else {
                chkOptional.setSelected(true);
            }
        }
        chkListType.setSelected(node.isListType());
        chkSearchable.setSelected(node.isSearchable());
        // Selecting Hidden here deselects the radio chosen above, because all four share one
        // ButtonGroup.
        chkControlHidden.setSelected(node.isControlHidden());
        toolTipTxt.setText(node.getDocumentation());
        boolean typeFound = false;
        for (XMLSchemaWrapper wrapper : PropertyTypeMap.getInstance().getAllTypes()) {
            // QName.valueOf parses the "{namespace}local" string form, so the type map entry and
            // the node's QName are compared as namespace plus local part.
            if (QName.valueOf(wrapper.getSchema().getType()).equals(node.getType())) {
                typeFound = true;
                previousType = wrapper;
                break;
            }
        }
        if (typeFound) {
            varTypeCombo.setSelectedItem(previousType);
            varTypeCombo.setEnabled(editable);
        } else {
            QNameWrapper qwrap;
            // A node without a type shows an empty name, since QNameWrapper.toString prints only
            // the local part.
            if (node.getType() == null) {
                qwrap = new QNameWrapper(new QName(""));
            } else {
                qwrap = new QNameWrapper(node.getType());
            }
            previousType = qwrap;
            varTypeCombo.setSelectedItem(qwrap);
            // Types outside the map cannot be changed here, regardless of the editable flag.
            varTypeCombo.setEnabled(false);
        }

        // Cleared so that nothing from the previous node remains; updateValuesPanel in
        // updateControls refills both areas when they are shown.
        possibleValues.setText("");
        possibleLabels.setText("");
        minTf.setText(node.getMinimumValue());
        maxTf.setText(node.getMaximumValue());

        alignmentCombo.setSelectedItem(node.getControlAlignment());

        updateControls();
        fieldsPanel.setVisible(true);
        loading = false;
    }

    /**
     * True only for the four control types that choose from a fixed list: DROPDOWN, LISTBOX,
     * RADIOBUTTON and CHECKBOX; with no control type selected it is false.
     */
    protected boolean isAllowList() {
        InputControlType controlType = (InputControlType) controlTypeCombo.getSelectedItem();
        boolean allowList = false;
        if (controlType != null) {
            allowList = (controlType == InputControlType.DROPDOWN) || (controlType == InputControlType.LISTBOX)
                    || (controlType == InputControlType.RADIOBUTTON) || (controlType == InputControlType.CHECKBOX);
        }
        return allowList;
    }

    private void updateValuesPanel() {
        // The panels show when the control chooses from a list or the type brings its own options,
        // and only if the node accepts possible values at all.
        if ((isAllowList() || inputNode.isTypeOptions()) && inputNode.isPossibleValues()) {
            valuesPnl.setVisible(true);
            if (inputNode.getPropertyType() instanceof CVEntityType) { //to hide labels of entity type
                labelsPnl.setVisible(false);
            } else {
                labelsPnl.setVisible(true);
                setPossibleLabels();
            }
            setPossibleValues();
        } else {
            valuesPnl.setVisible(false);
            labelsPnl.setVisible(false);
        }
    }

    private void updateMinMaxFields() {
        if (inputNode.getControlType() != null) {
            // The four min/max components are shown only for the SPINNER control type and hidden
            // for every other type or for none.
            minimumLabel.setVisible(inputNode.getControlType().equals(InputControlType.SPINNER));
            minTf.setVisible(inputNode.getControlType().equals(InputControlType.SPINNER));
            maximumLabel.setVisible(inputNode.getControlType().equals(InputControlType.SPINNER));
            maxTf.setVisible(inputNode.getControlType().equals(InputControlType.SPINNER));
        } else {
            minimumLabel.setVisible(false);
            minTf.setVisible(false);
            maximumLabel.setVisible(false);
            maxTf.setVisible(false);
        }
    }

    /**
     * Joins the options with newline separators and no trailing newline, formatting date-related
     * options in the type's default format so that the text round-trips through getOptions.
     */
    private void setPossibleValues() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < inputNode.getOptions().size(); i++) {
            if (i > 0) {
                buf.append("\n");
            }
            //date options are shown in the type's default format
            if (!inputNode.getType().equals(GenericTypes.DATE.getName()) && !inputNode.getType().equals(GenericTypes.DATETIME.getName()) && !inputNode.getType().equals(GenericTypes.TIME.getName())) {
                buf.append(inputNode.getOptions().get(i));
            } else {
                final CVDateTime type = (CVDateTime) inputNode.getPropertyType();
                buf.append(type.getDefaultFormat().format(type.fromString(inputNode.getOptions().get(i))));
            }
        }
        possibleValues.setText(buf.toString());
    }

    /**
     * Parses the values area line by line: each line is trimmed, blank lines are skipped, and
     * lines the node rejects are dropped. For example, "a\n\n b \nx" gives ["a","b"] when
     * valid("x") is false. Date-related options are stored as the string of the converted value.
     */
    private List<String> getOptions() {
        List options = new ArrayList();
        String values = possibleValues.getText().trim();
        if (values.length() > 0) {
            Scanner scn = new Scanner(values);
            // hasNext is false once only whitespace remains, so trailing blank lines end the loop.
            while (scn.hasNext()) {
                String line = scn.nextLine().trim();
                if (line.length() > 0) {
                    if (inputNode.valid(line)) {
                        //date options are stored as converted by the property type
                        if (inputNode.getType().equals(GenericTypes.DATE.getName()) || inputNode.getType().equals(GenericTypes.DATETIME.getName()) || inputNode.getType().equals(GenericTypes.TIME.getName())) {
                            options.add(inputNode.getPropertyType().fromValue(line).toString());
                        } else {
                            options.add(line);
                        }
                    }
                }
            }
        }
        return options;
    }

    /**
     * Stores the parsed options and labels, then rewrites both text areas from the node, so
     * rejected or blank lines disappear from view. Types that supply their own options are left
     * unchanged.
     */
    private void updateOptions() {
        if (!inputNode.isPropertyTypeOptions()) {
            inputNode.getOptions().clear();
            inputNode.getOptions().addAll(getOptions());
            setPossibleValues();
            inputNode.getLabelsForOptions().clear();
            inputNode.getLabelsForOptions().addAll(getLabelsForOptions());
            setPossibleLabels();
            if (defaultValueControl.getSelectedItem() != null) {
                //a default value that is no expression and not among the options is reset to empty
                if (!defaultValueControl.getSelectedItem().toString().matches("(?i)(xpath:|java:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython)")) {
                    // contains compares the raw selected item with the stored option strings, so a
                    // default typed in a different form from the stored option is also reset.
                    if (!inputNode.getOptions().contains(defaultValueControl.getSelectedItem())) {
                        defaultValueControl.setSelectedItem("");
                        inputNode.setValue("");
                    }
                }
            }
        }
    }

    /**
     * Same joining as setPossibleValues, without any date formatting.
     */
    private void setPossibleLabels() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < inputNode.getLabelsForOptions().size(); i++) {
            if (i > 0) {
                buf.append("\n");
            }
            buf.append(inputNode.getLabelsForOptions().get(i));
        }
        possibleLabels.setText(buf.toString());
    }

    /**
     * Unlike getOptions, labels are not validated; only blank lines are dropped, so labels line up
     * with options only while both lists keep the same non-blank lines.
     */
    private List<String> getLabelsForOptions() {
        List options = new ArrayList();
        String labels = possibleLabels.getText().trim();
        if (labels.length() > 0) {
            Scanner scn = new Scanner(labels);
            while (scn.hasNext()) {
                String line = scn.nextLine().trim();
                if (line.length() > 0) {
                    options.add(line);
                }
            }
        }
        return options;
    }

    private void updateLabels() {
        // Same guard as updateOptions: labels from a type's own option set are not overwritten.
        if (!inputNode.isPropertyTypeOptions()) {
            inputNode.getLabelsForOptions().clear();
            inputNode.getLabelsForOptions().addAll(getLabelsForOptions());
            setPossibleLabels();
        }
    }

    /**
     * Hides the form and drops the node, so a later load skips writing anything back.
     */
    public void clear() {
        inputNode = null;
        fieldsPanel.setVisible(false);
    }

    /**
     * Copies every control back into the node. For a rejected default value, or for SPINNER limits
     * that do not parse or are out of order, it shows a message and then throws an Error, so
     * callers such as load stop at that point.
     */
    public void write() {
        if (inputNode != null) {
            inputNode.setDisplayName(txtDisplayName.getText());
            // Both flags are reset first, so only the selected radio sets one of them; Optional
            // and Hidden leave both false.
            inputNode.setRequired(false);
            inputNode.setReadOnly(false);
            if (chkRequired.isSelected()) {
                inputNode.setRequired(true);
            } else {
                if (chkReadOnly.isSelected()) {
                    inputNode.setReadOnly(true);
                }
            }
            inputNode.setListType(chkListType.isSelected());
            inputNode.setSearchable(chkSearchable.isSelected());
            inputNode.setControlHidden(chkControlHidden.isSelected());
            inputNode.setControlType((InputControlType) controlTypeCombo.getSelectedItem());
            inputNode.setDocumentation(toolTipTxt.getText());
            if (!inputNode.isPropertyTypeOptions()) {
                inputNode.getOptions().clear();
                inputNode.getLabelsForOptions().clear();
                // Options and labels are kept only for list controls; otherwise they are cleared,
                // unless the type supplies its own.
                if (isAllowList()) {
                    inputNode.getOptions().addAll(getOptions());
                    inputNode.getLabelsForOptions().addAll(getLabelsForOptions());
                }
            }
            if (inputNode.isAllowDefaultValue()) {
                if (defaultValueControl.isEditable()) {
                    // Copies the text still in the combo's editor into the selection, so a value
                    // typed but never committed is saved.
                    defaultValueControl.setSelectedItem(defaultValueControl.getEditor().getItem());
                }
                if (!inputNode.setValue(String.valueOf(defaultValueControl.getSelectedItem()))) {
                    Utilities.showErrorMessage(WorkflowStringBank.Invalid_Default_Value.getI18n());
                    throw new Error(inputNode.getPropertyType().getInvalidMessage());
                }

                if (controlTypeCombo.getSelectedItem().equals(InputControlType.SPINNER)) {
                    // An empty default is read as 0 only so that the comparison can compile; the
                    // range check below skips empty defaults.
                    Integer number1 = defaultValueControl.getSelectedItem().toString().isEmpty() ? 0 : Integer.parseInt(defaultValueControl.getSelectedItem().toString());
                    Integer number2;
                    Integer number3;
                    // An empty minimum means no lower bound, so Integer.MIN_VALUE is used; an
                    // empty maximum likewise becomes Integer.MAX_VALUE.
                    if (minTf.getText().isEmpty()) {
                        number2 = Integer.MIN_VALUE;

                    } else {
                        try {
                            number2 = Integer.parseInt(minTf.getText());

                        } catch (NumberFormatException e) {
                            Utilities.showErrorMessage(WorkflowStringBank.Invalid_Min_Value.getI18n());
                            throw new Error(WorkflowStringBank.Invalid_Min_Value.getI18n());
                        }
                    }
                    if (maxTf.getText().isEmpty()) {
                        number3 = Integer.MAX_VALUE;
                    } else {
                        try {
                            number3 = Integer.parseInt(maxTf.getText());
                        } catch (NumberFormatException e) {
                            Utilities.showErrorMessage(WorkflowStringBank.Invalid_Max_Value.getI18n());
                            throw new Error(WorkflowStringBank.Invalid_Max_Value.getI18n());
                        }
                    }
                    // For example, min "10" and max "5" fail here, before the default is checked.
                    if (number2 > number3) {
                        Utilities.showErrorMessage(WorkflowStringBank.Invalid_Min_Max_Value.getI18n());
                        throw new Error(WorkflowStringBank.Invalid_Min_Max_Value.getI18n());
                    }

                    // For example, with min "5", max empty and default "3", 3 < 5 triggers the
                    // error; with default empty, no check is made.
                    if (!defaultValueControl.getSelectedItem().toString().isEmpty() && (number1 < number2 || number1 > number3)) {
                        Utilities.showErrorMessage(WorkflowStringBank.Invalid_Default_Value.getI18n());
                        throw new Error("Default value should be in between minimum and maximum values");
                    }
                }
            }
            // The limits and alignment are stored for every control type, not only for SPINNER.
            inputNode.setMinimumValue(minTf.getText());
            inputNode.setMaximumValue(maxTf.getText());
            inputNode.setControlAligment((ControlAlignment) alignmentCombo.getSelectedItem());
        }
    }

    /**
     * Combo item for a type that is not in the type map, shown by its local name.
     */
    private class QNameWrapper {

        private final QName name;

        public QNameWrapper(QName name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name.getLocalPart();
        }
    }

    /**
     * Shared by the non-text controls: on focus, the link button is disabled so that no link goes
     * to a stale field.
     */
    public FocusListener linkUnSelectionListener = new FocusListener() {
        @Override
        public void focusLost(FocusEvent e) {
        }

        @Override
        public void focusGained(FocusEvent e) {
            editor.getLinkButton().setEnabled(false);
        }
    };

    /**
     * Lets other code build a focus listener that registers its own field as the link target.
     */
    public LinkSelectionListener createSelectionListener(LinkAction linkAction) {
        return new LinkSelectionListener(linkAction);
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Enables or disables the main editing controls, and stores the flag that loadSchema later
     * applies to the type combo.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        varTypeCombo.setEnabled(editable);
        txtDisplayName.setEditable(editable);
        toolTipTxt.setEditable(editable);
        possibleValues.setEditable(editable);
        defaultValueControl.setEnabled(editable);
        chkListType.setEnabled(editable);
        chkOptional.setEnabled(editable);
        chkRequired.setEnabled(editable);
        chkReadOnly.setEnabled(editable);
        chkControlHidden.setEnabled(editable);
        controlTypeCombo.setEnabled(editable);
        possibleLabels.setEditable(editable);
    }

    public interface LinkAction {

        public void insertLink(String link);
    }

    /**
     * Each link-capable field has its own instance; gaining focus makes it the target of the link
     * button.
     */
    public class LinkSelectionListener implements FocusListener {

        private final LinkAction linkAction;

        public LinkSelectionListener(LinkAction linkAction) {
            this.linkAction = linkAction;
        }

        @Override
        public void focusLost(FocusEvent e) {
        }

        @Override
        public void focusGained(FocusEvent e) {
            // When the editor has no link dialog handler, focusing a field leaves both the button
            // and the current target unchanged.
            if (editor.getLinkDialogHandler() != null) {
                editor.getLinkButton().setEnabled(true);
                selectedListener = this;
            }
        }

        /**
         * Delegates to the field-specific action, which either inserts at the caret or replaces
         * the default value.
         */
        public void insertLink(String expression) {
            linkAction.insertLink(expression);
        }
    }
}
