/*
 * Edits a workflow activity that sends an XML request and then runs a script over the XML
 * response. The constructor decodes the activity's stored XML definition into a
 * CustomOperationDefinition, or uses an empty one, and fills five tabs: general, inputs, XML
 * operation, script and outputs. Both editors get link dialogs that build expressions from the
 * inputs tab's current schema. On OK the tabs are read back into a new Activity, its definition is
 * encoded as XML and sent in a SetActivityRequest. The base class's OK handling runs only after
 * the server call succeeds.
 */
package telnerex.workflow.custom;

import telnerex.components.Utilities;
import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.common.xml.XMLEncoder;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.component.workflow.ExpressionValue;
import telnerex.cte.component.workflow.LinkDialogHandler;
import telnerex.msgs.CvEntities.ActivityEntity;
import telnerex.msgs.CvEntities.ActivitySetEntity;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.CustomOperationDefinition;
import telnerex.msgs.Workflow.ScriptDefinition;
import telnerex.msgs.Workflow.SetActivityRequest;
import telnerex.net.XMLServerObject;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.editors.ScriptEditorPanel;
import telnerex.workflow.properties.editors.XMLEditor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

/**
 * Editor dialog for an XML operation activity: general settings, inputs,
 * the XML request, a script and outputs.
 */
public class XMLOperationActivity extends CustomActivity {

    private CustomGeneralPanel general;
    private CustomInputEditor inputs;
    private final XMLEditor xmlEditor = new XMLEditor();
    private final ScriptEditorPanel scriptEditor = new ScriptEditorPanel();
    private CustomOutputEditor outputs;
    /**
     * The same object is given to the script editor and later stored in the saved definition;
     * nothing else reads the script back, so what is saved is this object's state at OK time.
     */
    private ScriptDefinition scriptDefinition;
    /**
     * Owner window for every error message this dialog shows.
     */
    private Component parent;
    private IContext context;

    public XMLOperationActivity(Activity activity,
                                ActivitySetEntity set,
                                CVGraphEditor graph, Component parent) {
        super(graph.getContext(), parent);
        context = graph.getContext();
        this.parent = parent;

        CustomOperationDefinition customDefinition;

        // An empty definition string skips decoding and starts from a blank definition.
        if (activity.getDefinition().length() > 0) {
            try {
                customDefinition = XMLDecoder.decode(activity.getDefinition(), new CustomOperationDefinition());
            } catch (Exception e) {
                // A definition that fails to decode is logged and replaced by an empty one, so the
                // dialog still opens, and saving will write the empty values.
                e.printStackTrace();
                customDefinition = new CustomOperationDefinition();
            }
        } else {
            customDefinition = new CustomOperationDefinition();
        }

        // When the definition carries no script, a new one is seeded with a comment block
        // explaining how to read the XML response and set outputs.
        if (customDefinition.getScript(false) != null) {
            scriptDefinition = new ScriptDefinition(customDefinition.getScript());
        } else {
            scriptDefinition = new ScriptDefinition();
            scriptDefinition.setScript("/*\n" +
                    "to access xml response use: XML xml = activity.getXmlResponse();\n" +
                    "to retrieve values via xpath you can use: String value = xml.selectSingleNode(\"string(/path/to/node)\");\n" +
                    "to set outputs of the activity use: activity.setOutput(\"outputName\", value);\n" +
                    "*/\n");
        }

        general = new CustomGeneralPanel(activity, set, graph);
        // The editor gets both the declared input schema and the stored input values from the
        // definition.
        inputs = new CustomInputEditor(activity.getActivitySchema().getInputs(),
                        customDefinition.getInputs(), context);
        outputs = new CustomOutputEditor(activity.getActivitySchema().getOutputs(),
                                            customDefinition.getOutputs(), context);

        xmlEditor.setText(customDefinition.getOperation());
        xmlEditor.setLinkDialogHandler(new LinkDialogHandler() {
            @Override
            public ExpressionValue showLinkDialog() {
                // The schema is read when the dialog is shown, so inputs added on the Inputs tab
                // are offered at once; this handler passes true, the script editor's passes false.
                return CustomSelectorDialog.getInputExpression(inputs.getSchema(), context, XMLOperationActivity.this, true);
            }
        });

        scriptEditor.setScript(scriptDefinition);

        scriptEditor.setLinkDialogHandler(new LinkDialogHandler() {
            @Override
            public ExpressionValue showLinkDialog() {
                return CustomSelectorDialog.getInputExpression(inputs.getSchema(), context, XMLOperationActivity.this, false);
            }
        });

        tabbedPane.addTab(WorkflowStringBank.General.getI18n(), general);
        tabbedPane.addTab(WorkflowStringBank.Inputs.getI18n(), inputs);
        tabbedPane.addTab(WorkflowStringBank.XMLInput.getI18n(), xmlEditor);
        tabbedPane.addTab(WorkflowStringBank.Script.getI18n(), scriptEditor);
        tabbedPane.addTab(WorkflowStringBank.Outputs.getI18n(), outputs);
        // Index 2 is the XML input tab, so the dialog opens on the request editor.
        tabbedPane.setSelectedIndex(2);

        if (activity.getActivity().getActivityName().length() == 0) {
            setTitle(WorkflowStringBank.NewOperationActivity.getI18n());
        } else {
            setTitle(activity.getActivity().getActivityName());
        }

        setSize(new Dimension(600, 500));
        setLocationRelativeTo(parent);
    }

