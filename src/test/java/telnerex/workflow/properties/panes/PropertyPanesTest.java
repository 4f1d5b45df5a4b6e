/*
 * Drives the property panes of workflow activities through their Swing components, the way a user
 * would. Each test calls open, which builds an editor on an empty workflow definition, then works
 * on the event thread: add drops a cloned palette activity, the cell builds its panes, and helpers
 * find tables, combos, buttons and menu items by walking the component tree. Modal dialogs are
 * handled by queuing a runnable with inNewDialog before the action that opens them, so it runs
 * inside the dialog's own event loop; closeNextMessage uses this to record and close message
 * boxes. close hides the editor frame after each test.
 */
package telnerex.workflow.properties.panes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mxgraph.model.mxGeometry;

import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.htmleditor.shef.HTMLEditorPane;
import telnerex.msgs.App.InputControlType;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.workflow.CVGraphEditorFrame;
import telnerex.workflow.StandInServer;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.WebFormCell;
import telnerex.workflow.properties.comp.CVPropertyTable;
import telnerex.workflow.properties.comp.XMLSchemaWrapper;
import telnerex.workflow.properties.editors.CVBasicEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.InputSchemaEditor;
import telnerex.workflow.properties.type.PropertyTypeMap;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.jdom2.Element;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The property panes of activities as their cells build them, in the editor opened on the
 * stand-in server: the Inputs grid writes an accepted value into the activity's inputs and refuses
 * one its type rejects; Insert Variable links a row to a workflow input; the input-form designer
 * adds a field of the type chosen and keeps a retyped field in its place; the General pane refuses
 * a unique name already taken; the Outputs pane shows designs not finished yet.
 */
class PropertyPanesTest {
    /**
     * Component map group under which add looks up palette activities by name.
     */
    private static final String ACTIVITIES = "telnerex.cte.workflow.activities";

    /**
     * Set by open on the event thread at the start of each test and read by close afterwards.
     */
    private CVGraphEditorFrame editor;

    /** The text of the last message box closed by closeNextMessage. */
    private String message;

