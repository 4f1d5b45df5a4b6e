/*
 * Edits a script activity whose single output is declared in the script panel. The constructor
 * decodes the stored CustomScriptDefinition into an inputs editor and a script panel. The Outputs
 * tab is a derived view, rebuilt each time it is selected from the script panel's output schema,
 * wrapped under a root named "outputs". On OK, the handler requires an activity name, an output
 * name and a non-null output schema. It then builds a new definition from the script, output name,
 * output type and list flag, encodes it, and sends a SetActivityRequest before the superclass
 * handler runs.
 */
package telnerex.workflow.custom;

import telnerex.components.Utilities;
import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.common.xml.XMLEncoder;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.CvEntities.ActivityEntity;
import telnerex.msgs.CvEntities.ActivitySetEntity;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.CustomScriptDefinition;
import telnerex.msgs.Workflow.SetActivityRequest;
import telnerex.net.XMLServerObject;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.Util;
import telnerex.workflow.WorkflowStringBank;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editor for Script activity.
 */
public class ScriptActivity extends CustomActivity
{
    private final CustomGeneralPanel general;
    private final CustomInputEditor inputs;
    private final CustomScriptPanel script;
    private final CustomOutputPanel outputs;
    private final Component parent;

    public ScriptActivity(Activity activity, ActivitySetEntity activitySet, CVGraphEditor graphEditor, Component parent)
    {
        super(graphEditor.getContext(), parent);
        this.parent = parent;

        CustomScriptDefinition definition;
        // An empty definition string means a new activity. A decode failure is printed and an
        // empty definition is used, so the dialog still opens.
        if(activity.getDefinition().length() > 0)
        {
            try
            {
                definition = XMLDecoder.decode(activity.getDefinition(), new CustomScriptDefinition());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                definition = new CustomScriptDefinition();
            }
        }
        else
        {
            definition = new CustomScriptDefinition();
        }

        // create tab panels
        general = new CustomGeneralPanel(activity, activitySet, graphEditor);
        inputs = new CustomInputEditor(activity.getActivitySchema().getInputs(), definition.getInputs(), graphEditor.getContext());
        // The script panel gets the decoded definition and the input schema, so the inputs editor
        // must exist first.
        script = new CustomScriptPanel(definition, inputs.getSchema(), graphEditor.getContext());
        // Starts empty and is filled only by the tab change listener below.
        outputs = new CustomOutputPanel();

        // add panels to tabs
        tabbedPane.addTab(WorkflowStringBank.General.getI18n(), general);
        tabbedPane.addTab(WorkflowStringBank.Inputs.getI18n(), inputs);
        tabbedPane.addTab(WorkflowStringBank.Script.getI18n(), script);
        tabbedPane.addTab(WorkflowStringBank.Outputs.getI18n(), outputs);

        // select script tab
        tabbedPane.setSelectedIndex(2);

        // refresh outputs when the outputs tab is selected
        tabbedPane.addChangeListener(new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent ce)
                {
                    // Index 3 is the Outputs tab, given the addTab order. Reordering the tabs
                    // breaks this check.
                    if (((JTabbedPane) ce.getSource()).getSelectedIndex() == 3)
                    {
                        XMLSchema schema = new XMLSchema();
                        schema.setName("outputs");
                        if (script.getOutputSchema() != null)
                        {
                            SchemaUtils.addChild(schema, script.getOutputSchema());
                        }
                        outputs.refresh(schema);
                    }
                };
            });

        // set title of the dialog
        if(activity.getActivity().getActivityName().length() == 0)
        {
            setTitle(WorkflowStringBank.NewScriptActivity.getI18n());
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
        switch(tabIndex)
        {
        case 0:
            return WorkflowStringBank.General.getI18n();
        case 1:
            return WorkflowStringBank.Inputs.getI18n();
        case 2:
            return WorkflowStringBank.Script.getI18n();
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
            Utilities.showErrorMessage(WorkflowStringBank.ActivityNameRequired.getI18n());
            return;
        }

        // verify output name
        if (script.getOutputName().trim().length() == 0 )
        {
            Utilities.showErrorMessage(WorkflowStringBank.DefineVariableName.getI18n());
            return;
        }

        // create activity object
        Activity activityObject = new Activity();
        activityObject.setActivity(activity);
        activityObject.setDescription(general.getActivityDescription());
        activityObject.setClassName(ActivityType.SCRIPT.getActivityClass());
        activityObject.getActivity().setSchemaNamespace(ActivityType.SCRIPT.getBaseActivity().getNamespaceURI());

        // serialize objects
        CustomScriptDefinition definition = new CustomScriptDefinition();
        definition.setInputs(Util.serializeElement(inputs.getXml()));
        definition.setScript(script.getScript());
        activityObject.getActivitySchema().setInputs(inputs.getSchema());

        // A null output schema means no valid type was chosen, so an InvalidType error is shown
        // and nothing is sent.
        if (script.getOutputSchema() != null)
        {
            definition.setOutputName(script.getOutputName());
            // The output type is stored as the output schema's class name, and the list flag
            // records whether the output is a list.
            definition.setOutputType(script.getOutputSchema().getClassName());
            definition.setOutputList(script.isList());
            // build the outputs schema
            XMLSchema schema = new XMLSchema();
            schema.setName("outputs");
            SchemaUtils.addChild(schema, script.getOutputSchema());
            activityObject.getActivitySchema().setOutputs(schema);
        }
        else
        {
            Utilities.showErrorMessage(WorkflowStringBank.InvalidType.getI18n());
            return;
        }

        // serialize operation definition
        try
        {
            // If encoding fails, the error is shown and the handler returns without contacting the
            // server.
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
            // handler. Only a call that completes without throwing reaches the superclass handler.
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