    @Override
    protected String getHelpIdExtensionForTab(int tabIndex) {
        // These indices must match the order of the addTab calls in the constructor; reordering
        // tabs needs both changed.
        switch (tabIndex) {
            case 0:
                return WorkflowStringBank.General.getI18n();
            case 1:
                return WorkflowStringBank.Inputs.getI18n();
            case 2:
                return WorkflowStringBank.XMLInput.getI18n();
            case 3:
                return WorkflowStringBank.Script.getI18n();
            case 4:
                return WorkflowStringBank.Outputs.getI18n();
            default:
                return super.getHelpIdExtensionForTab(tabIndex);
        }
    }

    @Override
    public void okButtonActionPerformed(ActionEvent e) {
        // Commits any cell still being edited before the activity entity is read.
        general.stopEditing();
        ActivityEntity ae = general.getActivityEntity();

        // A name of only whitespace is rejected and the dialog stays open.
        if (ae.getActivityName().trim().length() == 0) {
            Utilities.showErrorMessage(parent, WorkflowStringBank.ActivityNameRequired.getI18n());
            return;
        }

        Activity a = new Activity();
        a.setActivity(ae);
        // The namespace and class name always come from ActivityType.XMLOPERATION, whatever the
        // loaded activity held.
        a.getActivity().setSchemaNamespace(
                ActivityType.XMLOPERATION.getBaseActivity().getNamespaceURI()
        );
        a.setDescription(general.getActivityDescription());
        a.setClassName(ActivityType.XMLOPERATION.getActivityClass());

        CustomOperationDefinition def = new CustomOperationDefinition();
        def.setInputs(Util.serializeElement(inputs.getXml()));
        def.setOperation(xmlEditor.getText());
        def.setScript(scriptDefinition);
        def.setOutputs(Util.serializeElement(outputs.getXml()));

        // The schema is stored on the activity apart from the serialized input values in the
        // definition.
        a.getActivitySchema().setInputs(inputs.getSchema());
        a.getActivitySchema().setOutputs(outputs.getOutputSchema());

        try {
            a.setDefinition(XMLEncoder.encode(def));
        } catch (Exception e1) {
            e1.printStackTrace();
            Utilities.showErrorMessage(parent, e1.getMessage());
            return;
        }

        SetActivityRequest sar = new SetActivityRequest();
        sar.setActivity(a);
        sar.setActivitySet(general.getActivitySet());

        XMLServerObject server = XMLServerObject.getInstance(this.getContext());
        try {
            // Any exception from the request or from parsing the response shows its message and
            // returns before super, so the dialog stays open.
            Util.parseResponse(server.requestServer(sar));
        } catch (Exception e1) {
            e1.printStackTrace();
            Utilities.showErrorMessage(parent, e1.getMessage());
            return;
        }
        super.okButtonActionPerformed(e);
    }
}
