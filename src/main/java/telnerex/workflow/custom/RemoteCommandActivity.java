/*
 * Edits a remote command activity in a tabbed dialog whose output schema is not user-defined. The
 * constructor copies the output schema from an activity in the graph editor whose class name is
 * ExecuteCommand, or uses an empty schema if there is none. It then decodes the stored
 * CustomRemoteCommandDefinition and hands it, with the input schema, to the command panel. On OK,
 * the definition is taken back from that panel, given the current inputs XML, encoded together
 * with the schemas and sent to the server as a SetActivityRequest, after which the superclass
 * handler runs.
 */
package telnerex.workflow.custom;

import telnerex.components.Utilities;
import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.common.xml.XMLEncoder;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.CvEntities.ActivityEntity;
import telnerex.msgs.CvEntities.ActivitySetEntity;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.CustomRemoteCommandDefinition;
import telnerex.msgs.Workflow.SetActivityRequest;
import telnerex.net.XMLServerObject;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

/**
 * Editor for remote command activity.
 */
public class RemoteCommandActivity extends CustomActivity
{
    private final CustomGeneralPanel general;
    private final CustomInputEditor inputs;
    private final CustomRemoteCommandPanel editor;
    private final CustomOutputPanel outputs;
    /**
     * Fixed during construction and saved unchanged as the activity's output schema.
     */
    private XMLSchema outputSchema;
    private final Component parent;

    public RemoteCommandActivity(Activity activity, ActivitySetEntity activitySet, CVGraphEditor graphEditor, Component parent)
    {
        super(graphEditor.getContext(), parent);
        this.parent = parent;
        // The loop does not break, so if several activities match the exact class name string, the
        // output schema of the last one wins.
        for (Activity commandActivity : graphEditor.getActivities())
        {
            if (commandActivity.getClassName().equals("telnerex.cte.workflow.activities.ExecuteCommand"))
            {
                outputSchema = new XMLSchema(commandActivity.getActivitySchema().getOutputs());
            }
        }
        // No matching activity was found, so an empty schema is used instead of null.
        if (outputSchema == null)
        {
            outputSchema = new XMLSchema();
        }

        CustomRemoteCommandDefinition definition;
        // An empty definition string means a new activity. A decode failure is printed and
        // replaced by an empty definition, so the dialog still opens.
        if(activity.getDefinition().length() > 0)
        {
            try
            {
                definition = XMLDecoder.decode(activity.getDefinition(), new CustomRemoteCommandDefinition());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                definition = new CustomRemoteCommandDefinition();
            }
        }
        else
        {
            definition = new CustomRemoteCommandDefinition();
        }

        // general panel
        general = new CustomGeneralPanel(activity, activitySet, graphEditor);
        // input panel
        inputs = new CustomInputEditor(activity.getActivitySchema().getInputs(), definition.getInputs(), graphEditor.getContext());
        // custom command panel
        editor = new CustomRemoteCommandPanel(definition, inputs.getSchema(), graphEditor.getContext());
        // custom output panel
        outputs = new CustomOutputPanel(outputSchema);

        // add panels to tabs
        tabbedPane.addTab(WorkflowStringBank.General.getI18n(), general);
        tabbedPane.addTab(WorkflowStringBank.Inputs.getI18n(), inputs);
        tabbedPane.addTab(WorkflowStringBank.Definition.getI18n(), editor);
        tabbedPane.addTab(WorkflowStringBank.Outputs.getI18n(), outputs);

        // select definition tab
        tabbedPane.setSelectedIndex(2);

        // set title of the dialog
        if(activity.getActivity().getActivityName().length() == 0)
        {
            setTitle(WorkflowStringBank.NewCommandActivity.getI18n());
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
        // Indices 0 to 3 map to the labels of the four tabs. Anything else falls back to the
        // superclass.
        switch(tabIndex)
        {
        case 0:
            return WorkflowStringBank.General.getI18n();
        case 1:
            return WorkflowStringBank.Inputs.getI18n();
        case 2:
            return WorkflowStringBank.Definition.getI18n();
        case 3:
            return WorkflowStringBank.Outputs.getI18n();
        }
        return super.getHelpIdExtensionForTab(tabIndex);
    }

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
        activityObject.getActivity().setSchemaNamespace(ActivityType.REMOTE_COMMAND.getBaseActivity().getNamespaceURI());
        activityObject.setDescription(general.getActivityDescription());
        activityObject.setClassName(ActivityType.REMOTE_COMMAND.getActivityClass());

        // get command definition
        CustomRemoteCommandDefinition definition = editor.getDefinition();
        // The inputs XML is taken from the inputs editor at OK time and set on the definition
        // returned by the command panel before encoding.
        definition.setInputs(Util.serializeElement(inputs.getXml()));

        // set schemas
        activityObject.getActivitySchema().setInputs(inputs.getSchema());
        // The saved output schema is the one chosen in the constructor, not anything edited in the
        // dialog.
        activityObject.getActivitySchema().setOutputs(outputSchema);

        // serialize operation definition
        try
        {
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
            // A failed request or response parse shows the message and returns, so the superclass
            // handler runs only when the call completes without throwing.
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
