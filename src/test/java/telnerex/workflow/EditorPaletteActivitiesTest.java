/*
 * Drives the workflow editor's palette through its own Swing dialogs from the JUnit thread, then
 * checks the result in the palette tree or by asking the server from StandInServer.start through
 * GetActivityRequest. Each test calls open, which puts a new editor in the field that close hides.
 * Dialogs and buttons are found by scanning Window.getWindows every 100 ms in waitFor. Clicks that
 * open a modal dialog are posted with invokeLater, because invokeAndWait would not return until
 * that dialog closed; other clicks use invokeAndWait. The 60 second timeout on each test is the
 * only bound on these polling loops.
 */
package telnerex.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import telnerex.components.StringBank;
import telnerex.cte.common.xml.XMLEncoder;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.CvEntities.ActivityEntity;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.CustomScriptDefinition;
import telnerex.msgs.Workflow.GetActivityRequest;
import telnerex.msgs.Workflow.GetActivityResponse;
import telnerex.msgs.Workflow.SetActivityRequest;
import telnerex.net.XMLServerObject;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.workflow.custom.ActivityType;
import telnerex.workflow.custom.ActivityTypeDialog;
import telnerex.workflow.custom.CustomInputEditor;
import telnerex.workflow.custom.CustomScriptPanel;
import telnerex.workflow.custom.ScriptActivity;
import telnerex.workflow.properties.comp.CVPropertyTable;
import telnerex.workflow.properties.comp.InputParamCreationDialog;

import com.jidesoft.grid.PropertyTableModel;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The palette's own management of the activities, on the editor as CVGraphEditorFrame.createEditor
 * builds it with the stand-in server: a custom activity made with Create Activity (an input added by
 * mistake removed), the operations of a web service imported through Web Services, and an activity
 * exported from its popup menu and imported again under another name, each shown in the palette
 * afterwards.
 */
class EditorPaletteActivitiesTest {
    /**
     * Set by open on the event thread and hidden by close after each test, so every test must call
     * open, directly or through createScript, before close runs.
     */
    private CVGraphEditorFrame editor;

