/*
 * Holds the workflow editor's user-facing wording as enum constants. Each constant carries its
 * default English wording in the text attribute of a @Text annotation and gives its display string
 * through getI18n. When the enum class is initialised, Java creates every constant first. Only
 * then does the static resourceBundle initialiser run, passing the trailing _END_ constant to
 * CVResourceBundle.getBundle. getI18n hands that shared bundle and the constant to
 * EnumUtil.getI18n, then keeps the result in the constant's own i18nString field, so later calls
 * skip the lookup. Some texts still hold %s or {n} placeholders, which callers fill after getI18n
 * returns.
 */
package telnerex.workflow;

import telnerex.cte.I18nAware;
import telnerex.cte.common.xml.Externalise;
import telnerex.cte.common.xml.Text;
import telnerex.cte.util.EnumUtil;
import telnerex.i18n.CVResourceBundle;

import java.util.ResourceBundle;

/**
 * This enumeration contains all user facing strings in the workflow editor.
 */
@Externalise
public enum WorkflowStringBank implements I18nAware {
    /**
     * Callers refer to a constant, while the visible wording lives only in the annotation's text
     * attribute. A search for a string seen on screen therefore has to look at the text
     * attributes, not the constant names, which often differ from the wording.
     */
    @Text(
        text = "Show/Hide Activity Sets"
    )
    ShowHideActivitySets,
    @Text(
        text = "Palette Menu"
    )
    PaletteMenu,
    @Text(
        text = "Browse for activity jar file."
    )
    Browse_for_jar,
    @Text(
        text = "Add Child"
    )
    AddChild,
    @Text(
        text = "Select Child"
    )
    SelectChild,
    /**
     * null_message is an ordinary enum constant whose text is the two words shown; it is not Java
     * null and takes part in getI18n like every other entry.
     */
    @Text(
        text = "null message"
    )
    null_message,
    @Text(
        text = "Lost connection with debugger"
    )
    DebuggerConnectionLost,
    @Text(
        text = "Version Comment"
    )
    VersionComment,
    @Text(
        text = "Select Type"
    )
    SelectType,
    @Text(
        text = "Enable"
    )
    Enable,
    @Text(
        text = "Disable"
    )
    Disable,
    @Text(
        text = "Send Email"
    )
    SendEmail,
    @Text(
        text = "Enable reply via email"
    )
    EnableReplyViaEmail,
    /**
     * The text begins with <html> and carries a <br /> tag, so a component that renders such text
     * as HTML shows it on two lines; shown as plain text, the tags appear literally.
     */
    @Text(
        text = "<html>Create an activity based on a user defined<br />command with custom inputs</html>"
    )
    CustomCommandDescription,
    @Text(
        text = "<html>Create an activity based on a user defined<br />script with custom inputs</html>"
    )
    CustomScriptDescription,
    @Text(
        text = "<html>Create an activity based on a user defined<br />http request with custom inputs</html>"
    )
    CustomHttpClientDescription,
    /**
     * This is the last of four activity descriptions that share the same <html> form and differ
     * only in the noun before "with custom inputs". The matching titles appear further down as
     * NewCommandActivity, NewScriptActivity, NewHttpClientActivity and NewOperationActivity.
     */
    @Text(
        text = "<html>Create an activity based on a user defined<br />xml operation with custom inputs</html>"
    )
    CustomOperationDescription,
    @Text(
        text = "Operation"
    )
    Operation,
    @Text(
        text = "XML Input"
    )
    XMLInput,
    @Text(
        text = "HTTP Client"
    )
    HTTPClient,
    @Text(
        text = "XML Operation"
    )
    XMLOperation,
    @Text(
        text = "Activity Sets could not be loaded."
    )
    Activity_Load_Error,
    @Text(
        text = "You must select an engine."
    )
    SelectAnEngine,
    @Text(
        text = "Possible Values"
    )
    PossibleValues,
    @Text(
        text = "cannot edit default value due to complex type"
    )
    DefaultValue_ComplexType,
    @Text(
        text = "Optional"
    )
    Optional,
    @Text(
        text = "Required"
    )
    Required,
    @Text(
        text = "Validate"
    )
    Validate,
    @Text(
        text = "Match Whole Word"
    )
    MatchWholeWord,
    @Text(
        text = "Match Case"
    )
    MatchCase,
    /**
     * This entry sets localise = false, unlike most entries around it. The same flag appears again
     * on MoveDown, RestartInterval, Timeout, ForEach, ForEachExpression and ForEachVar. It is also
     * on _END_ and on the two fields at the bottom.
     */
    @Text(
        text = "Move Up",
        localise = false
    )
    MoveUp,
    @Text(
        text = "Move Down",
        localise = false
    )
    MoveDown,
    /**
     * Unlike DeleteConfirmation further down, this confirmation has no %s placeholder. It is shown
     * as a fixed sentence with nothing substituted.
     */
    @Text(
        text = "Are you sure you want to delete the interaction"
    )
    InteractionDeleteConfirmation,
    @Text(
        text = "The interaction was already completed"
    )
    InteractionCompleted,
    @Text(
        text = "The interaction was cancelled"
    )
    InteractionCancelled,
    @Text(
        text = "There are no actions available for this job"
    )
    NoActionsAvailable,
    /**
     * The %s is a java.util.Formatter specifier that getI18n leaves in place, so the caller
     * substitutes the job. For example, String.format(text, "1234") gives "Actions for job 1234".
     * Passing no argument makes String.format throw MissingFormatArgumentException.
     */
    @Text(
        text = "Actions for job %s"
    )
    WorkflowActionsForJob,
    @Text(
        text = "Http Preview"
    )
    HttpPreview,
    @Text(
        text = "Actions History"
    )
    ActionsHistory,
    @Text(
        text = "Customize"
    )
    Customize,
    @Text(
        text = "Schema"
    )
    Schema,
    @Text(
        text = "Deployment Date"
    )
    DeploymentDate,
    @Text(
        text = "Deploy to"
    )
    DeployTo,
    @Text(
        text = "Disabled"
    )
    Disabled,
    @Text(
        text = "Hidden"
    )
    Hidden,
    @Text(
        text = "Import from"
    )
    ImportFrom,
    @Text(
        text = "Import to"
    )
    ImportTo,
    @Text(
        text = "Workflow Definitions"
    )
    WorkflowDefinitions,
    @Text(
        text = "Workflow Job History"
    )
    Workflow_Job_History,
    @Text(
        text = "Execute Workflow"
    )
    ExecuteWorkflow,
    @Text(
        text = "Execute"
    )
    Execute,
    @Text(
        text = "Email"
    )
    Email,
    @Text(
        text = "Execute On"
    )
    ExecuteOn,
    @Text(
        text = "Select the workflows you want to deploy"
    )
    SelectWorkflowsToDeploy,
    @Text(
        text = "Select the workflow engines you want to deploy"
    )
    SelectEnginesToDeployTo,
    @Text(
        text = "Status"
    )
    Status,
    @Text(
        text = "State"
    )
    State,
    @Text(
        text = "Start Time"
    )
    StartTime,
    @Text(
        text = "End Time"
    )
    EndTime,
    @Text(
        text = "Restarts"
    )
    Restarts,
    @Text(
        text = "Attempts"
    )
    Attempts,
    @Text(
        text = "Tracking Id"
    )
    TrackingId,
    @Text(
        text = "Failure Reason"
    )
    FailureReason,
    @Text(
        text = "Failed to retrieve workflow inputs"
    )
    FailedToRetrieveInputs,
    @Text(
        text = "Execute if previous activity status is"
    )
    ActivityStatus,
    @Text(
        text = "Workflow Engine"
    )
    WorkflowEngine,
    @Text(
        text = "Run workflow on:"
    )
    RunWorkflowOn,
    @Text(
        text = "Completion Status"
    )
    CompletionStatus,
    @Text(
        text = "Workflow Completed"
    )
    WorkflowCompleted,
    @Text(
        text = "Unknown"
    )
    Unknown,
    @Text(
        text = "URL"
    )
    URL,
    @Text(
        text = "URL Parameters"
    )
    URLParameters,
    @Text(
        text = "Post Parameters"
    )
    PostParameters,
    @Text(
        text = "Post Content"
    )
    PostContent,
    @Text(
        text = "Content Type"
    )
    ContentType,
    @Text(
        text = "Headers"
    )
    Headers,
    @Text(
        text = "Method"
    )
    Method,
    @Text(
        text = "Post Type"
    )
    PostType,
    @Text(
        text = "Last Refreshed"
    )
    LastRefreshed,
    @Text(
        text = "Workflow Engines"
    )
    WorkflowEngines,
    @Text(
        text = "Workflow"
    )
    Workflow,
    @Text(
        text = "Subject"
    )
    Subject,
    @Text(
        text = "Repeat"
    )
    Repeat,
    @Text(
        text = "Title"
    )
    Title,
    @Text(
        text = "Submitted"
    )
    Submitted,
    @Text(
        text = "Process Block"
    )
    ProcessBlock,
    @Text(
        text = "Workflow Output"
    )
    WorkflowOutput,
    @Text(
        text = "Workflow Outputs"
    )
    WorkflowOutputs,
    @Text(
        text = "Workflows"
    )
    Workflows,
    @Text(
        text = "Properties"
    )
    Properties,
    @Text(
        text = "Invalid custom activity"
    )
    InvalidCustomActivity,
    @Text(
        text = "Clone"
    )
    Clone,
    @Text(
        text = "Overview"
    )
    Overview,
    @Text(
        text = "XML"
    )
    XML,
    @Text(
        text = "Palette"
    )
    Palette,
    @Text(
        text = "Process"
    )
    Process,
    @Text(
        text = "General"
    )
    General,
    @Text(
        text = "Security"
    )
    Security,
    /**
     * An enum constant is a static field of this type. Inside this enum body, a simple name in an
     * expression resolves to a field before a type. So System.out or System.currentTimeMillis()
     * written here would refer to this constant, not java.lang.System; new code in this file must
     * spell out java.lang.System.
     */
    @Text(
        text = "System"
    )
    System,
    @Text(
        text = "System Variables"
    )
    SystemVariables,
    @Text(
        text = "Property"
    )
    Property,
    @Text(
        text = "Name"
    )
    Name,
    @Text(
        text = "Namespace"
    )
    Namespace,
    @Text(
        text = "Generic"
    )
    Generic,
    @Text(
        text = "Workflow Response"
    )
    WorkflowResponse,
    @Text(
        text = "Index"
    )
    Index,
    @Text(
        text = "Default"
    )
    Default,
    /**
     * Version1 through Version3, and Version10 further down, carry their number inside the text
     * rather than through a %s placeholder. Each numbered label therefore needs its own constant.
     */
    @Text(
        text = "Version 1"
    )
    Version1,
    @Text(
        text = "Version 2"
    )
    Version2,
    @Text(
        text = "Version 3"
    )
    Version3,
    @Text(
        text = "Pop Up"
    )
    PopUp,
    @Text(
        text = "Full Page"
    )
    FullPage,
    @Text(
        text = "Tooltip"
    )
    ToolTip,
    @Text(
        text = "Control Type"
    )
    ControlType,
    @Text(
        text = "Value"
    )
    Value,
    @Text(
        text = "Execute when condition is:"
    )
    TransitionConditionValue,
    @Text(
        text = "Select True/False"
    )
    SelectTrueFalse,
    @Text(
        text = "Enter switch value"
    )
    SwitchCommentValue,
    @Text(
        text = "Definition Inputs"
    )
    DefinitionInputs,
    @Text(
        text = "Definition Variables"
    )
    DefinitionVariables,
    @Text(
        text = "Live Inputs"
    )
    LiveInputs,
    @Text(
        text = "Live Variables"
    )
    LiveVariables,
    @Text(
        text = "Inputs"
    )
    Inputs,
    @Text(
        text = "Definition"
    )
    Definition,
    @Text(
        text = "Debug"
    )
    Debug,
    @Text(
        text = "Depreciated"
    )
    Depreciated,
    @Text(
        text = "Actual Inputs"
    )
    Actual_Inputs,
    @Text(
        text = "Script"
    )
    Script,
    @Text(
        text = "Immediate"
    )
    Immediate,
    @Text(
        text = "Log"
    )
    Log,
    @Text(
        text = "SQL Batch"
    )
    SQLBatch,
    @Text(
        text = "Parameters"
    )
    Parameters,
    @Text(
        text = "Content"
    )
    Content,
    @Text(
        text = "Select Language:"
    )
    SelectLanguage,
    @Text(
        text = "Java"
    )
    Java,
    @Text(
        text = "Define an output variable on the Script tab"
    )
    DefineVariableName,
    @Text(
        text = "Outputs"
    )
    Outputs,
    @Text(
        text = "Variables"
    )
    Variables,
    @Text(
        text = "Configuration"
    )
    Configuration,
    @Text(
        text = "Import"
    )
    Import,
    @Text(
        text = "Import Activity"
    )
    ImportActivity,
    /**
     * The "(Optional)" suffix is part of the wording, as in Host_Optional further down. Nothing in
     * this enum makes the related value optional.
     */
    @Text(
        text = "Impersonation (Optional)"
    )
    Impersonation_Optional,
    @Text(
        text = "Import canceled"
    )
    ImportCanceled,
    @Text(
        text = "Import complete"
    )
    ImportComplete,
    @Text(
        text = "Export complete"
    )
    ExportComplete,
    @Text(
        text = "Bulk Import"
    )
    BulkImport,
    @Text(
        text = "Bulk Export"
    )
    BulkExport,
    @Text(
        text = "Exported"
    )
    Exported,
    /**
     * Here %s sits between single quotes, so String.format(text, "/tmp/out") gives "Invalid
     * directory specified '/tmp/out'". If this text went through java.text.MessageFormat instead,
     * the single quotes would be read as quoting and would not appear.
     */
    @Text(
        text = "Invalid directory specified '%s'"
    )
    InvalidDirectory,
    /**
     * The entries that follow supply the wording for the choices around this question:
     * ExecuteExisting, ExecuteWithoutSaving and SaveAndExecute, with Cancel after them.
     */
    @Text(
        text = "Do you want to save and execute the new version or execute existing version?"
    )
    ExecuteModifiedWorkflowMessage,
    @Text(
        text = "Execute Existing"
    )
    ExecuteExisting,
    @Text(
        text = "Execute Without Saving"
    )
    ExecuteWithoutSaving,
    @Text(
        text = "Save And Execute"
    )
    SaveAndExecute,
    @Text(
        text = "Cancel"
    )
    Cancel,
    /**
     * CancelImportMessage and CancelImport form a message and short-label pair.
     * CancelDeployMessage and CancelDeployment below repeat the pattern for deployment.
     */
    @Text(
        text = "Are you sure you want to cancel the import?"
    )
    CancelImportMessage,
    @Text(
        text = "Cancel Import"
    )
    CancelImport,
    @Text(
        text = "Are you sure you want to cancel the deployment?"
    )
    CancelDeployMessage,
    @Text(
        text = "Cancel Deployment"
    )
    CancelDeployment,
    @Text(
        text = "Refresh"
    )
    Refresh,
    @Text(
        text = "Reimport"
    )
    Reimport,
    @Text(
        text = "Imports"
    )
    Imports,
    @Text(
        text = "OnStart Script"
    )
    OnStartScript,
    @Text(
        text = "OnComplete Script"
    )
    OnCompleteScript,
    @Text(
        text = "Base"
    )
    BaseSet,
    @Text(
        text = "Start"
    )
    Start,
    @Text(
        text = "End"
    )
    End,
    /**
     * The unit, seconds, exists only in the label text. Nothing here converts or checks the value
     * entered against it.
     */
    @Text(
        text = "Length (Seconds)"
    )
    Length_Seconds,
    @Text(
        text = "Assign Values"
    )
    Assign_Values,
    @Text(
        text = "OnEnter Script"
    )
    OnEnterScript,
    @Text(
        text = "OnExit Script"
    )
    OnExitScript,
    @Text(
        text = "Activity Inputs"
    )
    ActivityInputs,
    @Text(
        text = "Activity Group"
    )
    ActivityGroup,
    @Text(
        text = "Activity Name"
    )
    ActivityName,
    @Text(
        text = "Activity name required"
    )
    ActivityNameRequired,
    @Text(
        text = "Select an activity from the list to locate"
    )
    SelectionRequired,
    @Text(
        text = "Display Name"
    )
    DisplayName,
    @Text(
        text = "Description"
    )
    Description,
    @Text(
        text = "Tags"
    )
    Tags,
    /**
     * The constant name UpdateAvailable and its text "Updates" do not match word for word. Search
     * by the text attribute when tracing on-screen wording back to code.
     */
    @Text(
        text = "Updates"
    )
    UpdateAvailable,
    @Text(
        text = "Interactive"
    )
    Interactive,
    @Text(
        text = "Start interactive session"
    )
    StartInteractiveSession,
    @Text(
        text = "Embedded"
    )
    Embedded,
    @Text(
        text = "Separate job"
    )
    SeparateJob,
    @Text(
        text = "Job"
    )
    Job,
    @Text(
        text = "API"
    )
    API,
    @Text(
        text = "Mode"
    )
    Mode,
    @Text(
        text = "Show in web console"
    )
    ShowWebConsole,
    @Text(
        text = "Execute in web console"
    )
    ExecuteWebConsole,
    @Text(
        text = "Manual Percent Complete"
    )
    ManualPercentComplete,
    @Text(
        text = "Proactive Support"
    )
    ProActiveSupport,
    /**
     * The three BL constants show wording unrelated to their names: BLMessage reads "Message
     * Name", BLProcessing reads "Execute When" and BLExecutedBy reads "Module".
     */
    @Text(
        text = "Message Name"
    )
    BLMessage,
    @Text(
        text = "Execute When"
    )
    BLProcessing,
    @Text(
        text = "Module"
    )
    BLExecutedBy,
    @Text(
        text = "Pre-Processing"
    )
    PreProcessing,
    @Text(
        text = "Post-Processing"
    )
    PostProcessing,
    @Text(
        text = "Continue after max restarts"
    )
    ContinueOnFailure,
    @Text(
        text = "Skip creating attempt"
    )
    SkipAttemptCreation,
    @Text(
        text = "Execute as job"
    )
    ExecuteAsJob,
    @Text(
        text = "Execute as"
    )
    ExecuteAs,
    @Text(
        text = "Maximum restarts"
    )
    MaximumRestarts,
    @Text(
        text = "Deployed"
    )
    Deployed,
    @Text(
        text = "Workflow has not been deployed, do you want to deploy it?"
    )
    WorkflowDeploymentQuestion,
    @Text(
        text = "Deployed on"
    )
    Deployed_on,
    @Text(
        text = "Not Deployed"
    )
    NotDeployed,
    @Text(
        text = "Workflow has no deployment information"
    )
    NoDeploymentInformation,
    /**
     * UniqueName opens a group of four entries. InvalidUniqueName and DuplicateUniqueName are
     * plain sentences, while UpdateReferencedVariables needs two values filled in.
     */
    @Text(
        text = "Unique Name"
    )
    UniqueName,
    @Text(
        text = "Invalid unique name specified"
    )
    InvalidUniqueName,
    @Text(
        text = "Duplicate unique name found"
    )
    DuplicateUniqueName,
    /**
     * The two %s specifiers are filled in argument order. String.format(text, "oldVar", "newVar")
     * asks whether to update references of [oldVar] to [newVar], and swapping the arguments
     * reverses the question. Supplying one argument throws MissingFormatArgumentException.
     */
    @Text(
        text = "Do you want to update all references of the unique name [%s] to the new unique name [%s]?"
    )
    UpdateReferencedVariables,
    @Text(
        text = "Update References"
    )
    UpdateReferences,
    @Text(
        text = "Repeat Until"
    )
    RepeatUntil,
    /**
     * The minutes unit is stated only in the label, as in Timeout below. Like MoveUp, this entry
     * sets localise = false.
     */
    @Text(
        text = "Restart Interval (minutes)",
        localise = false
    )
    RestartInterval,
    @Text(
        text = "Timeout (minutes)",
        localise = false
    )
    Timeout,
    /**
     * ForEach, ForEachExpression and ForEachVar all set localise = false. Keep the flag consistent
     * across the three if any of them changes.
     */
    @Text(
        text = "For Each",
        localise = false
    )
    ForEach,
    @Text(
        text = "For Each Expression",
        localise = false
    )
    ForEachExpression,
    @Text(
        text = "For Each Var",
        localise = false
    )
    ForEachVar,
    @Text(
        text = "Service Location"
    )
    ServiceLocation,
    @Text(
        text = "End Point"
    )
    EndPoint,
    @Text(
        text = "Export"
    )
    Export,
    @Text(
        text = "Export v10"
    )
    ExportV10,
    @Text(
        text = "Browse"
    )
    Browse,
    @Text(
        text = "Workflow Name"
    )
    WorkflowName,
    @Text(
        text = "Creator"
    )
    Creator,
    @Text(
        text = "Modified"
    )
    Modified,
    @Text(
        text = "WSDL Location"
    )
    WSDL_Location,
    @Text(
        text = "Service URL"
    )
    Service_URL,
    @Text(
        text = "Version"
    )
    Version,
    @Text(
        text = "Failed to retrieve version details"
    )
    VersionChangeFailure,
    @Text(
        text = "Job is already running latest version"
    )
    VersionChangeNotRequired,
    @Text(
        text = "Change workflow job to latest version?"
    )
    VersionChangeQuestion,
    @Text(
        text = "Edit Version"
    )
    EditVersion,
    @Text(
        text = "Edit Comment"
    )
    EditComment,
    @Text(
        text = "Workflow Diff"
    )
    WorkflowDiff,
    @Text(
        text = "Owner"
    )
    Owner,
    @Text(
        text = "Host (Optional)"
    )
    Host_Optional,
    @Text(
        text = "Enabled"
    )
    Enabled,
    @Text(
        text = "Enable Email Approval"
    )
    EnableEmailApproval,
    @Text(
        text = "Email Server"
    )
    EmailServer,
    @Text(
        text = "Email Approval Enabled"
    )
    EmailApprovalEnabled,
    @Text(
        text = "Mailbox"
    )
    Mailbox,
    @Text(
        text = "Folder"
    )
    Folder,
    @Text(
        text = "Username"
    )
    Username,
    @Text(
        text = "Password"
    )
    Password,
    @Text(
        text = "Confirm Password"
    )
    ConfirmPassword,
    @Text(
        text = "Passwords do not match"
    )
    PasswordsNotMatch,
    @Text(
        text = "Host cannot be empty"
    )
    HostCannotBeBlank,
    @Text(
        text = "Mailbox cannot be empty"
    )
    MailboxCannotBeBlank,
    @Text(
        text = "Folder cannot be empty"
    )
    FolderCannotBeBlank,
    @Text(
        text = "Client"
    )
    Client,
    @Text(
        text = "Workflow Inputs"
    )
    WorkflowInputs,
    @Text(
        text = "Workflow Variables"
    )
    WorkflowVariables,
    /**
     * SetNULL holds the wording "Set NULL". The bracketed marker "<NULL>" further down is a
     * separate constant, NULL_VALUE, so changing one does not affect the other.
     */
    @Text(
        text = "Set NULL"
    )
    SetNULL,
    @Text(
        text = "Transition Name"
    )
    TransitionName,
    @Text(
        text = "Condition"
    )
    Condition,
    @Text(
        text = "Transitions"
    )
    Transitions,
    @Text(
        text = "Incoming Transitions"
    )
    IncomingTransitions,
    @Text(
        text = "Outgoing Transitions"
    )
    OutgoingTransitions,
    @Text(
        text = "Add Inputs"
    )
    AddInputs,
    @Text(
        text = "Target Activity Inputs"
    )
    TargetActivityInputs,
    @Text(
        text = "Error saving workflow"
    )
    Error_saving_workflow,
    @Text(
        text = "Error executing workflow"
    )
    Error_executing_workflow,
    @Text(
        text = "Error editing workflow"
    )
    Error_editing_workflow,
    @Text(
        text = "Error exporting workflow"
    )
    Error_exporting_workflow,
    @Text(
        text = "Error deleting workflow"
    )
    Error_deleting_workflow,
    @Text(
        text = "Error deploying workflow"
    )
    Error_Deploying_Workflow,
    @Text(
        text = "Successfully deployed workflow"
    )
    Successfully_deployed_workflow,
    @Text(
        text = "Successfully refreshed workflow"
    )
    Successfully_refreshed_workflow,
    @Text(
        text = "Cannot move activity to ungrouped"
    )
    Cannot_move_activity,
    @Text(
        text = "Cannot move activity set to ungrouped"
    )
    Cannot_move_activityset,
    @Text(
        text = "Error opening workflow definition"
    )
    Error_opening_definition,
    @Text(
        text = "The version for this workflow has been pruned"
    )
    WorkflowVersionRemoved,
    @Text(
        text = "The workflow no longer exists on the CommServe"
    )
    WorkflowRemoved,
    @Text(
        text = "Error parsing XML"
    )
    Error_parsing_xml,
    /**
     * The %s is wrapped in square brackets by the text itself. String.format(text, "count") gives
     * "Variable [count] already exists", so callers pass the bare name without brackets.
     */
    @Text(
        text = "Variable [%s] already exists"
    )
    Variable_already_exists,
    @Text(
        text = "Utility name [%s] already present"
    )
    Utility_name_already_present,
    @Text(
        text = "File name"
    )
    FileName,
    @Text(
        text = "File name cannot be empty"
    )
    File_name_cannot_be_empty,
    @Text(
        text = "Could not retrieve wsdl from %s"
    )
    Error_Retrieving_WSDL,
    @Text(
        text = "wsdl namespace [%s] is already assigned to location [%s]"
    )
    Location_Error,
    @Text(
        text = "no operations found in WSDL document"
    )
    NoOperations,
    @Text(
        text = "Workflow is in read-only mode due to missing required edit capability"
    )
    WorkflowMissingEditCapability,
    @Text(
        text = "Any changes on this tab will not be saved"
    )
    WorkflowDebugOnlyMessage,
    @Text(
        text = "Workflow is read-only"
    )
    WorkflowReadOnly,
    @Text(
        text = "Waiting for response from workflow"
    )
    WaitingOnDebuggerResponse,
    /**
     * The single %s receives the locking user's name. For example, String.format(text, "jdoe")
     * gives "Workflow is locked by user [jdoe]".
     */
    @Text(
        text = "Workflow is locked by user [%s]"
    )
    WorkflowLockedByUser,
    @Text(
        text = "Workflow engine is required."
    )
    WorkflowEngineRequired,
    @Text(
        text = "Missing one or more required inputs."
    )
    MissingRequiredInputs,
    @Text(
        text = "Missing or invalid workflow inputs."
    )
    MissingInputs,
    @Text(
        text = "Some of the activities used in this workflow are missing from the activities list. The workflow may appear incomplete because of this."
    )
    MissingWorkflowActivities,
    @Text(
        text = "Invalid workflow name."
    )
    InvalidWorkflowName,
    @Text(
        text = "Invalid workflow definition file."
    )
    InvalidDefinitionFile,
    @Text(
        text = "Workflow name already exists."
    )
    WorkflowNameAlreadyExists,
    @Text(
        text = "Error parsing wsdl from %s"
    )
    Error_Parsing_WSDL,
    @Text(
        text = "Error loading WSDL document"
    )
    Error_Loading_WSDL,
    @Text(
        text = "Error saving WSDL activities"
    )
    Error_Saving_WSDL,
    /**
     * The three package messages each take one %s for the package name. Their constant names do
     * not match the wording: Successfully_removed_import reads "removed package" and
     * Successfully_refreshed_import reads "reimported package".
     */
    @Text(
        text = "Successfully imported package %s"
    )
    Successfully_imported_package,
    @Text(
        text = "Successfully removed package %s"
    )
    Successfully_removed_import,
    @Text(
        text = "Successfully reimported package %s"
    )
    Successfully_refreshed_import,
    @Text(
        text = "Successfully imported all workflows."
    )
    Workflows_Import_Success,
    @Text(
        text = "Failed to import the definitions %s."
    )
    Workflows_Import_Failed,
    /**
     * Here %s is filled by String.format with any argument, a number included. String.format(text,
     * 3) gives "Successfully imported 3 activities."
     */
    @Text(
        text = "Successfully imported %s activities."
    )
    Sucessfully_imported_WSDL,
    @Text(
        text = "No activities were imported"
    )
    No_activities_were_imported,
    @Text(
        text = "Image could not be created/saved"
    )
    Image_could_not_be_saved,
    @Text(
        text = "Image saved successfully"
    )
    Image_saved,
    @Text(
        text = "Workflow name cannot be empty."
    )
    Workflow_name_cannot_be_empty,
    @Text(
        text = "Action name cannot be empty."
    )
    Action_name_cannot_be_empty,
    @Text(
        text = "The changes to the workflow will not take effect until it is deployed to the workflow engine. Do you want to deploy the workflow now?"
    )
    DeployWorkflowChangesWarning,
    @Text(
        text = "The workflow editor window must be closed to avoid overwriting data. Do you want to save your changes and continue?"
    )
    CloseWindowWarning,
    @Text(
        text = "WSDL location cannot be empty."
    )
    WSDL_location_cannot_be_empty,
    @Text(
        text = "Error saving web service schema"
    )
    Error_saving_web_service_schema,
    @Text(
        text = "Error saving web service activity [%s]"
    )
    Error_saving_web_service_activity,
    @Text(
        text = "Go"
    )
    Go,
    @Text(
        text = "Image name cannot be empty."
    )
    Image_name_cannot_be_empty,
    @Text(
        text = "Save Workflow As:"
    )
    Save_Workflow_As,
    @Text(
        text = "Output Variable:"
    )
    OutputVariable,
    @Text(
        text = "Variable Name:"
    )
    Variable_Name,
    @Text(
        text = "Folder:"
    )
    FolderColon,
    @Text(
        text = "Populate Process Inputs:"
    )
    PopulateInputs,
    @Text(
        text = "Populate Process Variables:"
    )
    PopulateVariables,
    @Text(
        text = "Show Grid"
    )
    ShowGrid,
    @Text(
        text = "Show Ruler"
    )
    ShowRuler,
    /**
     * SearchForActivities and SearchActivity hold identical text. Changing the wording in one
     * leaves the other as it is, so both must be edited to keep them alike.
     */
    @Text(
        text = "Search for Activities:"
    )
    SearchForActivities,
    @Text(
        text = "Search for Activities:"
    )
    SearchActivity,
    @Text(
        text = "workflow does not contain activity with name [%s]"
    )
    CouldNotFindActivity,
    @Text(
        text = "Search"
    )
    Search,
    @Text(
        text = "Find"
    )
    Find,
    @Text(
        text = "Clear"
    )
    Clear,
    @Text(
        text = "Utility Class:"
    )
    Utility_Class,
    @Text(
        text = "Variable Type:"
    )
    Variable_Type,
    @Text(
        text = "Output Type:"
    )
    Output_Type,
    @Text(
        text = "Activity Type:"
    )
    Activity_Type,
    @Text(
        text = "Create as list"
    )
    CreateAsList,
    @Text(
        text = "Output as list"
    )
    OutputAsList,
    @Text(
        text = "Input Name:"
    )
    Input_Name,
    @Text(
        text = "Variable name cannot be empty."
    )
    Variable_name_cannot_be_empty,
    @Text(
        text = "Invalid variable name."
    )
    Invalid_variable_name,
    @Text(
        text = "Invalid type"
    )
    InvalidType,
    @Text(
        text = "You search did not produce any results"
    )
    NoResults,
    @Text(
        text = "Utility class cannot be empty"
    )
    Utility_class_cannot_be_empty,
    @Text(
        text = "You have made changes to the workflow that have not been saved. Do you want to save the changes before exiting?"
    )
    Lose_Changes,
    @Text(
        text = "Do you want to stop debugging?"
    )
    StopDebugging,
    /**
     * The %s receives the file name, inserted mid-sentence. For example, String.format(text,
     * "flow.xml") gives "The file flow.xml already exists. Do you want to replace the existing
     * file?"
     */
    @Text(
        text = "The file %s already exists. Do you want to replace the existing file?"
    )
    Replace_File,
    @Text(
        text = "Overwrite file"
    )
    Ovewrite_file,
    @Text(
        text = "Test"
    )
    Test,
    @Text(
        text = "Activity"
    )
    Activity,
    @Text(
        text = "Start Up Path"
    )
    StartUpPath,
    @Text(
        text = "Command"
    )
    Command,
    @Text(
        text = "Arguments"
    )
    Arguments,
    @Text(
        text = "Batch Command"
    )
    Batch_Command,
    @Text(
        text = "Activity Sets"
    )
    ActivitySets,
    @Text(
        text = "Shapes"
    )
    Shapes,
    @Text(
        text = "Images"
    )
    Images,
    @Text(
        text = "Symbols"
    )
    Symbols,
    @Text(
        text = "File"
    )
    File,
    @Text(
        text = "New"
    )
    New,
    @Text(
        text = "Create Activity"
    )
    CreateActivity,
    @Text(
        text = "Reload"
    )
    Reload,
    @Text(
        text = "Open File"
    )
    OpenFile,
    @Text(
        text = "Import Stencil"
    )
    ImportStencil,
    /**
     * This text uses a java.text.MessageFormat index, {1}, not %s. MessageFormat.format(text, "a",
     * "b") gives "Stencil imported as b". Given only one argument, MessageFormat leaves "{1}" in
     * the output. String.format would also leave {1} untouched, since it is not a Formatter
     * specifier.
     */
    @Text(
        text = "Stencil imported as {1}"
    )
    StencilImported,
    @Text(
        text = "All supported formats"
    )
    AllSupportedFormats,
    @Text(
        text = "Image contains no diagram data"
    )
    ImageContainsNoDiagramData,
    @Text(
        text = "Step Over"
    )
    StepOver,
    @Text(
        text = "Save"
    )
    Save,
    @Text(
        text = "Save As"
    )
    SaveAs,
    @Text(
        text = "Save Image"
    )
    SaveImage,
    @Text(
        text = "Page Setup"
    )
    PageSetup,
    @Text(
        text = "Print"
    )
    Print,
    @Text(
        text = "Exit"
    )
    Exit,
    @Text(
        text = "Edit"
    )
    Edit,
    @Text(
        text = "Read Only"
    )
    ReadOnly,
    @Text(
        text = "Searchable"
    )
    Searchable,
    @Text(
        text = "Edit capabilities required to open workflow"
    )
    EditCapabilitiesRequired,
    /**
     * The angle brackets in EditPopup, PropertyCreationPopup, SelectPopup, NULL_VALUE and
     * ForEachValue are part of the wording. getI18n returns them unchanged as part of the text.
     */
    @Text(
        text = "<Edit...>"
    )
    EditPopup,
    @Text(
        text = "<Other...>"
    )
    PropertyCreationPopup,
    @Text(
        text = "<Select...>"
    )
    SelectPopup,
    @Text(
        text = "<NULL>"
    )
    NULL_VALUE,
    /**
     * The %s inside the brackets takes the loop subject. String.format(text, "item") gives
     * "<ForEach: item>".
     */
    @Text(
        text = "<ForEach: %s>"
    )
    ForEachValue,
    @Text(
        text = "Undo"
    )
    Undo,
    @Text(
        text = "Redo"
    )
    Redo,
    @Text(
        text = "Cut"
    )
    Cut,
    @Text(
        text = "Copy"
    )
    Copy,
    @Text(
        text = "Paste"
    )
    Paste,
    @Text(
        text = "Insert Variable"
    )
    InsertVariable,
    @Text(
        text = "Insert"
    )
    Insert,
    @Text(
        text = "Check Syntax"
    )
    CheckSyntax,
    @Text(
        text = "Delete"
    )
    Delete,
    @Text(
        text = "Job Management"
    )
    JobManagement,
    /**
     * The workflow name goes between single quotes through %s. For example, String.format(text,
     * "Backup") gives "Are you sure you want to delete the workflow 'Backup'". MessageFormat would
     * read the quotes as quoting, so this text must go through String.format.
     */
    @Text(
        text = "Are you sure you want to delete the workflow '%s'"
    )
    DeleteConfirmation,
    @Text(
        text = "Are you sure you want to take ownership of the workflow"
    )
    OwnershipConfirmation,
    @Text(
        text = "Confirm"
    )
    Confirm,
    @Text(
        text = "Confirm Deletion"
    )
    ConfirmDeletion,
    @Text(
        text = "Confirm Deploy"
    )
    ConfirmDeploy,
    @Text(
        text = "Add"
    )
    Add,
    @Text(
        text = "Action"
    )
    Action,
    /**
     * The text ends with a space after the colon, so plain concatenation works: "Action: " +
     * "Approve" gives "Action: Approve". Action above holds the bare word without colon or space.
     */
    @Text(
        text = "Action: "
    )
    ActionColon,
    @Text(
        text = "Action Form URL"
    )
    ActionForm,
    @Text(
        text = "Open Form"
    )
    OpenForm,
    @Text(
        text = "Actions"
    )
    Actions,
    @Text(
        text = "Preview"
    )
    Preview,
    @Text(
        text = "Add Variable"
    )
    AddVariable,
    @Text(
        text = "Add To List"
    )
    AddToList,
    /**
     * The constant AutoConfigure shows the word "Assign". Searching the code for visible text must
     * therefore go through the text attribute.
     */
    @Text(
        text = "Assign"
    )
    AutoConfigure,
    @Text(
        text = "Populate"
    )
    Populate,
    @Text(
        text = "Automatically assign activity inputs on connect"
    )
    AutoAssignInputs,
    @Text(
        text = "Automatically deploy workflow on save"
    )
    AutoDeployOnSave,
    @Text(
        text = "Show deployment indicator message"
    )
    DeploymentIndicatorMessage,
    @Text(
        text = "Show comment dialog on save"
    )
    VersionCommentMessage,
    @Text(
        text = "Show comment dialog on deploy"
    )
    DeployCommentMessage,
    /**
     * DoNoShowThisMessageAgain and DoNotShowWarningMessageAgain differ in wording only by the
     * final period. They are separate constants, so each keeps its own text.
     */
    @Text(
        text = "Do not show this message again"
    )
    DoNoShowThisMessageAgain,
    @Text(
        text = "Do not display the warning message for Customize for Web option from Look and Feel."
    )
    DoNotShowWarningMessage,
    @Text(
        text = "Do not show this message again."
    )
    DoNotShowWarningMessageAgain,
    @Text(
        text = "Close the current window and go to the web page."
    )
    CloseAndGo,
    @Text(
        text = "Do not close the current window and go to the web page."
    )
    DoNotCloseAndGo,
    /**
     * AskAutoDeploy and AlwaysAutoDeploy read as two alternative labels for one deploy setting.
     * AutoDeployOnNewEngine follows as a separate option.
     */
    @Text(
        text = "Ask to deploy"
    )
    AskAutoDeploy,

