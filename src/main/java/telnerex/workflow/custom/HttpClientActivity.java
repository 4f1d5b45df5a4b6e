/*
 * Edits an HTTP client workflow activity in a tabbed dialog. The constructor decodes the stored
 * definition XML into a CustomOperationDefinition and splits it into inputs, a web request, a
 * script and outputs, each loaded into its own tab. The OK handler reverses this: it re-encodes
 * the editors' current state into a new definition, attaches the input and output schemas, and
 * sends a SetActivityRequest to the server before handing over to the superclass handler. Both
 * link dialog handlers read the inputs editor's schema when they are shown, so whatever the Inputs
 * tab currently holds is what can be linked. Tab positions 0 to 4 follow the order of the addTab
 * calls, and the initial selection and help lookup depend on that order.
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
import telnerex.workflow.properties.editors.HttpClientEditor;
import telnerex.workflow.properties.editors.ScriptEditorPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import org.jdom2.Element;

import workflow.types.WebRequest;

/**
 * Editor for Http client activity.
 */
public class HttpClientActivity extends CustomActivity
{
    private CustomGeneralPanel general;
    private CustomInputEditor inputs;
    private HttpClientEditor editor;
    private final ScriptEditorPanel scriptEditor = new ScriptEditorPanel();
    private CustomOutputEditor outputs;
    /**
     * Set once in the constructor, either copied from the stored definition or created with a
     * default script. The same instance is given to the script editor and later written into the
     * saved definition by okButtonActionPerformed.
     */
    private ScriptDefinition scriptDefinition;
    private Component parent;
    private IContext context;

    public HttpClientActivity(Activity activity, ActivitySetEntity activitySet, CVGraphEditor graphEditor, Component parent)
    {
        super(graphEditor.getContext(), parent);
        this.context = graphEditor.getContext();
        this.parent = parent;
        this.editor = new HttpClientEditor(context, this);
        CustomOperationDefinition definition;
        // An empty definition string means a new activity, so decoding is skipped. If decoding
        // fails, the stack trace is printed and an empty definition is used, so a corrupt stored
        // definition opens as a blank editor instead of aborting the dialog.
        if(activity.getDefinition().length() > 0)
        {
            try
            {
                definition = XMLDecoder.decode(activity.getDefinition(), new CustomOperationDefinition());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                definition = new CustomOperationDefinition();
            }
        }
        else
        {
            definition = new CustomOperationDefinition();
        }

        // A script is copied into a new ScriptDefinition only when the decoded definition carries
        // one. Otherwise the script starts as a comment block listing the calls for reading the
        // XML response and setting outputs.
        if (definition.getScript(false) != null)
        {
            scriptDefinition = new ScriptDefinition(definition.getScript());
        }
        else
        {
            // create default script
            scriptDefinition = new ScriptDefinition();
            scriptDefinition.setScript("/*\n" + "to access xml response use: XML xml = activity.getXmlResponse();\n"
                    + "to retrieve values via xpath you can use: String value = xml.selectSingleNode(\"string(/path/to/node)\");\n"
                    + "to set outputs of the activity use: activity.setOutput(\"outputName\", value);\n" + "*/\n");
        }

        // create main panels on tabs
        general = new CustomGeneralPanel(activity, activitySet, graphEditor);
        // The inputs editor is created before any link handler is registered, because those
        // handlers call inputs.getSchema() when they run.
        inputs = new CustomInputEditor(activity.getActivitySchema().getInputs(), definition.getInputs(), context);
        outputs = new CustomOutputEditor(activity.getActivitySchema().getOutputs(), definition.getOutputs(), context);

        // decode definition xml
        Element operationDefinition = Util.parseXml(definition.getOperation());
        WebRequest webRequest = null;
        // A null parse result gets a fresh WebRequest, so the editor always has a request to load.
        if(operationDefinition == null)
        {
            webRequest = new WebRequest();
        }
        else
        {
            webRequest = HttpClientEditor.decodeRequest(operationDefinition);
        }
        editor.load(webRequest);
        // register custom link dialog
        editor.registerLinkDialogHandler(getDialogHandler());

        // script
        scriptEditor.setScript(scriptDefinition);
        // This handler serves the script editor and passes false as the last argument. The handler
        // from getDialogHandler serves the request editor and passes true. Both use the input
        // schema as it is at click time.
        scriptEditor.setLinkDialogHandler(new LinkDialogHandler()
            {
                @Override
                public ExpressionValue showLinkDialog()
                {
                    return CustomSelectorDialog.getInputExpression(inputs.getSchema(), context, HttpClientActivity.this, false);
                }
            });

        // add panels to tabs
        tabbedPane.addTab(WorkflowStringBank.General.getI18n(), general);
        tabbedPane.addTab(WorkflowStringBank.Inputs.getI18n(), inputs);
        tabbedPane.addTab(WorkflowStringBank.Definition.getI18n(), editor);
        tabbedPane.addTab(WorkflowStringBank.Script.getI18n(), scriptEditor);
        tabbedPane.addTab(WorkflowStringBank.Outputs.getI18n(), outputs);

        // select definition tab
        tabbedPane.setSelectedIndex(2);

        // set title of the dialog
        if(activity.getActivity().getActivityName().length() == 0)
        {
            setTitle(WorkflowStringBank.NewHttpClientActivity.getI18n());
        }
        else
        {
            setTitle(activity.getActivity().getActivityName());
        }

        // set dialog size and position it relative to parent component
        setSize(new Dimension(600, 500));
        setLocationRelativeTo(parent);
    }

