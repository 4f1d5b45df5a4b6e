package telnerex.msgs.Workflow;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition of a workflow as it is saved, exported and shown in the editor's XML tab: its name and
 * description, the values of its inputs, variables and outputs (serialized XML) with their schemas,
 * the OnStart and OnComplete scripts, the start activity and the other activities.
 * The schemas come either as XSD text (inputSchema, variableSchema, outputSchema) or, in the older
 * form, as XMLSchema trees in schema.
 */
public class WorkflowDefinition implements java.io.Serializable {
    private int workflowId;
    private String name;
    private String description;
    private ActivityDefinition start;
    private List<ActivityDefinition> activity;
    private ScriptDefinition onStart;
    private ScriptDefinition onComplete;
    private ProcessSchema schema;
    private String inputs;
    private String variables;
    private String outputs;
    private String inputSchema;
    private String variableSchema;
    private String outputSchema;
    private String uniqueGuid;
    private String configuration;
    private FormProperties formProperties;
    private boolean businessLogic;
    private boolean apiMode;

    public WorkflowDefinition() {
    }

    public int getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(int workflowId) {
        this.workflowId = workflowId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ActivityDefinition getStart() {
        if (start == null) {
            start = new ActivityDefinition();
        }
        return start;
    }

    public void setStart(ActivityDefinition start) {
        this.start = start;
    }

    public List<ActivityDefinition> getActivity() {
        if (activity == null) {
            activity = new ArrayList<ActivityDefinition>();
        }
        return activity;
    }

    public void setActivity(List<ActivityDefinition> activity) {
        this.activity = activity;
    }

    public ScriptDefinition getOnStart() {
        if (onStart == null) {
            onStart = new ScriptDefinition();
        }
        return onStart;
    }

    public void setOnStart(ScriptDefinition onStart) {
        this.onStart = onStart;
    }

    public ScriptDefinition getOnComplete() {
        if (onComplete == null) {
            onComplete = new ScriptDefinition();
        }
        return onComplete;
    }

    public void setOnComplete(ScriptDefinition onComplete) {
        this.onComplete = onComplete;
    }

    /**
     * Schemas of the older form.
     */
    public ProcessSchema getSchema() {
        return getSchema(true);
    }

    /**
     * Null when absent and create is false.
     */
    public ProcessSchema getSchema(boolean create) {
        if (schema == null && create) {
            schema = new ProcessSchema();
        }
        return schema;
    }

    public void setSchema(ProcessSchema schema) {
        this.schema = schema;
    }

    /**
     * Serialized <inputs> element with the input values.
     */
    public String getInputs() {
        return inputs == null ? "" : inputs;
    }

    public void setInputs(String inputs) {
        this.inputs = inputs;
    }

    /**
     * Serialized <variables> element with the variable values.
     */
    public String getVariables() {
        return variables == null ? "" : variables;
    }

    public void setVariables(String variables) {
        this.variables = variables;
    }

    /**
     * Serialized <outputs> element.
     */
    public String getOutputs() {
        return outputs == null ? "" : outputs;
    }

    public void setOutputs(String outputs) {
        this.outputs = outputs;
    }

    /**
     * XSD of the inputs.
     */
    public String getInputSchema() {
        return inputSchema == null ? "" : inputSchema;
    }

    public void setInputSchema(String inputSchema) {
        this.inputSchema = inputSchema;
    }

    /**
     * XSD of the variables.
     */
    public String getVariableSchema() {
        return variableSchema == null ? "" : variableSchema;
    }

    public void setVariableSchema(String variableSchema) {
        this.variableSchema = variableSchema;
    }

    /**
     * XSD of the outputs.
     */
    public String getOutputSchema() {
        return outputSchema == null ? "" : outputSchema;
    }

    public void setOutputSchema(String outputSchema) {
        this.outputSchema = outputSchema;
    }

    /**
     * Unique guid of the workflow, kept across its versions.
     */
    public String getUniqueGuid() {
        return uniqueGuid == null ? "" : uniqueGuid;
    }

    public void setUniqueGuid(String uniqueGuid) {
        this.uniqueGuid = uniqueGuid;
    }

    /**
     * Serialized <configuration> element with the configuration values.
     */
    public String getConfiguration() {
        return configuration == null ? "" : configuration;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    /**
     * Form properties of the inputs form; null when absent and create is false.
     */
    public FormProperties getFormProperties(boolean create) {
        if (formProperties == null && create) {
            formProperties = new FormProperties();
        }
        return formProperties;
    }

    public void setFormProperties(FormProperties formProperties) {
        this.formProperties = formProperties;
    }

    /**
     * Whether the workflow is business logic: its inputs and outputs are not edited.
     */
    public boolean getBusinessLogic() {
        return businessLogic;
    }

    public void setBusinessLogic(boolean businessLogic) {
        this.businessLogic = businessLogic;
    }

    /**
     * Whether the workflow runs in API mode.
     */
    public boolean getApiMode() {
        return apiMode;
    }

    public void setApiMode(boolean apiMode) {
        this.apiMode = apiMode;
    }
}