    @AfterEach
    void close() throws Exception {
        // Hiding runs on the event thread and waits, so the frame is gone before the next test
        // builds its editor.
        SwingUtilities.invokeAndWait(() -> editor.getEditorFrame().setVisible(false));
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void inputsGridWritesAcceptedValuesAndRefusesOthers() throws Exception {
        // Called before invokeAndWait, not inside it: open calls invokeAndWait itself, which
        // throws when called from the event thread.
        open();
        SwingUtilities.invokeAndWait(() -> {
            StepCell xpath = add("XPath");
            // A one-element array because the listener lambda can capture only effectively final
            // locals; it counts change notifications.
            int[] changes = new int[1];
            PropertyPane[] panes = xpath.getProperyPanes(editor, e -> changes[0]++, editor.getEditorFrame());
            CVPropertyTable table = find((Container) pane(panes, InputsPane.class), InputSchemaEditor.class).getPropertyTable();
            // names joins the first column of every row with spaces, so this pins both the rows
            // and their order.
            assertEquals("xml xpath outputType outputAsList", names(table));

            int row = rowOf(table, "outputAsList");
            // Column 1 holds values; editCellAt installs the combo editor, and selecting an item
            // writes straight through to the cell's inputs.
            assertTrue(table.editCellAt(row, 1));
            ((CVDefaultCellEditor) table.getCellEditor()).getComboBox().setSelectedItem("true");
            assertEquals("true", xpath.getInputs().getChildText("outputAsList"));
            assertTrue(changes[0] > 0);

            assertTrue(table.editCellAt(row, 1));
            JComboBox<?> combo = ((CVDefaultCellEditor) table.getCellEditor()).getComboBox();
            ((JTextComponent) combo.getEditor().getEditorComponent()).setText("maybe");
            // Queued before the stop: the refusal opens a modal box, and its nested event loop
            // runs the queued closer, letting stopCellEditing return.
            closeNextMessage();
            table.getCellEditor().stopCellEditing();
            assertNotNull(message);
            assertTrue(message.contains(WorkflowStringBank.Invalid_Boolean.getI18n()), message);
            // The refused text leaves the earlier accepted value in place.
            assertEquals("true", xpath.getInputs().getChildText("outputAsList"));

            // A value outside the options of the schema is refused as well.
            closeNextMessage();
            // setValueAt goes through the same check; Float is not among the outputType options,
            // so a box is shown and closed.
            table.setValueAt("Float", rowOf(table, "outputType"), 1);
            assertNotNull(message);
            table.setValueAt("Integer", rowOf(table, "outputType"), 1);
            // Integer is one of the options, so it reaches the inputs.
            assertEquals("Integer", xpath.getInputs().getChildText("outputType"));
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void insertVariableLinksTheRowToAWorkflowInput() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            // Added before the link dialog opens, so its tree lists query under inputs.
            SchemaUtils.addChild(editor.getProcessCell().getInputSchema(), "query", String.class);
            StepCell xpath = add("XPath");
            PropertyPane[] panes = xpath.getProperyPanes(editor, e -> { }, editor.getEditorFrame());
            InputSchemaEditor inputs = find((Container) pane(panes, InputsPane.class), InputSchemaEditor.class);
            CVPropertyTable table = inputs.getPropertyTable();
            int row = rowOf(table, "xpath");
            // The connector button links the selected row, so the xpath row is selected first.
            table.setRowSelectionInterval(row, row);

            // Runs inside the link dialog: picks the workflow input and presses OK.
            SwingUtilities.invokeLater(inNewDialog(dialog -> {
                JTree tree = find(dialog.getContentPane(), JTree.class);
                TreeModel model = tree.getModel();
                Object inputsNode = child(model, model.getRoot(), "inputs");
                // The path runs from the root through inputs to query; child matches a node by its
                // exact text or by a text ending in the name in parentheses.
                tree.setSelectionPath(new TreePath(new Object[] {model.getRoot(), inputsNode, child(model, inputsNode, "query")}));
                button(dialog.getContentPane(), telnerex.components.StringBank.OK.getI18n()).doClick();
            }));
            // The link dialog is modal, so this click returns only after the queued runnable has
            // pressed OK.
            inputs.getPropertyPane().btnConnector.doClick();

            // The link is stored as text naming the input's path in braces, and the table shows
            // the same text.
            assertEquals("xpath:{/workflow/inputs/query}", xpath.getInputs().getChildText("xpath"));
            assertEquals("xpath:{/workflow/inputs/query}", table.getValueAt(row, 1));
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void formDesignerAddsAFieldOfTheChosenType() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            WebFormCell form = (WebFormCell) add("UserInput");
            // No change listener is passed here; the designer is driven directly and its result
            // read after save.
            PropertyPane[] panes = form.getProperyPanes(editor, null, editor.getEditorFrame());
            InteractionInputDesignerPane designer = pane(panes, InteractionInputDesignerPane.class);

            // Runs inside the new-field dialog: names the field, picks Integer and presses OK.
            SwingUtilities.invokeLater(inNewDialog(dialog -> {
                find(dialog.getContentPane(), JTextField.class).setText("retries");
                choose(find(dialog.getContentPane(), JComboBox.class), Integer.class);
                button(dialog.getContentPane(), telnerex.components.StringBank.OK.getI18n()).doClick();
            }));
            // Add opens the new-field dialog modally; the runnable queued above fills it in and
            // closes it before this returns.
            button(designer, WorkflowStringBank.Add.getI18n()).doClick();

            // The interaction's designer offers a spinner for a whole number.
            assertTrue(offers(designer, InputControlType.SPINNER));
            // save writes the designer's fields into the cell's input schema and default values,
            // which the asserts then read.
            designer.save();
            XMLSchema field = SchemaUtils.getChild(form.getInputSchema(), "retries");
            assertNotNull(field);
            assertEquals(Integer.class.getName(), field.getClassName());
            assertNotNull(form.getDefaultValues().getChild("retries"));
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void formDesignerRefusesADefaultBelowTheMinimum() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            WebFormCell form = (WebFormCell) add("UserInput");
            // The field is built directly on the cell, with a range of 1 to 10 and a default of
            // -5, so the designer only has to check it.
            XMLSchema retries = SchemaUtils.getSchema(Integer.class);
            retries.setName("retries");
            retries.setControlType(InputControlType.SPINNER);
            retries.setMinimumValue("1");
            retries.setMaximumValue("10");
            form.getInputSchema().getChildren().add(retries);
            form.getDefaultValues().addContent(new Element("retries").setText("-5"));
            InteractionInputDesignerPane designer = pane(form.getProperyPanes(editor, null, editor.getEditorFrame()), InteractionInputDesignerPane.class);
            // Selecting the first row loads the field into the designer, so save checks its
            // default.
            find(designer, JTree.class).setSelectionRow(0);

            closeNextMessage();
            // save refuses the -5 default with a message box, which the queued closer shuts, and
            // throws an Error.
            assertThrows(Error.class, designer::save);
            assertEquals(WorkflowStringBank.Invalid_Default_Value.getI18n(), message);
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void formDesignerKeepsTheFieldWhoseTypeIsChangedInItsPlace() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            WebFormCell form = (WebFormCell) add("UserInput");
            // Two string fields, each with a default element, so the retyped first field's
            // position can be checked against the second.
            for (String name : new String[] {"first", "second"}) {
                SchemaUtils.addChild(form.getInputSchema(), name, String.class);
                form.getDefaultValues().addContent(new Element(name));
            }
            InteractionInputDesignerPane designer = pane(form.getProperyPanes(editor, null, editor.getEditorFrame()), InteractionInputDesignerPane.class);
            find(designer, JTree.class).setSelectionRow(0);
            // Relies on the first combo found depth-first being the field-type combo.
            choose(find(designer, JComboBox.class), Integer.class);

            designer.save();
            // After retyping, the first field is still first in both the schema and the default
            // values.
            assertEquals(Integer.class.getName(), form.getInputSchema().getChildren().get(0).getClassName());
            assertEquals("first", form.getDefaultValues().getChildren().get(0).getName());
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void generalPaneRefusesATakenUniqueName() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            StepCell first = add("Script");
            // The second Script gets a unique name different from the first, which is then typed
            // into it.
            StepCell second = add("Script");
            // Kept to check that the refused name changes neither the cell nor the table.
            String name = second.getUniqueName();
            PropertyPane[] panes = second.getProperyPanes(editor, e -> { }, editor.getEditorFrame());
            // The General pane's table sits inside a CVBasicEditor, so the search goes through it.
            CVPropertyTable table = find(find((Container) pane(panes, GeneralPane.class), CVBasicEditor.class), CVPropertyTable.class);
            // The row label is the localized UniqueName string, not a schema name.
            int row = rowOf(table, WorkflowStringBank.UniqueName.getI18n());

            assertTrue(table.editCellAt(row, 1));
            JComboBox<?> combo = ((CVDefaultCellEditor) table.getCellEditor()).getComboBox();
            ((JTextComponent) combo.getEditor().getEditorComponent()).setText(first.getUniqueName());
            closeNextMessage();
            table.getCellEditor().stopCellEditing();

            // The closer recorded the duplicate-name message; both the cell and the table keep the
            // old name.
            assertEquals(WorkflowStringBank.DuplicateUniqueName.getI18n(), message);
            assertEquals(name, second.getUniqueName());
            assertEquals(name, table.getValueAt(row, 1));
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void outputsPaneShowsDesignsNotFinishedYet() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            // A super process just dropped has designed no inputs, so it has no outputs.
            assertEquals("", names(outputs(add("SuperProcess"))));

            // An XPath entry whose output is not named yet gives no output.
            StepCell xpaths = add("MultiXPath");
            // Two xpaths entries: the first names its output, the second is empty.
            Element inputs = new Element("inputs");
            inputs.addContent(new Element("xpaths").addContent(new Element("outputName").setText("title")));
            inputs.addContent(new Element("xpaths"));
            xpaths.setInputs(inputs);
            // Only the named entry becomes an output row.
            assertEquals("title", names(outputs(xpaths)));
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void linksInsertedInTheEmailSourceViewAreKept() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            PropertyPane[] panes = add("UserInput").getProperyPanes(editor, e -> { }, editor.getEditorFrame());
            // The email pane of a UserInput activity holds an HTML editor whose tabbed pane
            // switches views.
            HTMLEditorPane html = find((Container) pane(panes, InteractionEmailPane.class), HTMLEditorPane.class);
            JTabbedPane views = find(html, JTabbedPane.class);
            // Switches to the second view, where the link is inserted.
            views.setSelectedIndex(1);

            // Runs inside the URL box: types the address and presses OK.
            SwingUtilities.invokeLater(inNewDialog(dialog -> {
                find(dialog.getContentPane(), JTextField.class).setText("http://example.com/report");
                // The URL box is a standard option pane, so its OK label comes from UIManager.
                button(dialog.getContentPane(), UIManager.getString("OptionPane.okButtonText")).doClick();
            }));
            // Link... opens the URL box modally; the runnable queued above fills it in and presses
            // OK before this returns.
            item(html.getInsertMenu(), "Link...").doClick();
            item(html.getInsertMenu(), WorkflowStringBank.ActionForm.getI18n()).doClick();
            // Switching back to the first view before reading the text checks that both insertions
            // survive the switch.
            views.setSelectedIndex(0);

            assertTrue(html.getText().contains("http://example.com/report"), html.getText());
            assertTrue(html.getText().contains("$FORM_URL$"), html.getText());
        });
    }

    private void open() throws Exception {
        // One context serves both the type map, installed only once per run, and the editor.
        IContext context = StandInServer.start();
        if (PropertyTypeMap.getInstance() == null) {
            PropertyTypeMap.setInstance(new PropertyTypeMap(context));
        }
        // The editor is built on the event thread over an empty workflow definition.
        SwingUtilities.invokeAndWait(() -> editor = CVGraphEditorFrame.createEditor(new WorkflowDefinition(), null, 0, 0, context));
    }

    /**
     * Drops a copy of a palette activity on the workflow, as the palette does.
     */
    private StepCell add(String activity) {
        try {
            // Clones the palette prototype so the prototype itself stays untouched; a failed clone
            // fails the test.
            StepCell cell = (StepCell) editor.getComponentMap().getComponent(ACTIVITIES, activity).clone();
            // Placed at a fixed position with the default cell size.
            cell.setGeometry(new mxGeometry(200, 40, StepCell.DEFAULT_CELL_WIDTH, StepCell.DEFAULT_CELL_HEIGHT));
            editor.getGraphComponent().getGraph().addCell(cell);
            return cell;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Closes the next message box when it shows, keeping its text in message.
     */
    private void closeNextMessage() {
        // Cleared first so a message from an earlier box cannot satisfy a later check.
        message = null;
        SwingUtilities.invokeLater(inNewDialog(dialog -> {
            // String.valueOf also covers a message that is not a String, and a null one.
            message = String.valueOf(find(dialog.getContentPane(), JOptionPane.class).getMessage());
            dialog.dispose();
        }));
    }

    /**
     * Does the action, once run, on the dialog that has opened since this call.
     */
    private static Runnable inNewDialog(Consumer<JDialog> action) {
        // The window list is taken now, so this must be called before the action that opens the
        // dialog; a dialog already open at the call is never chosen.
        Set<Window> before = new HashSet<Window>(Arrays.asList(Window.getWindows()));
        return () -> {
            for (Window window : Window.getWindows()) {
                // The first showing JDialog not in the snapshot is used; an AssertionError here is
                // thrown on the event thread, not in the test's own call.
                if (window instanceof JDialog && window.isShowing() && !before.contains(window)) {
                    action.accept((JDialog) window);
                    return;
                }
            }
            throw new AssertionError("no dialog has opened");
        };
    }

    /**
     * The table of the Outputs pane, among the panes the cell builds.
     */
    private CVPropertyTable outputs(StepCell cell) {
        PropertyPane[] panes = cell.getProperyPanes(editor, e -> { }, editor.getEditorFrame());
        return find((Container) pane(panes, OutputsPane.class), CVPropertyTable.class);
    }

    /**
     * Returns the first pane of the given type, or fails the test.
     */
    private static <T extends PropertyPane> T pane(PropertyPane[] panes, Class<T> type) {
        for (PropertyPane pane : panes) {
            if (type.isInstance(pane)) {
                return type.cast(pane);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String names(CVPropertyTable table) {
        StringBuilder names = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Rows are joined with single spaces; a table with no rows gives the empty string.
            names.append(row > 0 ? " " : "").append(table.getValueAt(row, 0));
        }
        return names.toString();
    }

    private static int rowOf(CVPropertyTable table, String name) {
        for (int row = 0; row < table.getRowCount(); row++) {
            // Matches the first column exactly, so labels must be given in full.
            if (name.equals(table.getValueAt(row, 0))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static Object child(TreeModel model, Object parent, String name) {
        for (int i = 0; i < model.getChildCount(parent); i++) {
            Object child = model.getChild(parent, i);
            // Accepts either the plain name or a label ending in it in parentheses, such as one
            // ending in (query).
            if (child.toString().equals(name) || child.toString().endsWith("(" + name + ")")) {
                return child;
            }
        }
        throw new AssertionError("no node " + name);
    }

    /**
     * Picks the type of the given class in a combo of field types.
     */
    private static void choose(JComboBox<?> types, Class<?> type) {
        // No break: the last matching item is selected, and with no match the selection stays as
        // it was, silently.
        for (int i = 0; i < types.getItemCount(); i++) {
            if (types.getItemAt(i) instanceof XMLSchemaWrapper
                    && ((XMLSchemaWrapper) types.getItemAt(i)).getSchema().getClassName().equals(type.getName())) {
                types.setSelectedIndex(i);
            }
        }
    }

    private static boolean offers(Container container, Object item) {
        for (Component child : container.getComponents()) {
            if (child instanceof JComboBox) {
                JComboBox<?> combo = (JComboBox<?>) child;
                for (int i = 0; i < combo.getItemCount(); i++) {
                    if (item.equals(combo.getItemAt(i))) {
                        return true;
                    }
                }
            }
            // A JComboBox is a Container too, so the search also descends into combos.
            if (child instanceof Container && offers((Container) child, item)) {
                return true;
            }
        }
        return false;
    }

    private static JMenuItem item(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            // getItem gives null for entries that are not menu items, such as separators, so those
            // are skipped.
            if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static AbstractButton button(Container container, String text) {
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                try {
                    // A subtree without the button signals with AssertionError, which is caught so
                    // the search goes on with the next child.
                    return button((Container) child, text);
                } catch (AssertionError e) {
                    // not under this child
                }
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static <T extends Component> T find(Container container, Class<T> type) {
        T found = findOrNull(container, type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends Component> T findOrNull(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            // Pre-order depth-first: a matching child is returned before its own children are
            // searched, so the first match in component order wins.
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = findOrNull((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