    @Override
    protected String getHelpIdExtensionForTab(int tabIndex)
    {
        // Each index returns the same localized label used as that tab's title. Any index outside
        // 0 to 4 falls back to the superclass.
        switch(tabIndex)
        {
        case 0:
            return WorkflowStringBank.General.getI18n();
        case 1:
            return WorkflowStringBank.Inputs.getI18n();
        case 2:
            return WorkflowStringBank.Definition.getI18n();
        case 3:
            return WorkflowStringBank.Script.getI18n();
        case 4:
            return WorkflowStringBank.Outputs.getI18n();
        }
        return super.getHelpIdExtensionForTab(tabIndex);
    }

    /**
     * Returns a new handler on each call. The constructor registers it with the HTTP request
     * editor.
     */
    protected LinkDialogHandler getDialogHandler()
    {
        return new LinkDialogHandler()
            {
                @Override
                public ExpressionValue showLinkDialog()
                {
                    return CustomSelectorDialog.getInputExpression(inputs.getSchema(), context, HttpClientActivity.this, true);
                }
            };
    }

    /**
     * Every early return leaves super.okButtonActionPerformed uncalled. So a blank name, an
     * encoding error or a server error keeps this dialog's state and nothing further happens after
     * the message.
     */
    @Override
    public void okButtonActionPerformed(ActionEvent ae)
    {
        // stop table editing to retain table values
        general.stopEditing();

        // ok button was pressed, save or update the node and close the dialog
        ActivityEntity activity = general.getActivityEntity();

        // verify activity name
        if(activity.getActivityName().trim().length() == 0)
        {
            Utilities.showErrorMessage(parent, WorkflowStringBank.ActivityNameRequired.getI18n());
            return;
        }

        // create activity object
        Activity activityObject = new Activity();
        activityObject.setActivity(activity);
        // The namespace and class name come from ActivityType.HTTPCLIENT, which identifies the
        // saved activity's type regardless of what the general panel supplied.
        activityObject.getActivity().setSchemaNamespace(ActivityType.HTTPCLIENT.getBaseActivity().getNamespaceURI());
        activityObject.setDescription(general.getActivityDescription());
        activityObject.setClassName(ActivityType.HTTPCLIENT.getActivityClass());

        // serialize editors to xml
        Element webRequest = HttpClientEditor.encodeRequest(editor.getWebRequest());
        // The definition is built fresh from the current editors, not from the one decoded in the
        // constructor, so it contains only inputs, operation, script and outputs.
        CustomOperationDefinition definition = new CustomOperationDefinition();
        definition.setInputs(Util.serializeElement(inputs.getXml()));
        definition.setOperation(Util.serializeElement(webRequest));
        definition.setScript(scriptDefinition);
        definition.setOutputs(Util.serializeElement(outputs.getXml()));
        activityObject.getActivitySchema().setInputs(inputs.getSchema());
        activityObject.getActivitySchema().setOutputs(outputs.getOutputSchema());

        // serialize operation definition
        try
        {
            // If encoding fails, the error is shown and nothing is sent.
            activityObject.setDefinition(XMLEncoder.encode(definition));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utilities.showErrorMessage(parent, e.getMessage());
            return;
        }

        // set activity
        SetActivityRequest request = new SetActivityRequest();
        request.setActivity(activityObject);
        request.setActivitySet(general.getActivitySet());

        // send request
        XMLServerObject server = XMLServerObject.getInstance(getContext());
        try
        {
            // An exception from the request or from parsing its response is shown and stops the
            // handler. The superclass handler is reached only when this call completes without
            // throwing.
            Util.parseResponse(server.requestServer(request));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utilities.showErrorMessage(parent, e.getMessage());
            return;
        }

        // call super
        super.okButtonActionPerformed(ae);
    }

}