    @Text(
        text = "Always deploy"
    )
    AlwaysAutoDeploy,
    @Text(
        text = "Auto deploy when a new workflow engine is installed"
    )
    AutoDeployOnNewEngine,
    @Text(
        text = "Asynchronous"
    )
    Asynchronous,
    @Text(
        text = "Automatically create workflow inputs"
    )
    AutoCreateInputs,
    @Text(
        text = "Do not automatically create workflow inputs or variables"
    )
    AutoCreateOff,
    @Text(
        text = "Automatically create workflow variables"
    )
    AutoCreateVariables,
    @Text(
        text = "Automatically deploy on save"
    )
    AutoDeploy,
    @Text(
        text = "Copy inputs up to process"
    )
    CopyInputs,
    /**
     * Like the custom activity descriptions, this text starts with <html> and breaks with <br/>. A
     * component rendering it as HTML shows two lines.
     */
    @Text(
        text = "<html>Automatically connect newly added activity to the last<br/>activity</html>"
    )
    AutoConnect,
    @Text(
        text = "Auto Inputs"
    )
    AutoInputs,
    @Text(
        text = "Monitor"
    )
    Monitor,
    @Text(
        text = "Remove"
    )
    Remove,
    @Text(
        text = "Change Type"
    )
    ChangeType,
    @Text(
        text = "Close"
    )
    Close,
    @Text(
        text = "Deployment Results"
    )
    DeploymentResults,
    @Text(
        text = "Success"
    )
    Success,
    @Text(
        text = "Deploying the selected workflows. This may take some time."
    )
    DeployingWorkflowsMessage,
    /**
     * The first %s takes the workflow and the second the engine. String.format(text, "Backup",
     * "engine1") gives "Deploying workflow Backup to workflow engine engine1. This operation may
     * take some time."
     */
    @Text(
        text = "Deploying workflow %s to workflow engine %s. This operation may take some time."
    )
    DeployingWorkflowMessage,
    /**
     * The three package messages keep the same argument order as DeployingWorkflowMessage: package
     * first, engine second. Callers can then pass arguments to all four the same way.
     */
    @Text(
        text = "Importing package %s to workflow engine %s. This operation may take some time."
    )
    ImportingPackageMessage,
    @Text(
        text = "Reimporting package %s on workflow engine %s. This operation may take some time."
    )
    ReimportingPackageMessage,
    @Text(
        text = "Removing package %s from workflow engine %s. This operation may take some time."
    )
    RemovingPackageMessage,
    @Text(
        text = "Deploying Workflow"
    )
    DeployingWorkflow,
    @Text(
        text = "Activity Package"
    )
    ActivityPackage,
    @Text(
        text = "Deploying Workflows"
    )
    DeployingWorkflows,
    @Text(
        text = "Workflow Suspended"
    )
    WorkflowSuspended,
    @Text(
        text = "Stop"
    )
    Stop,
    @Text(
        text = "Next"
    )
    Next,
    @Text(
        text = "Previous"
    )
    Previous,
    @Text(
        text = "Continue"
    )
    Continue,
    @Text(
        text = "Publish"
    )
    Publish,
    @Text(
        text = "Retry"
    )
    Retry,
    @Text(
        text = "Set Activity"
    )
    SetActivity,
    @Text(
        text = "Resume"
    )
    Resume,
    /**
     * The %s goes inside parentheses after "Search". For example, String.format(text, "5") gives
     * "Search (5)".
     */
    @Text(
        text = "Search (%s)"
    )
    SearchTitle,
    @Text(
        text = "Select"
    )
    Select,
    @Text(
        text = "New Activity Type"
    )
    NewActivityType,
    @Text(
        text = "New Command Activity"
    )
    NewCommandActivity,
    @Text(
        text = "New Script Activity"
    )
    NewScriptActivity,
    @Text(
        text = "New HttpClient Activity"
    )
    NewHttpClientActivity,
    @Text(
        text = "New Operation Activity"
    )
    NewOperationActivity,
    @Text(
        text = "Select All"
    )
    SelectAll,
    @Text(
        text = "Select None"
    )
    SelectNone,
    @Text(
        text = "Warning"
    )
    Warning,
    @Text(
        text = "View"
    )
    View,
    @Text(
        text = "Page Layout"
    )
    PageLayout,
    @Text(
        text = "Antialias"
    )
    Antialias,
    @Text(
        text = "Grid"
    )
    Grid,
    @Text(
        text = "Options"
    )
    Options,
    @Text(
        text = "Settings"
    )
    Settings,
    @Text(
        text = "Rulers"
    )
    Rulers,
    @Text(
        text = "Zoom"
    )
    Zoom,
    @Text(
        text = "Custom"
    )
    Custom,
    @Text(
        text = "Zoom In"
    )
    ZoomIn,
    @Text(
        text = "Zoom Out" 
    )
    ZoomOut,
    @Text(
        text = "Page" 
    )
    Page,
    @Text(
        text = "Width"
    )
    Width,
    @Text(
        text = "Height"
    )
    Height,
    @Text(
        text = "Actual Size" 
    )
    ActualSize,
    @Text(
        text = "Format" 
    )
    Format,
    @Text(
        text = "Form"
    )
    Form,
    @Text(
        text = "Form-Data"
    )
    FormData,
    @Text(
        text = "Raw-Data"
    )
    RawData,
    @Text(
        text = "Data" 
    )
    Data,
    @Text(
        text = "Alignment" 
    )
    Alignment,
    @Text(
        text = "Left" 
    )
    Left,
    @Text(
        text = "Center" 
    )
    Center,
    @Text(
        text = "Right"
    )
    Right,
    @Text(
        text = "Top"
    )
    Top,
    @Text(
        text = "Middle"
    )
    Middle,
    @Text(
        text = "Bottom"
    )
    Bottom,
    @Text(
        text = "ellipse" 
    )
    Ellipse,
    @Text(
        text = "Word wrap" 
    )
    WordWrap,
    @Text(
        text = "No word wrap" 
    )
    NoWordWrap,
    @Text(
        text = "Fontcolor"
    )
    Fontcolor,
    @Text(
        text = "Linecolor"
    )
    Linecolor,
    @Text(
        text = "Fillcolor"
    )
    Fillcolor,
    @Text(
        text = "Gradient"
    )
    Gradient,
    @Text(
        text = "Label"
    )
    Label,
    @Text(
        text = "Label Fill"
    )
    LabelFill,
    @Text(
        text = "Label Border"
    )
    LabelBorder,
    @Text(
        text = "Position"
    )
    Position,
    @Text(
        text = "Shadow" 
    )
    Shadow,
    @Text(
        text = "Opacity" 
    )
    Opacity,
    @Text(
        text = "Text opacity" 
    )
    TextOpacity,
    @Text(
        text = "Hide"
    )
    Hide,
    @Text(
        text = "Connector"
    )
    Connector,
    @Text(
        text = "Straight"
    )
    Straight,
    @Text(
        text = "Horizontal" 
    )
    Horizontal,
    @Text(
        text = "Vertical" 
    )
    Vertical,
    @Text(
        text = "Curved" 
    )
    Curved,
    @Text(
        text = "Entity Relation" 
    )
    EntityRelation,
    @Text(
        text = "Arrow" 
    )
    Arrow,
    @Text(
        text = "Plain" 
    )
    Plain,
    @Text(
        text = "Rounded" 
    )
    Rounded,
    @Text(
        text = "Orthogonal" 
    )
    Orthogonal,
    @Text(
        text = "Dashed" 
    )
    Dashed,
    @Text(
        text = "Linewidth" 
    )
    Linewidth,
    @Text(
        text = "Linestart" 
    )
    Linestart,
    @Text(
        text = "Open"
    )
    Open,
    @Text(
        text = "Import Definition"
    )
    Import_Definition,
    @Text(
        text = "Export Definition"
    )
    Export_Definition,
    @Text(
        text = "Classic" 
    )
    Classic,
    @Text(
        text = "Block"
    )
    Block,
    @Text(
        text = "Diamond"
    )
    Diamond,
    @Text(
        text = "Oval" 
    )
    Oval,
    @Text(
        text = "None"
    )
    None,
    @Text(
        text = "Size" 
    )
    Size,
    @Text(
        text = "Lineend" 
    )
    Lineend,
    @Text(
        text = "Spacing" 
    )
    Spacing,
    @Text(
        text = "Source spacing" 
    )
    SourceSpacing,
    @Text(
        text = "target spacing" 
    )
    TargetSpacing,
    @Text(
        text = "Perimeter" 
    )
    Perimeter,
    @Text(
        text = "Global" 
    )
    Global,
    @Text(
        text = "Direction"
    )
    Direction,
    @Text(
        text = "North"
    )
    North,
    @Text(
        text = "East" 
    )
    East,
    @Text(
        text = "South" 
    )
    South,
    @Text(
        text = "West"
    )
    West,
    @Text(
        text = "Rotate Label" 
    )
    RotateLabel,
    @Text(
        text = "Rotation"
    )
    Rotation,
    /**
     * The 0-360 range appears only in the label. No value is checked against it here, and the same
     * holds for Opacity0_100 further down.
     */
    @Text(
        text = "Rotation (0-360)" 
    )
    Rotation0_360,
    @Text(
        text = "Image"
    )
    Image,
    @Text(
        text = "Style"
    )
    Style,
    @Text(
        text = "Shape"
    )
    Shape,
    @Text(
        text = "Home"
    )
    Home,
    @Text(
        text = "Enter group"
    )
    EnterGroup,
    @Text(
        text = "Exit group" 
    )
    ExitGroup,
    @Text(
        text = "Group" 
    )
    Group,
    @Text(
        text = "Ungroup" 
    )
    Ungroup,
    @Text(
        text = "Remove from group"
    )
    RemoveFromGroup,
    @Text(
        text = "Update group bounds"
    )
    UpdateGroupBounds,
    @Text(
        text = "Collapse"
    )
    Collapse,
    @Text(
        text = "Expand"
    )
    Expand,
    @Text(
        text = "To Back"
    )
    ToBack,
    @Text(
        text = "To Front"
    )
    ToFront,
    @Text(
        text = "Align"
    )
    Align,
    @Text(
        text = "Autosize"
    )
    Autosize,
    @Text(
        text = "Diagram"
    )
    Diagram,
    @Text(
        text = "Outline"
    )
    Outline,
    @Text(
        text = "Background"
    )
    Background,
    @Text(
        text = "Background Color"
    )
    BackgroundColor,
    @Text(
        text = "Background Image"
    )
    BackgroundImage,
    @Text(
        text = "Page background"
    )
    PageBackground,
    @Text(
        text = "Layout"
    )
    Layout,
    /**
     * As with System and String, the constant List takes precedence in expressions inside this
     * enum. If java.util.List were imported, List.of(...) written here would resolve to this
     * constant, while List used as a type would still mean the interface.
     */
    @Text(
        text = "List"
    )
    List,
    @Text(
        text = "entries"
    )
    entries,
    @Text(
        text = "Icon"
    )
    Icon,
    @Text(
        text = "Align Vertically" 
    )
    AlignVertical,
    @Text(
        text = "Align Horizontally" 
    )
    AlignHorizontal,
    @Text(
        text = "Vertical Partition" 
    )
    VerticalPartition,
    @Text(
        text = "Horizontal Partition" 
    )
    HorizontalPartition,
    @Text(
        text = "Vertical Stack" 
    )
    VerticalStack,
    @Text(
        text = "Horizontal Stack" 
    )
    HorizontalStack,
    @Text(
        text = "Vertical Tree" 
    )
    VerticalTree,
    @Text(
        text = "Horizontal Tree" 
    )
    HorizontalTree,
    @Text(
        text = "Parallel Edges" 
    )
    ParallelEdges,
    @Text(
        text = "Edge Labels" 
    )
    PlaceEdgeLabels,
    @Text(
        text = "Organic" 
    )
    OrganicLayout,
    @Text(
        text = "Circle" 
    )
    CircleLayout,
    @Text(
        text = "Selection"
    )
    Selection,
    @Text(
        text = "Select Path"
    )
    SelectPath,
    @Text(
        text = "Select Directed Path"
    )
    SelectDirectedPath,
    @Text(
        text = "Select Tree"
    )
    SelectTree,
    @Text(
        text = "Select Directed Tree"
    )
    SelectDirectedTree,
    @Text(
        text = "Stylesheet"
    )
    Stylesheet,
    @Text(
        text = "Basic Style"
    )
    BasicStyle,
    @Text(
        text = "Default Style"
    )
    DefaultStyle,
    @Text(
        text = "Display"
    )
    Display,
    @Text(
        text = "Buffering"
    )
    Buffering,
    @Text(
        text = "Dirty"
    )
    Dirty,
    @Text(
        text = "Center Page"
    )
    CenterPage,
    @Text(
        text = "Center Zoom"
    )
    CenterZoom,
    @Text(
        text = "Zoom to Selection"
    )
    ZoomToSelection,
    @Text(
        text = "Prefer Pagesize"
    )
    PreferPageSize,
    @Text(
        text = "Page Breaks"
    )
    PageBreaks,
    @Text(
        text = "Tolerance"
    )
    Tolerance,
    @Text(
        text = "Grid Size"
    )
    GridSize,
    @Text(
        text = "Grid Color"
    )
    GridColor,
    @Text(
        text = "Dot"
    )
    Dot,
    @Text(
        text = "Line"
    )
    Line,
    @Text(
        text = "Cross"
    )
    Cross,
    @Text(
        text = "Drag and Drop"
    )
    DragAndDrop,
    @Text(
        text = "Drag Enabled"
    )
    DragEnabled,
    @Text(
        text = "Drop Enabled"
    )
    DropEnabled,
    @Text(
        text = "Image Preview"
    )
    ImagePreview,
    @Text(
        text = "Labels"
    )
    Labels,
    @Text(
        text = "HTML"
    )
    HTML,
    /**
     * HTML and TEXT hold one-word texts. MESSAGE_STYLE and MESSAGE_TYPE, which follow, end with a
     * colon and read as labels for such choices.
     */
    @Text(
        text = "TEXT"
    )
    TEXT,
    @Text(
        text = "Message Style:"
    )
    MESSAGE_STYLE,
    @Text(
        text = "Message Type:"
    )
    MESSAGE_TYPE,
    @Text(
        text = "HTML Labels"
    )
    HtmlLabels,
    @Text(
        text = "Show Labels"
    )
    ShowLabels,
    @Text(
        text = "Move Edge Labels"
    )
    MoveEdgeLabels,
    @Text(
        text = "Move Vertex Labels"
    )
    MoveVertexLabels,
    @Text(
        text = "Handle Return"
    )
    HandleReturn,
    @Text(
        text = "Connections"
    )
    Connections,
    @Text(
        text = "Connectable"
    )
    Connectable,
    @Text(
        text = "Connectable Edges"
    )
    ConnectableEdges,
    @Text(
        text = "Create Target"
    )
    CreateTarget,
    @Text(
        text = "Add new property"
    )
    AddNewProperty,
    @Text(
        text = "Add workflow input"
    )
    AddWorkflowInput,
    @Text(
        text = "Add form input"
    )
    AddFormInput,
    @Text(
        text = "Add workflow variable"
    )
    AddWorkflowVariable,
    @Text(
        text = "Add workflow configuration"
    )
    AddWorkflowConfiguration,
    @Text(
        text = "Add workflow output"
    )
    AddWorkflowOutput,
    @Text(
        text = "Add workflow import"
    )
    AddWorkflowImport,
    @Text(
        text = "Search Results"
    )
    SearchResults,
    @Text(
        text = "Connect Mode"
    )
    ConnectMode,
    @Text(
        text = "Validation"
    )
    Validation,
    @Text(
        text = "Allow Dangling Edges"
    )
    AllowDanglingEdges,
    @Text(
        text = "Clone Invalid Edges"
    )
    CloneInvalidEdges,
    @Text(
        text = "Clone Workflow"
    )
    CloneWorkflow,
    @Text(
        text = "Allow Loops"
    )
    AllowLoops,
    @Text(
        text = "Multigraph"
    )
    Multigraph,
    @Text(
        text = "Disconnect on Move"
    )
    DisconnectOnMove,
    @Text(
        text = "Window"
    )
    Window,
    @Text(
        text = "Help"
    )
    Help,
    @Text(
        text = "Magnify Page"
    )
    MagnifyPage,
    @Text(
        text = "Select Vertices"
    )
    SelectVertices,
    @Text(
        text = "Select Edges"
    )
    SelectEdges,
    @Text(
        text = "New Diagram"
    )
    NewDiagram,
    @Text(
        text = "Ready."
    )
    Ready,
    @Text(
        text = "Scale"
    )
    Scale,
    @Text(
        text = "All Images"
    )
    AllImages,
    @Text(
        text = "Overwrite existing file?"
    )
    OverwriteExistingFile,
    @Text(
        text = "Overwrite existing activity?"
    )
    OverwriteExistingActivity,
    @Text(
        text = "Transparent Background?"
    )
    TransparentBackground,
    @Text(
        text = "No Image Data"
    )
    NoImageData,
    @Text(
        text = "No source and target selected."
    )
    NoSourceAndTargetSelected,
    @Text(
        text = "Enter warning message"
    )
    EnterWarningMessage,
    @Text(
        text = "No cell selected."
    )
    NoCellSelected,
    @Text(
        text = "Error opening graph"
    )
    Error_opening_graphs,
    @Text(
        text = "Error importing definition"
    )
    Error_importing_definition,
    @Text(
        text = "Error exporting definition"
    )
    Error_exporting_definition,
    /**
     * LoseChanges ("Lose Changes?") and Lose_Changes (the full save-before-exiting question) are
     * two constants whose names differ by an underscore. Pick the one whose text fits: short title
     * or long question.
     */
    @Text(
        text = "Lose Changes?"
    )
    LoseChanges,
    @Text(
        text = "Layout unavailable"
    )
    NoLayout,
    /**
     * The constant Error only takes precedence in expressions. A catch (Error e) clause in this
     * enum still names java.lang.Error, because a catch parameter is a type position.
     */
    @Text(
        text = "Error"
    )
    Error,
    @Text(
        text = "Package"
    )
    Package,
    @Text(
        text = "Imported"
    )
    Imported,
    @Text(
        text = "Skipped"
    )
    Skipped,
    @Text(
        text = "Only expressions allowed"
    )
    ExpressionsOnly,
    @Text(
        text = "No workflow engines available on commcell"
    )
    NoEngines,
    @Text(
        text = "Error creating resubmit request"
    )
    Error_creating_request,
    @Text(
        text = "Executions"
    )
    Executions,
    @Text(
        text = "Reset All"
    )
    ResetAll,
    @Text(
        text = "Reset Layout"
    )
    ResetLayout,
    @Text(
        text = "Date Created"
    )
    DateCreated,
    @Text(
        text = "Create"
    )
    Create,
    @Text(
        text = "Create Child"
    )
    CreateChild,
    @Text(
        text = "Bold"
    )
    Bold,
    @Text(
        text = "Italic"
    )
    Italic,
    @Text(
        text = "Underline"
    )
    Underline,
    @Text(
        text = "Font"
    )
    Font,
    @Text(
        text = "Stroke"
    )
    Stroke,
    @Text(
        text = "Fill"
    )
    Fill,
    @Text(
        text = "Perimeter Spacing"
    )
    Perimeter_Spacing,
    @Text(
        text = "Top Spacing"
    )
    Top_Spacing,
    @Text(
        text = "Right Spacing"
    )
    Right_Spacing,
    @Text(
        text = "Bottom Spacing"
    )
    Bottom_Spacing,
    @Text(
        text = "Left Spacing"
    )
    Left_Spacing,
    @Text(
        text = "Lineend Size"
    )
    Lineend_Size,
    @Text(
        text = "Linestart Size"
    )
    Linestart_Size,
    @Text(
        text = "Opacity (0-100)"
    )
    Opacity0_100,
    @Text(
        text = "Graph"
    )
    Graph,
    @Text(
        text = "Table"
    )
    Table,
    @Text(
        text = "Types"
    )
    Types,
    /**
     * TYPE_COLON ("TYPE:") and Type ("Type") are separate entries. The name suffix _COLON marks
     * the variant whose text ends in a colon, as do FolderColon, height_colon and width_colon.
     */
    @Text(
        text = "TYPE:"
    )
    TYPE_COLON,
    @Text(
        text = "Type"
    )
    Type,
    @Text(
        text = "True Value:"
    )
    TrueValue,
    @Text(
        text = "False Value:"
    )
    FalseValue,
    @Text(
        text = "Deploy"
    )
    Deploy,
    @Text(
        text = "Bulk deployment canceled"
    )
    DeploymentCanceled,
    @Text(
        text = "Bulk deployment complete"
    )
    DeploymentComplete,
    @Text(
        text = "No workflows selected for deployment."
    )
    NoWorlfowsForDeploymentSelected,
    @Text(
        text = "No engines selected for deployment."
    )
    NoEnginesForDeploymentSelected,
    @Text(
        text = "Deployment History"
    )
    DeploymentHistory,
    @Text(
        text = "Version History"
    )
    VersionHistory,
    @Text(
        text = "Version 10"
    )
    Version10,
    @Text(
        text = "Action History"
    )
    ActionHistory,
    /**
     * The %s follows the colon. For example, String.format(text, "Backup") gives "Deploy Workflow:
     * Backup".
     */
    @Text(
        text = "Deploy Workflow: %s"
    )
    DeployWorkflow,
    @Text(
        text = "The latest version has not been deployed to this engine"
    )
    DeployedVersionWarning,
    @Text(
        text = "Dep. Version"
    )
    DepVersion,
    /**
     * The surrounding parentheses are part of the text. SelectAnEngine and WorkflowEngineRequired
     * hold the related sentence-style wording.
     */
    @Text(
        text = "(Select a workflow engine from the drop down)"
    )
    SelectWorkflowEngine,
    /**
     * The %s receives the version value. For example, String.format(text, "4") gives "Current
     * version: 4"; the shorter Current below has no placeholder.
     */
    @Text(
        text = "Current version: %s"
    )
    CurrentVersion,
    @Text(
        text = "Current"
    )
    Current,
    @Text(
        text = "Deployments"
    )
    Deployments,
    @Text(
        text = "History"
    )
    History,
    @Text(
        text = "Import Package"
    )
    ImportPackage,
    @Text(
        text = "Import Web Service"
    )
    ImportWebService,
    @Text(
        text = "Web Services"
    )
    WebServices,
    @Text(
        text = "Email Approval"
    )
    EmailApproval,
    @Text(
        text = "Email Approval Properties"
    )
    EmailApprovalProperties,
    @Text(
        text = "Bulk Deployment"
    )
    BulkDeployment,
    @Text(
        text = "Activity Packages"
    )
    ActivityPackages,
    /**
     * The constant DataAging shows the wording "Prune Jobs", another case where name and text do
     * not match.
     */
    @Text(
        text = "Prune Jobs"
    )
    DataAging,
    @Text(
        text = "Cannot start"
    )
    Start_Disabled,
    /**
     * In a type position inside this enum, String still means java.lang.String, which is why the
     * i18nString field declaration compiles. In an expression, String.format(...) written here
     * would resolve String to this constant first and fail to compile. Use java.lang.String.format
     * in this file.
     */
    @Text(
        text = "String"
    )
    String,
    /**
     * Integer, Boolean, Double, Long and Date shadow the library names the same way inside this
     * enum's expressions. Integer.parseInt(s) written here would resolve to this constant, so use
     * java.lang.Integer.parseInt.
     */
    @Text(
        text = "Integer"
    )
    Integer,
    @Text(
        text = "Boolean"
    )
    Boolean,
    @Text(
        text = "Double"
    )
    Double,
    @Text(
        text = "Long"
    )
    Long,
    @Text(
        text = "Date"
    )
    Date,
    @Text(
        text = "Comment"
    )
    Comment,
    @Text(
        text = "Uncomment"
    )
    Uncomment,
    @Text(
        text = "Breakpoint"
    )
    Breakpoint,
    @Text(
        text = "Clear Breakpoints"
    )
    ClearBreakpoints,
    @Text(
        text = "Any"
    )
    Any,
    @Text(
        text = "Invalid step selection"
    )
    InvalidStepSelection,
    @Text(
        text = "invalid activity selection [%s]"
    )
    InvalidActivitySelection,
    @Text(
        text = "Invalid default value specified"
    )
    Invalid_Default_Value,
    @Text(
        text = "Invalid Base64 encoded string"
    )
    Invalid_Base64,
    @Text(
        text = "Invalid boolean value specified"
    )
    Invalid_Boolean,
    @Text(
        text = "Invalid byte specified"
    )
    Invalid_Byte,
    /**
     * The text ends with a colon and names no formats itself. The acceptable formats must be
     * appended by whoever displays it.
     */
    @Text(
        text = "Invalid date specified, acceptable formats:"
    )
    Invalid_Date,
    @Text(
        text = "Invalid decimal specified"
    )
    Invalid_Decimal,
    @Text(
        text = "Invalid double specified"
    )
    Invalid_Double,
    @Text(
        text = "Invalid duration specified"
    )
    Invalid_Duration,
    @Text(
        text = "Invalid float specified"
    )
    Invalid_Float,
    @Text(
        text = "Invalid Hex Binary specified"
    )
    Invalid_HexBin,
    @Text(
        text = "Invalid integer specified"
    )
    Invalid_Integer,
    @Text(
        text = "Invalid xml specified"
    )
    Invalid_Xml,
    @Text(
        text = "Invalid value specified"
    )
    Invalid_Value,
    @Text(
        text = "Expressions not allowed on property"
    )
    ExpressionsNotAllowed,
    @Text(
        text = "Invalid negative integer specified"
    )
    Invalid_NegativeInteger,
    @Text(
        text = "Invalid positive integer specified"
    )
    Invalid_PositiveInteger,
    @Text(
        text = "Invalid short integer specified"
    )
    Invalid_ShortInteger,
    @Text(
        text = "Invalid client"
    )
    InvalidClient,
    @Text(
        text = "can only set an expression on a complex type"
    )
    AcceptOnlyExpression,
    @Text(
        text = "Save WSDL file in database"
    )
    SaveWSDL,
    @Text(
        text = "All Approvers"
    )
    AllApprovers,
    @Text(
        text = "Approvers:"
    )
    Approvers,
    @Text(
        text = "Approve Link"
    )
    ApproveLink,
    @Text(
        text = "Deny Link"
    )
    DenyLink,
    @Text(
        text = "Activities"
    )
    Activities,
    @Text(
        text = "New Workflow"
    )
    New_Workflow,
    @Text(
        text = "(Debugging)"
    )
    Debugging,
    @Text(
        text = "Invalid input specified"
    )
    Invalid_Input_Error,
    /**
     * The escaped quotes become literal double quotes in the text, and the placeholders use
     * java.text.MessageFormat indexes. MessageFormat.format(text, "Timeout", "must be positive")
     * gives: Error in input "Timeout" : must be positive. String.format would leave {0} and {1} as
     * they are.
     */
    @Text(
        text = "Error in input \"{0}\" : {1}"
    )
    Error_in_Input,
    @Text(
        text = "Control Alignment"
    )
    ControlAlignment,
    @Text(
        text = "Pixels"
    )
    pixels,
    @Text(
        text = "Custom Size"
    )
    custom_size,
    @Text(
        text = "Additional customizations for web"
    )
    Additional_customize_for_web,
    @Text(
        text = "Note: This activity contains form customization."
    )
    customize_for_web_note,
    /**
     * height_colon and width_colon are the colon-ended forms of Height and Width above. Their
     * names start in lower case, and they are separate constants with their own text.
     */
    @Text(
        text = "Height:"
    )
    height_colon,
    @Text(
        text = "Width:"
    )
    width_colon,
    @Text(
        text = "Edit Workflow"
    )
    edit_workflow,
    @Text(
        text = "Delete Workflow"
    )
    delete_workflow,
    @Text(
        text = "Minimum value should be an Integer"
    )
    Invalid_Min_Value,
    @Text(
        text = "Maximum value should be an Integer"
    )
    Invalid_Max_Value,
    @Text(
        text = "Minimum value should be less than maximum value"
    )
    Invalid_Min_Max_Value,
    @Text(
        text = "Change Security"
    )
    change_Security,
    @Text(
        text = "Possible Labels"
    )
    PossibleLabels,
    @Text(
        text = "Form Version:"
    )
    FormVersion_colon,
    /**
     * Mode_colon is the last constant with a text attribute. Mode, earlier, holds the same word
     * without the colon.
     */
    @Text(
            text = "Mode:"
        )
    Mode_colon,
 