    /**
     * Hides the editor frame inside invokeAndWait, so the Swing change happens on the event
     * thread.
     */
    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.getEditorFrame().setVisible(false));
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void createdScriptActivityKeepsItsInputsOutputAndGroupAfterAnEdit() throws Exception {
        IContext context = StandInServer.start();
        ScriptActivity script = createScript();
        addInput(script, "path");
        addInput(script, "pattern");
        SwingUtilities.invokeAndWait(() -> saveScript(script, "CountLines", "Custom Scripts", "lines"));
        // The palette reloads on a worker thread, so this polls until the folder holds the
        // activity; the exact list also shows that no second entry appeared.
        assertEquals(List.of("CountLines"), waitForActivities("Custom Scripts", 1));

        // Edit, from the activity's popup menu in the palette, and OK unchanged
        popup("CountLines");
        JMenuItem properties = waitFor(JMenuItem.class, WorkflowStringBank.Properties.getI18n());
        // Posted with invokeLater so the test thread is free to wait for the ScriptActivity the
        // click opens.
        SwingUtilities.invokeLater(properties::doClick);
        ScriptActivity edit = waitFor(ScriptActivity.class);
        SwingUtilities.invokeAndWait(() -> button(edit, StringBank.OK.getI18n()).doClick());

        // Read back from the server, so the checks below cover what the edit saved rather than
        // what the dialog showed.
        Activity stored = stored(context, "CountLines");
        assertEquals("Custom Scripts", stored.getActivitySet().getActivitySetName());
        assertEquals(List.of("path", "pattern"), names(stored.getActivitySchema().getInputs()));
        assertEquals(List.of("lines"), names(stored.getActivitySchema().getOutputs()));
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void inputAddedByMistakeToAScriptActivityIsRemovedBeforeItIsSaved() throws Exception {
        IContext context = StandInServer.start();
        ScriptActivity script = createScript();
        addInput(script, "path");
        // Added last, so it is the input Remove acts on below.
        addInput(script, "mistake");
        SwingUtilities.invokeAndWait(() -> {
            // The input just added is the row selected
            JButton remove = button(find(script, CustomInputEditor.class), WorkflowStringBank.Remove.getI18n());
            // A disabled Remove fails here, instead of saving both inputs and failing later on a
            // less clear list.
            assertTrue(remove.isEnabled());
            remove.doClick();
            // Removal and save run in one event-thread task, so nothing else runs between them.
            saveScript(script, "TrimPath", "Trimmed Scripts", "trimmed");
        });
        // The folder is waited for before the server is asked, so the query sees the saved
        // activity.
        waitForActivities("Trimmed Scripts", 1);

        // Only path may remain, since the second input was removed before the save.
        assertEquals(List.of("path"), names(stored(context, "TrimPath").getActivitySchema().getInputs()));
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void outputTypeTypedInAScriptActivityIsRefusedWithAMessage() throws Exception {
        ScriptActivity script = createScript();
        SwingUtilities.invokeAndWait(() -> {
            // Types a type name into each editable combo on the Script tab; the InvalidType
            // message asserted below shows the save must refuse it.
            for (JComboBox<?> combo : all(find(script, CustomScriptPanel.class), JComboBox.class)) {
                if (combo.isEditable()) {
                    combo.setSelectedItem("Fraction");
                }
            }
        });
        // The refusal shows a modal message, which would keep invokeAndWait from returning, so the
        // save is posted with invokeLater.
        SwingUtilities.invokeLater(() -> saveScript(script, "Ratio", "Typed Scripts", "ratio"));
        JOptionPane message = waitFor(JOptionPane.class);
        assertEquals(WorkflowStringBank.InvalidType.getI18n(), message.getMessage());
        SwingUtilities.invokeAndWait(() -> {
            // Closing the message ends the modal wait. The Script dialog must still be showing,
            // which shows the save was refused. It is disposed by hand because its OK did not
            // close it.
            SwingUtilities.getWindowAncestor(message).dispose();
            assertTrue(script.isShowing());
            script.dispose();
        });
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void importedWebServiceOperationsAppearInThePalette(@TempDir Path dir) throws Exception {
        // One port type with two operations, each taking a string symbol and returning a float
        // price, under a service named StockQuoteService. The final assertion expects the palette
        // folder to carry that service name.
        Path wsdl = dir.resolve("stock.wsdl");
        Files.writeString(wsdl, """
                <definitions name="StockQuote" targetNamespace="urn:stock" xmlns:tns="urn:stock"
                    xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns="http://schemas.xmlsoap.org/wsdl/">
                  <message name="SymbolRequest"><part name="symbol" type="xsd:string"/></message>
                  <message name="PriceResponse"><part name="price" type="xsd:float"/></message>
                  <portType name="StockPort">
                    <operation name="GetLastPrice">
                      <input message="tns:SymbolRequest"/><output message="tns:PriceResponse"/>
                    </operation>
                    <operation name="GetOpeningPrice">
                      <input message="tns:SymbolRequest"/><output message="tns:PriceResponse"/>
                    </operation>
                  </portType>
                  <service name="StockQuoteService"/>
                </definitions>
                """);
        open();
        // Found by the name of the button's Action, and clicked later on the event thread.
        click(editor.getEditorPalette(), WorkflowStringBank.WebServices.getI18n());

        WebServiceManagement management = waitFor(WebServiceManagement.class);
        SwingUtilities.invokeAndWait(() -> button(management, WorkflowStringBank.Import.getI18n()).doClick());
        ImportWebService importer = waitFor(ImportWebService.class);
        SwingUtilities.invokeAndWait(() -> {
            // The path goes into the import dialog's first text field, the one find returns in
            // depth-first order.
            find(importer, JTextField.class).setText(wsdl.toString());
            button(importer, StringBank.OK.getI18n()).doClick();
        });
        JOptionPane message = waitFor(JOptionPane.class);
        // The success text is formatted with the count of imported operations: 2, for GetLastPrice
        // and GetOpeningPrice.
        assertEquals(String.format(WorkflowStringBank.Sucessfully_imported_WSDL.getI18n(), 2), message.getMessage());
        SwingUtilities.invokeAndWait(() -> {
            SwingUtilities.getWindowAncestor(message).dispose();
            button(management, StringBank.CLOSE.getI18n()).doClick();
        });

        // Sorted by waitForActivities, so the order here does not depend on the palette's order.
        assertEquals(List.of("GetLastPrice", "GetOpeningPrice"), waitForActivities("StockQuoteService", 2));
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void exportedActivityImportedUnderAnotherNameAppearsInThePalette(@TempDir Path dir) throws Exception {
        IContext context = StandInServer.start();
        // Builds a Script activity by hand. Its namespace and class come from ActivityType.SCRIPT,
        // the same namespace stored uses to look activities up, so the export starts from a known
        // activity.
        Activity activity = new Activity();
        activity.getActivity().setActivityName("TrimText");
        activity.getActivity().setSchemaNamespace(ActivityType.SCRIPT.getBaseActivity().getNamespaceURI());
        activity.setClassName(ActivityType.SCRIPT.getActivityClass());
        activity.setDefinition(XMLEncoder.encode(new CustomScriptDefinition()));
        activity.getActivitySchema().getInputs().setName("inputs");
        activity.getActivitySchema().getOutputs().setName("outputs");
        activity.getActivitySet().setActivitySetName("Exported Scripts");
        SetActivityRequest stored = new SetActivityRequest();
        stored.setActivity(activity);
        // Stored before open, so the palette's first load already lists TrimText.
        Util.parseResponse(XMLServerObject.getInstance(context).requestServer(stored));
        open();

        // Export, from the activity's popup menu in the palette
        popup("TrimText");
        JMenuItem export = waitFor(JMenuItem.class, WorkflowStringBank.Export.getI18n());
        SwingUtilities.invokeLater(export::doClick);
        // Export asks for a destination in a CVFileChooser; selecting the file and approving it on
        // the event thread replaces the user's choice.
        CVFileChooser saver = waitFor(CVFileChooser.class);
        Path file = dir.resolve("TrimText.xml");
        SwingUtilities.invokeAndWait(() -> {
            saver.setSelectedFile(file.toFile());
            saver.approveSelection();
        });
        // The file is written away from the test thread. The loop polls until the file exists and
        // ends with the closing SetActivityRequest tag, so the whole request is written before it
        // is edited.
        while (!Files.exists(file) || !Files.readString(file).trim().endsWith("</SetActivityRequest>")) {
            Thread.sleep(100);
        }
        // Replaces every double-quoted TrimText in the XML, so the import below adds a second
        // activity instead of replacing the first.
        Files.writeString(file, Files.readString(file).replace("\"TrimText\"", "\"TrimTextCopy\""));

        // Import, from the palette's tool bar
        click(editor.getEditorPalette(), WorkflowStringBank.ImportActivity.getI18n());
        JFileChooser opener = waitFor(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            opener.setSelectedFile(file.toFile());
            opener.approveSelection();
        });

        // Both names in one folder show that the original stayed and the import added the copy.
        assertEquals(List.of("TrimText", "TrimTextCopy"), waitForActivities("Exported Scripts", 2));
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void activityFileWhoseSchemaCannotBeReadIsRefusedNotStoredWithoutInputs(@TempDir Path dir) throws Exception {
        IContext context = StandInServer.start();
        // Exported for v10 and renamed in the file: its schema still names the old type
        SetActivityRequest request = new SetActivityRequest();
        // The activity is named RenamedText, but the schema's only complex type is still named
        // TrimText, so the import cannot find the activity's type in its schema.
        request.getActivity().getActivity().setActivityName("RenamedText");
        request.getActivity().getActivity().setSchemaNamespace(ActivityType.SCRIPT.getBaseActivity().getNamespaceURI());
        request.getActivity().setClassName(ActivityType.SCRIPT.getActivityClass());
        request.getActivity().setSchema("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:complexType name=\"TrimText\">"
                + "<xs:sequence><xs:element name=\"inputs\"/><xs:element name=\"outputs\"/></xs:sequence></xs:complexType></xs:schema>");
        request.getActivitySet().setActivitySetName("Renamed Scripts");
        Path file = dir.resolve("RenamedText.xml");
        // Written as a bare SetActivityRequest, the same root the export test waits for, so the
        // file takes the ordinary import path.
        Files.writeString(file, XMLEncoder.encode(request));
        open();

        click(editor.getEditorPalette(), WorkflowStringBank.ImportActivity.getI18n());
        JFileChooser opener = waitFor(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            opener.setSelectedFile(file.toFile());
            opener.approveSelection();
        });

        JOptionPane message;
        // Until the refusal shows, each round checks that the server still has no RenamedText. An
        // import that stored the activity before refusing therefore fails here instead of passing
        // unnoticed.
        while ((message = message("The schema defines no type RenamedText")) == null) {
            assertThrows(Exception.class, () -> stored(context, "RenamedText"), "stored without its inputs");
            Thread.sleep(100);
        }
        // A final copy for the lambda, since message is reassigned in the loop.
        JOptionPane shown = message;
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(shown).dispose());
    }

    @Test
    @Timeout(value = 60, unit = TimeUnit.SECONDS)
    void packageButtonsAreOffOnceTheReimportedListHasNoSelection() throws Exception {
        open();
        click(editor.getEditorPalette(), WorkflowStringBank.ActivityPackages.getI18n());
        PackageManagement packages = waitFor(PackageManagement.class);
        JButton reimport = button(packages, WorkflowStringBank.Reimport.getI18n());
        SwingUtilities.invokeAndWait(() -> {
            JTable table = find(packages, JTable.class);
            // Sends a press, a release and a click to the first row's cell, so the selection goes
            // through the table's own mouse handling as a user's would.
            Rectangle row = table.getCellRect(0, 0, true);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, row.x + 5, row.y + 5, 1, false,
                        MouseEvent.BUTTON1));
            }
            // Posted from inside the event-thread task, so invokeAndWait returns and the test
            // thread can wait for the EngineSelector the click opens, even if that dialog blocks.
            SwingUtilities.invokeLater(reimport::doClick);
        });
        EngineSelector engine = waitFor(EngineSelector.class);
        SwingUtilities.invokeAndWait(() -> button(engine, StringBank.OK.getI18n()).doClick());
        JOptionPane done;
        // The success text is formatted with the name of the refreshed package.
        while ((done = message(String.format(WorkflowStringBank.Successfully_refreshed_import.getI18n(), "telnerex.cte.workflow.activities"))) == null) {
            Thread.sleep(100);
        }
        JOptionPane shown = done;
        SwingUtilities.invokeAndWait(() -> {
            SwingUtilities.getWindowAncestor(shown).dispose();
            // the list read again has no row selected
            assertEquals(-1, find(packages, JTable.class).getSelectedRow());
            // With no row selected after the refresh, both Reimport and Delete must be disabled.
            assertFalse(reimport.isEnabled());
            assertFalse(button(packages, WorkflowStringBank.Delete.getI18n()).isEnabled());
            button(packages, StringBank.CLOSE.getI18n()).doClick();
        });
    }

    /**
     * @return the dialog of a new Script activity, opened with Create Activity in the palette
     */
    private ScriptActivity createScript() throws Exception {
        // Opens a new editor first, so each test that uses createScript gets its own editor.
        open();
        click(editor.getEditorPalette(), WorkflowStringBank.CreateActivity.getI18n());
        ActivityTypeDialog type = waitFor(ActivityTypeDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            find(type, JComboBox.class).setSelectedItem(ActivityType.SCRIPT);
            button(type, StringBank.OK.getI18n()).doClick();
        });
        return waitFor(ScriptActivity.class);
    }

    /**
     * Adds one input through the Add button and the creation dialog it opens. Add is posted with
     * invokeLater inside the event-thread task, so the outer invokeAndWait returns before that
     * dialog shows.
     */
    private static void addInput(ScriptActivity script, String input) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JButton add = button(find(script, CustomInputEditor.class), WorkflowStringBank.Add.getI18n());
            assertTrue(add.isVisible());
            SwingUtilities.invokeLater(add::doClick);
        });
        InputParamCreationDialog creation = waitFor(InputParamCreationDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(WorkflowStringBank.AddNewProperty.getI18n(), creation.getTitle());
            // The input's name goes into the creation dialog's first text field.
            find(creation, JTextField.class).setText(input);
            button(creation, StringBank.OK.getI18n()).doClick();
        });
    }

    /**
     * Names the activity and its group in the dialog's grid, its output on the Script tab, and clicks OK.
     */
    private static void saveScript(ScriptActivity script, String name, String group, String output) {
        // Must run on the event thread, and both callers wrap it. Rows are matched by their
        // localised property names, so row order does not matter; column 1 holds the value.
        PropertyTableModel grid = (PropertyTableModel) find(script, CVPropertyTable.class).getModel();
        for (int row = 0; row < grid.getRowCount(); row++) {
            String property = grid.getRowAt(row).getName();
            if (property.equals(WorkflowStringBank.Name.getI18n())) {
                grid.setValueAt(name, row, 1);
            } else if (property.equals(WorkflowStringBank.Group.getI18n())) {
                grid.setValueAt(group, row, 1);
            }
        }
        // The output name goes into the first text field of the Script tab.
        find(find(script, CustomScriptPanel.class), JTextField.class).setText(output);
        button(script, StringBank.OK.getI18n()).doClick();
    }

    /**
     * @return the Script activity of that name as the server stores it
     */
    private static Activity stored(IContext context, String name) throws Exception {
        // Looks an activity up by its name and the Script base namespace. The refusal test expects
        // this call to throw while no activity of that name is stored.
        GetActivityRequest request = new GetActivityRequest();
        request.setActivity(new ActivityEntity());
        request.getActivity().setActivityName(name);
        request.getActivity().setSchemaNamespace(ActivityType.SCRIPT.getBaseActivity().getNamespaceURI());
        return ((GetActivityResponse) Util.parseResponse(XMLServerObject.getInstance(context).requestServer(request),
                GetActivityResponse.class)).getActivity();
    }

    private void open() throws Exception {
        // Gets the context the editor uses from StandInServer.start, then builds the editor on the
        // event thread with an empty WorkflowDefinition.
        IContext context = StandInServer.start();
        SwingUtilities.invokeAndWait(() -> editor = CVGraphEditorFrame.createEditor(new WorkflowDefinition(), null, 0, 0, context));
    }

    /**
     * Selects that activity in the palette, later on the event thread as a click does, and opens
     * its popup menu.
     */
    private void popup(String activity) throws Exception {
        JTree tree = find(editor.getEditorPalette(), JTree.class);
        // A one-element array carries the path out of the event-thread lambda, which can only
        // capture effectively final locals.
        TreePath[] path = new TreePath[1];
        SwingUtilities.invokeAndWait(() -> {
            path[0] = pathTo(tree.getModel(), new TreePath(tree.getModel().getRoot()), activity);
            // Expanding the parent makes the row visible, so getPathBounds below returns its
            // bounds instead of null.
            tree.expandPath(path[0].getParentPath());
        });
        SwingUtilities.invokeLater(() -> tree.setSelectionPath(path[0]));
        SwingUtilities.invokeAndWait(() -> {
            Rectangle row = tree.getPathBounds(path[0]);
            // The last argument, true, marks the press as a popup trigger. The press lands 5
            // pixels inside the row's bounds.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    row.x + 5, row.y + 5, 1, true));
        });
    }

    /**
     * @return the showing message of that text, null when none shows
     */
    private static JOptionPane message(String text) throws Exception {
        // Scans every showing window on the event thread; when several messages match, the last
        // one found is kept.
        JOptionPane[] found = new JOptionPane[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                for (JOptionPane pane : window.isShowing() ? all(window, JOptionPane.class) : List.<JOptionPane>of()) {
                    found[0] = text.equals(pane.getMessage()) ? pane : found[0];
                }
            }
        });
        return found[0];
    }

    /**
     * Names of the schema's direct children in their stored order, so the assertions compare order
     * as well as content.
     */
    private static List<String> names(XMLSchema schema) {
        List<String> names = new ArrayList<String>();
        for (XMLSchema child : schema.getChildren()) {
            names.add(child.getName());
        }
        return names;
    }

    /**
     * Clicks, later on the event thread, the button of that action's name: the dialog it opens is
     * modal.
     */
    private static void click(Container container, String action) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Matches on the value of the bound Action's NAME, not on the button's text. The
            // return ends the search at the first match. The AssertionError thrown on the event
            // thread reaches the caller as the InvocationTargetException from invokeAndWait.
            for (AbstractButton candidate : all(container, AbstractButton.class)) {
                Action bound = candidate.getAction();
                if (bound != null && action.equals(bound.getValue(Action.NAME))) {
                    SwingUtilities.invokeLater(candidate::doClick);
                    return;
                }
            }
            throw new AssertionError("no button " + action);
        });
    }

    /**
     * @return the sorted names of the activities under the palette's folder of that name, once it
     *         holds that many (the palette reloads on a worker thread)
     */
    private List<String> waitForActivities(String folder, int count) throws Exception {
        // The list is rebuilt each round, so entries dropped by a reload are not counted. The loop
        // stops once at least count names are present; more than count ends it too, and then fails
        // the caller's equality check.
        JTree tree = find(editor.getEditorPalette(), JTree.class);
        List<String> names = new ArrayList<String>();
        while (names.size() < count) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                names.clear();
                TreeModel model = tree.getModel();
                collect(model, model.getRoot(), folder, false, names);
            });
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Depth-first walk. Once a node named folder is reached, inside stays true for its whole
     * subtree, so activities in nested folders count too. The folder node itself is not added, and
     * only TransferableTreeNode nodes are taken. For example, root, then Custom Scripts, then
     * CountLines gives [CountLines] for the folder Custom Scripts.
     */
    private static void collect(TreeModel model, Object node, String folder, boolean inside, List<String> names) {
        if (inside && node instanceof TransferableTreeNode) {
            names.add(node.toString());
        }
        for (int i = 0; i < model.getChildCount(node); i++) {
            collect(model, model.getChild(node, i), folder, inside || folder.equals(node.toString()), names);
        }
    }

    /**
     * Returns the first TransferableTreeNode named activity in depth-first order, or null when
     * none matches.
     */
    private static TreePath pathTo(TreeModel model, TreePath path, String activity) {
        if (path.getLastPathComponent() instanceof TransferableTreeNode && activity.equals(path.getLastPathComponent().toString())) {
            return path;
        }
        for (int i = 0; i < model.getChildCount(path.getLastPathComponent()); i++) {
            TreePath found = pathTo(model, path.pathByAddingChild(model.getChild(path.getLastPathComponent(), i)), activity);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first JButton in depth-first order whose text equals text exactly; it throws
     * instead of returning null, so a missing button fails at once.
     */
    private static JButton button(Container container, String text) {
        for (JButton candidate : all(container, JButton.class)) {
            if (text.equals(candidate.getText())) {
                return candidate;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * @return the button of that type and text in a window, once one shows
     */
    private static <T extends AbstractButton> T waitFor(Class<T> type, String text) throws Exception {
        // Sleeps before each scan, so even a button already showing costs 100 ms; when several
        // match, the last one in the scan wins.
        Object[] found = new Object[1];
        while (found[0] == null) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    for (T candidate : window.isShowing() ? all(window, type) : List.<T>of()) {
                        if (text.equals(candidate.getText())) {
                            found[0] = candidate;
                        }
                    }
                }
            });
        }
        return type.cast(found[0]);
    }

    /**
     * @return the window of that type, or the component of that type in a window, once one shows
     */
    private static <T extends Component> T waitFor(Class<T> type) throws Exception {
        // A showing window of the type itself is taken, otherwise the first such component inside
        // it. The found[0] == null guard keeps the first window that yields one. When a window has
        // no match, find gives null and the scan goes on to the next window.
        Object[] found = new Object[1];
        while (found[0] == null) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && found[0] == null) {
                        found[0] = type.isInstance(window) ? window : find(window, type);
                    }
                }
            });
        }
        return type.cast(found[0]);
    }

    /**
     * Returns the first match in the order of all, or null; callers that chain calls on it need
     * the component to be present.
     */
    private static <T extends Component> T find(Container container, Class<T> type) {
        List<T> found = all(container, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Pre-order and depth-first, so a matching container is listed before its own matching
     * children. Every JComponent is a Container, so the walk descends into each Swing child.
     */
    private static <T extends Component> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }
}