    /**
     * _END_ has no text attribute, only localise = false. The resourceBundle initialiser below
     * passes it to CVResourceBundle.getBundle, and it answers getI18n through the same lookup as
     * every other constant.
     */
    @Text(localise = false)
    _END_;

    /**
     * Java creates every enum constant before running the enum's static field initialisers, so
     * _END_ already exists here. If getBundle throws, the enum class fails to initialise and no
     * constant can be used. The field is shared by all constants, package-private and not final.
     * Code in this package can replace it, but constants that have already cached a string in
     * i18nString keep that older text.
     */
    @Text(localise = false)
    static ResourceBundle resourceBundle = CVResourceBundle.getBundle(_END_);

    /**
     * This is an instance field, so each constant has its own cache, and null means no lookup has
     * stored a value yet. Being package-private and not final, it can be set back to null from
     * this package; the next getI18n call on that constant then performs a fresh lookup.
     */
    @Text(localise = false)
    String i18nString = null;

    /**
     * Implements I18nAware by computing the text on first use and caching it per constant. It
     * depends on resourceBundle already being initialised, which holds once any constant can be
     * reached.
     */
    @Override
    public String getI18n() {
        // The cache check uses null as the marker. If EnumUtil.getI18n itself returns null,
        // nothing is cached, and every later call for that constant repeats the lookup.
        if (i18nString == null) {
            // Passes the shared bundle together with this constant, so the same bundle serves all
            // entries. The result is stored before returning, so a second call to Save.getI18n()
            // after a non-null first result performs no lookup.
            i18nString = EnumUtil.getI18n(resourceBundle, this);
        }
        // Returns the cached string exactly as EnumUtil.getI18n produced it. Any %s or {n}
        // placeholders are still present and must be filled by the caller.
        return i18nString;
    }

}
