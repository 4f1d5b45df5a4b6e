// Stand-in for the management server (not served): how it runs and debugs workflows and keeps their interactions.
package server;

import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.CommCellEntity;
import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ActivityDefinition;
import telnerex.msgs.Workflow.ActivitySet;
import telnerex.msgs.Workflow.ChangeVersionRequest;
import telnerex.msgs.Workflow.ChangeVersionResponse;
import telnerex.msgs.Workflow.DebugActivity;
import telnerex.msgs.Workflow.DebugBreakpointRequest;
import telnerex.msgs.Workflow.DebugControl;
import telnerex.msgs.Workflow.DebugSetActivityRequest;
import telnerex.msgs.Workflow.DebugWorkflowInputsResp;
import telnerex.msgs.Workflow.DebugWorkflowRequest;
import telnerex.msgs.Workflow.DebugWorkflowResp;
import telnerex.msgs.Workflow.DeleteWebFormInteractionRequest;
import telnerex.msgs.Workflow.GetOnDemandWorkflowInputsReq;
import telnerex.msgs.Workflow.GetWebFormInteractionRequest;
import telnerex.msgs.Workflow.GetWebFormInteractionResponse;
import telnerex.msgs.Workflow.GetWebFormInteractionsRequest;
import telnerex.msgs.Workflow.GetWebFormInteractionsResponse;
import telnerex.msgs.Workflow.GetWorkflowExecutionReq;
import telnerex.msgs.Workflow.GetWorkflowExecutionResp;
import telnerex.msgs.Workflow.GetWorkflowInputsReq;
import telnerex.msgs.Workflow.GetWorkflowInputsResp;
import telnerex.msgs.Workflow.InputAction;
import telnerex.msgs.Workflow.InformationalMessageResponse;
import telnerex.msgs.Workflow.InputForm;
import telnerex.msgs.Workflow.InteractionDetails;
import telnerex.msgs.Workflow.InteractionStatus;
import telnerex.msgs.Workflow.MessageDialogType;
import telnerex.msgs.Workflow.MessageIconType;
import telnerex.msgs.Workflow.ModifyOnDemandRequest;
import telnerex.msgs.Workflow.ModifyVersionReq;
import telnerex.msgs.Workflow.OnDemandWorkflow;
import telnerex.msgs.Workflow.PopupInputResponse;
import telnerex.msgs.Workflow.SetWebFormInteractionRequest;
import telnerex.msgs.Workflow.TransitionDefinition;
import telnerex.msgs.Workflow.WorkflowCompletionResponse;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.msgs.Workflow.WorkflowExecution;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

/**
 * How the stand-in server runs workflows: it walks a definition from its start activity along the
 * transitions (into the activities of a block first, then on along the block's own transitions),
 * running each activity once and no scripts: input values are taken as written. A popup-input or
 * web-form activity records an interaction, pushes a PopupInputResponse to the user who started
 * the job and waits for the answer; a popup-message activity pushes an
 * InformationalMessageResponse with its subject and message. A run answers a
 * WorkflowCompletionResponse when it has run every activity, else a GetWorkflowExecutionResp
 * naming its job. A debug run stops at
 * each activity reached and answers a DebugWorkflowResp naming it; the console moves it on with
 * NEXT_ACTIVITY (one activity) or CONTINUE (up to the next breakpoint), sending the activities that
 * follow, and a WorkflowCompletionResponse answers when none is left.
 */
public class Runs {
    /**
     * Status number of an activity or job that runs (the console's ProcessStatus).
     */
    static final int RUNNING = 1;
    /**
     * Status number of an activity or job that has completed (the console's ProcessStatus).
     */
    static final int COMPLETED = 2;

    private static final String POPUP_INPUT = "PopupInputCell";
    private static final String WEB_FORM = "WebFormCell";
    private static final String POPUP_MESSAGE = "PopupMessageCell";

    /**
     * A job: one run of a workflow.
     */
    static class Job {
        long jobId;
        String user;
        ClientEntity client;
        int workflowId;
        String workflowName;
        int version;
        boolean debug;
        String sessionId = UUID.randomUUID().toString();
        long processStepId;
        String workflowInputs;
        String workflowVariables;
        final Map<String, ActivityDefinition> activities = new HashMap<String, ActivityDefinition>();
        final Deque<String> pending = new ArrayDeque<String>();
        final List<String> path = new ArrayList<String>();
        final Map<String, DebugActivity> states = new LinkedHashMap<String, DebugActivity>();
        final Set<String> breakpoints = new HashSet<String>();
        final List<String> log = new ArrayList<String>();
        String breakpoint = "";
        boolean complete;
    }

    /**
     * An interaction of a job, for the user who started it.
     */
    static class Interaction {
        InteractionDetails details;
        String user;
        String activity;
    }

    private final Store store;
    private final Notifications notifications;
    private final Map<Long, Job> jobs = new HashMap<Long, Job>();
    private final Map<Integer, Interaction> interactions = new LinkedHashMap<Integer, Interaction>();
    private long nextJobId = 1;
    private int nextInteractionId = 1;

    Runs(Store store, Notifications notifications) {
        this.store = store;
        this.notifications = notifications;
    }

    // Running and debugging

    public Object answer(OnDemandWorkflow request, String user) throws Exception {
        Job job = new Job();
        job.jobId = nextJobId++;
        job.user = user;
        job.client = store.engine(request.getClient());
        job.debug = request.getDebug();
        job.workflowId = request.getWorkflow().getWorkflowId();
        job.workflowName = request.getWorkflow().getWorkflowName();
        if (job.workflowId > 0) {
            job.version = store.workflow(request.getWorkflow()).current().version;
        }
        setDefinition(job, request.getDefinition());
        job.workflowInputs = request.getOptions().length() > 0 ? request.getOptions() : "<inputs/>";
        job.workflowVariables = request.getDefinition().getVariables().length() > 0 ? request.getDefinition().getVariables() : "<variables/>";
        job.pending.push(request.getDefinition().getStart().getUniqueName());
        jobs.put(job.jobId, job);
        job.log.add("Job " + job.jobId + " started workflow " + job.workflowName + " on " + job.client.getClientName()
                + (job.debug ? " in debug mode" : ""));
        if (job.debug) {
            return step(job) ? debugResponse(job) : complete(job);
        }
        return walk(job) ? complete(job) : execution(job);
    }

    public Object answer(DebugWorkflowRequest request, String user) throws Exception {
        Job job = job(request.getJobId());
        if (request.getWorkflowInputs().length() > 0) {
            job.workflowInputs = request.getWorkflowInputs();
        }
        if (request.getWorkflowVariables().length() > 0) {
            job.workflowVariables = request.getWorkflowVariables();
        }
        DebugActivity current = job.states.get(job.breakpoint);
        if (current != null && request.getActivityInputs().length() > 0) {
            current.setInputs(request.getActivityInputs());
        }
        if (current != null && request.getActivityOutputs().length() > 0) {
            current.setOutputs(request.getActivityOutputs());
        }
        DebugControl control = request.getDebugControl();
        if (control == DebugControl.TERMINATE) {
            job.log.add("Job " + job.jobId + " terminated");
            return complete(job);
        }
        if (control == DebugControl.NEXT_ACTIVITY || control == DebugControl.CONTINUE) {
            advance(job, request.getNextActivities());
            while (step(job)) {
                if (control == DebugControl.NEXT_ACTIVITY || job.breakpoints.contains(job.breakpoint)) {
                    return debugResponse(job);
                }
                advance(job, new ArrayList<ActivityDefinition>());
            }
            return complete(job);
        }
        if (control == DebugControl.PREV_ACTIVITY) {
            int at = job.path.indexOf(job.breakpoint);
            if (at < 1) {
                return debugError(job, "There is no activity before " + job.breakpoint);
            }
            job.path.remove(at);
            job.states.remove(job.breakpoint);
            job.pending.push(job.breakpoint);
            job.breakpoint = job.path.get(at - 1);
            job.states.get(job.breakpoint).setStatus(RUNNING);
            job.log.add("Back to activity " + job.breakpoint);
            return debugResponse(job);
        }
        if (control == DebugControl.RETRY) {
            if (request.getActivity() != null) {
                index(job, request.getActivity());
            }
            job.states.get(job.breakpoint).setAttempts(job.states.get(job.breakpoint).getAttempts() + 1);
            job.log.add("Activity " + job.breakpoint + " retried");
            return debugResponse(job);
        }
        job.log.add("Script not run at " + job.breakpoint + ": the server runs no scripts");
        return debugError(job, "The server runs no scripts");
    }

    public Object answer(DebugSetActivityRequest request, String user) throws Exception {
        Job job = job(request.getJobId());
        if (request.getActivity() != null) {
            index(job, request.getActivity());
        }
        if (!job.activities.containsKey(request.getUniqueName())) {
            return debugError(job, "Activity " + request.getUniqueName() + " is not in the workflow");
        }
        job.path.remove(job.breakpoint);
        job.states.remove(job.breakpoint);
        job.path.remove(request.getUniqueName());
        reach(job, request.getUniqueName());
        job.log.add("Moved to activity " + job.breakpoint);
        return debugResponse(job);
    }

    /**
     * Answers an App GenericResp, the one the editor reads, also when the job is not running.
     */
    public Object answer(DebugBreakpointRequest request, String user) {
        telnerex.msgs.App.GenericResp response = new telnerex.msgs.App.GenericResp();
        Job job = jobs.get(request.getJobId());
        if (job == null || job.complete) {
            response.setErrorCode(1);
            response.setErrorMessage("Job " + request.getJobId() + " is not running");
            return response;
        }
        switch (request.getTask()) {
        case ADD:
            job.breakpoints.add(request.getUniqueName());
            break;
        case REMOVE:
            job.breakpoints.remove(request.getUniqueName());
            break;
        default:
            job.breakpoints.clear();
        }
        return response;
    }

    /**
     * Answers an App GenericResp, the one the editor reads, also when the job is not running.
     */
    public Object answer(ModifyOnDemandRequest request, String user) {
        telnerex.msgs.App.GenericResp response = new telnerex.msgs.App.GenericResp();
        Job job = jobs.get(request.getJobId());
        if (job == null || job.complete) {
            response.setErrorCode(1);
            response.setErrorMessage("Job " + request.getJobId() + " is not running");
            return response;
        }
        setDefinition(job, request.getDefinition());
        job.log.add("Definition of job " + job.jobId + " replaced");
        return response;
    }

    public Object answer(GetWorkflowInputsReq request, String user) throws RequestError {
        GetWorkflowInputsResp response = new GetWorkflowInputsResp();
        response.setInputForm(form(store.workflow(request.getWorkflow()).current().definition.getSchema().getInputs()));
        return response;
    }

    public Object answer(GetOnDemandWorkflowInputsReq request, String user) {
        InputForm form = form(request.getDefinition().getSchema().getInputs());
        if (request.getDebug()) {
            DebugWorkflowInputsResp response = new DebugWorkflowInputsResp();
            response.setInputForm(form);
            response.setClient(request.getClient());
            response.setStatus(RUNNING);
            return response;
        }
        GetWorkflowInputsResp response = new GetWorkflowInputsResp();
        response.setInputForm(form);
        return response;
    }

    // Jobs

    public Object answer(ChangeVersionRequest request, String user) throws RequestError {
        job(request.getJobId());
        return new ChangeVersionResponse();
    }

    public Object answer(ModifyVersionReq request, String user) throws RequestError {
        Job job = job(request.getJobId());
        if (job.workflowId == 0) {
            throw new RequestError("Job " + job.jobId + " runs a workflow that is not saved");
        }
        telnerex.msgs.CvEntities.WorkflowEntity entity = new telnerex.msgs.CvEntities.WorkflowEntity();
        entity.setWorkflowId(job.workflowId);
        job.version = store.version(store.workflow(entity), request.getVersion()).version;
        return Answers.ok();
    }

    public Object answer(GetWorkflowExecutionReq request, String user) throws RequestError {
        return execution(job(request.getJobId()));
    }

    /**
     * @return the job's execution: its id, engine, workflow and version
     */
    private static GetWorkflowExecutionResp execution(Job job) {
        WorkflowExecution execution = new WorkflowExecution();
        execution.setJobId(job.jobId);
        execution.setClient(job.client);
        execution.getWorkflow().setWorkflowId(job.workflowId);
        execution.getWorkflow().setWorkflowName(job.workflowName);
        execution.setVersion(job.version);
        GetWorkflowExecutionResp response = new GetWorkflowExecutionResp();
        response.setExecution(execution);
        return response;
    }

    // Interactions

    public Object answer(GetWebFormInteractionRequest request, String user) throws RequestError {
        GetWebFormInteractionResponse response = new GetWebFormInteractionResponse();
        response.setRequest(interaction(request.getInteractionId()).details);
        return response;
    }

    /**
     * The user's interactions, or every user's when allowAll is set.
     */
    public Object answer(GetWebFormInteractionsRequest request, String user) {
        GetWebFormInteractionsResponse response = new GetWebFormInteractionsResponse();
        for (Interaction interaction : interactions.values()) {
            if (request.getAllowAll() || interaction.user.equalsIgnoreCase(user)) {
                response.getRequest().add(interaction.details);
            }
        }
        return response;
    }

    public Object answer(DeleteWebFormInteractionRequest request, String user) throws RequestError {
        interaction(request.getInteractionId());
        interactions.remove(request.getInteractionId());
        return new telnerex.msgs.EVGui.GenericResp();
    }

    /**
     * Completes an interaction with the answer and runs its job on. Error -3 answers an interaction
     * already completed, -4 one that no longer exists (deleted, or its job ended).
     */
    public Object answer(SetWebFormInteractionRequest request, String user) throws Exception {
        telnerex.msgs.EVGui.GenericResp response = new telnerex.msgs.EVGui.GenericResp();
        Interaction interaction = interactions.get(request.getInteractionId());
        if (interaction == null) {
            response.setErrorCode(-4);
            response.setErrorMessage("The interaction was cancelled");
            return response;
        }
        if (interaction.details.getStatus() == InteractionStatus.COMPLETED) {
            response.setErrorCode(-3);
            response.setErrorMessage("The interaction was already completed");
            return response;
        }
        interaction.details.setStatus(InteractionStatus.COMPLETED);
        interaction.details.setCompletedForm(answered(interaction.details.getInputForm(), request.getInputXml()));
        Job job = jobs.get(interaction.details.getJobId());
        job.log.add("Activity " + interaction.activity + " answered by " + user
                + (request.getAction().length() > 0 ? " with " + request.getAction() : ""));
        if (!job.complete) {
            job.states.get(interaction.activity).setStatus(COMPLETED);
            follow(job, job.activities.get(interaction.activity), null);
            if (walk(job)) {
                complete(job);
            }
        }
        return response;
    }

    // The walk

    private Job job(long jobId) throws RequestError {
        Job job = jobs.get(jobId);
        if (job == null || job.complete) {
            throw new RequestError("Job " + jobId + " is not running");
        }
        return job;
    }

    private Interaction interaction(int interactionId) throws RequestError {
        Interaction interaction = interactions.get(interactionId);
        if (interaction == null) {
            throw new RequestError("Interaction " + interactionId + " does not exist");
        }
        return interaction;
    }

    private void setDefinition(Job job, WorkflowDefinition definition) {
        job.activities.clear();
        index(job, definition.getStart());
        for (ActivityDefinition activity : definition.getActivity()) {
            index(job, activity);
        }
    }

    /**
     * Records an activity and those of its block by their unique names, and those marked as
     * breakpoints among the job's breakpoints.
     */
    private void index(Job job, ActivityDefinition activity) {
        job.activities.put(activity.getUniqueName(), activity);
        if (activity.getBreakpoint()) {
            job.breakpoints.add(activity.getUniqueName());
        }
        if (activity.getSuperProcess(false) != null) {
            index(job, activity.getSuperProcess().getStart());
            for (ActivityDefinition child : activity.getSuperProcess().getActivity()) {
                index(job, child);
            }
        }
    }

    /**
     * Puts on the pending stack the activities that follow one: those given, or else the targets of
     * its transitions; the start of its block, if it has one, goes on top so that the block runs
     * first.
     */
    private void follow(Job job, ActivityDefinition activity, List<ActivityDefinition> next) {
        List<String> names = new ArrayList<String>();
        if (next != null && !next.isEmpty()) {
            for (ActivityDefinition definition : next) {
                index(job, definition);
                names.add(definition.getUniqueName());
            }
        } else {
            for (TransitionDefinition transition : activity.getTransition()) {
                names.add(transition.getActivity());
            }
        }
        for (int i = names.size() - 1; i >= 0; i--) {
            job.pending.push(names.get(i));
        }
        if (activity.getSuperProcess(false) != null && activity.getSuperProcess().getStart().getUniqueName().length() > 0) {
            job.pending.push(activity.getSuperProcess().getStart().getUniqueName());
        }
    }

    /**
     * @return the next pending activity not run yet, null when none is left
     */
    private String nextPending(Job job) {
        while (!job.pending.isEmpty()) {
            String name = job.pending.pop();
            if (!job.path.contains(name) && job.activities.containsKey(name)) {
                return name;
            }
        }
        return null;
    }

    /**
     * Makes an activity the one the job is at.
     */
    private void reach(Job job, String name) {
        DebugActivity previous = job.states.get(job.breakpoint);
        if (previous != null && previous.getTransitionTo().length() == 0) {
            for (TransitionDefinition transition : job.activities.get(job.breakpoint).getTransition()) {
                if (transition.getActivity().equals(name)) {
                    previous.setTransitionTo(name);
                }
            }
        }
        DebugActivity state = new DebugActivity();
        state.setUniqueName(name);
        state.setStatus(RUNNING);
        state.setInputs(new XMLOutputter().outputString(inputs(job.activities.get(name))));
        state.setOutputs("<outputs/>");
        state.setStartTime(Store.now());
        state.setAttempts(1);
        job.states.put(name, state);
        job.path.add(name);
        job.breakpoint = name;
        job.processStepId++;
    }

    /**
     * Ends the activity the job is at and puts the ones that follow on the pending stack.
     */
    private void advance(Job job, List<ActivityDefinition> next) {
        DebugActivity state = job.states.get(job.breakpoint);
        state.setStatus(COMPLETED);
        state.setEndTime(Store.now());
        job.log.add("Activity " + job.breakpoint + " completed");
        follow(job, job.activities.get(job.breakpoint), next);
    }

    /**
     * Moves a debug run to the next pending activity.
     *
     * @return false when none is left
     */
    private boolean step(Job job) {
        String name = nextPending(job);
        if (name == null) {
            return false;
        }
        reach(job, name);
        job.log.add("Activity " + name + " reached");
        return true;
    }

    /**
     * Runs a job on until it waits for an interaction or has run every activity.
     *
     * @return true when every activity has run
     */
    private boolean walk(Job job) throws Exception {
        String name;
        while ((name = nextPending(job)) != null) {
            reach(job, name);
            ActivityDefinition activity = job.activities.get(name);
            String kind = kind(activity);
            if (kind.equals(POPUP_INPUT) || kind.equals(WEB_FORM)) {
                PopupInputResponse notification = new PopupInputResponse();
                notification.setInteraction(addInteraction(job, activity));
                notifications.push(job.user, notification);
                job.log.add("Activity " + name + " waits for " + job.user);
                return false;
            }
            if (kind.equals(POPUP_MESSAGE)) {
                InformationalMessageResponse message = new InformationalMessageResponse();
                message.setTitle(input(activity, "title", job.workflowName));
                message.setMessage(input(activity, "message", ""));
                message.setIconType(option(MessageIconType.class, input(activity, "iconType", ""), MessageIconType.Information));
                message.setDialogType(option(MessageDialogType.class, input(activity, "dialogType", ""), MessageDialogType.Popup));
                notifications.push(job.user, message);
            }
            job.states.get(name).setStatus(COMPLETED);
            job.log.add("Activity " + name + " completed");
            follow(job, activity, null);
        }
        return true;
    }

    private Object complete(Job job) {
        job.complete = true;
        for (Interaction interaction : new ArrayList<Interaction>(interactions.values())) {
            if (interaction.details.getJobId() == job.jobId && interaction.details.getStatus() == InteractionStatus.NEW) {
                interactions.remove(interaction.details.getInteractionId());
            }
        }
        job.log.add("Job " + job.jobId + " completed");
        return new WorkflowCompletionResponse();
    }

    /**
     * @return the simple name of the cell class the catalogue gives the activity (by its namespace
     *         and name), "" when the catalogue does not know it
     */
    private String kind(ActivityDefinition activity) {
        for (ActivitySet set : store.seed.getActivitySets()) {
            for (Activity known : set.getActivities()) {
                if (known.getActivity().getActivityName().equals(activity.getName())
                        && (activity.getNamespace().length() == 0 || known.getActivity().getSchemaNamespace().equals(activity.getNamespace()))) {
                    return known.getCellClass().substring(known.getCellClass().lastIndexOf('.') + 1);
                }
            }
        }
        return "";
    }

    /**
     * @return the activity's inputs as the editor set them, an empty element when there are none
     */
    private static Element inputs(ActivityDefinition activity) {
        return activity.getInputs() == null ? new Element("inputs") : activity.getInputs();
    }

    /**
     * @return the text of an input, or the default when it is empty
     */
    private static String input(ActivityDefinition activity, String name, String defaultText) {
        String text = inputs(activity).getChildTextTrim(name);
        return text == null || text.length() == 0 ? defaultText : text;
    }

    /**
     * @return the constant an input names, or the default when it names none
     */
    private static <E extends Enum<E>> E option(Class<E> type, String text, E defaultValue) {
        for (E value : type.getEnumConstants()) {
            if (value.name().equalsIgnoreCase(text)) {
                return value;
            }
        }
        return defaultValue;
    }

    /**
     * Records a NEW interaction of the job at the activity: its subject, and a form with the fields
     * of the activity's designed inputs (the "inputs" part of its input schema, or the input schema
     * itself when it has no such part, with the values the editor gave them as defaults) and its
     * actions.
     */
    private InteractionDetails addInteraction(Job job, ActivityDefinition activity) {
        InteractionDetails details = new InteractionDetails();
        details.setInteractionId(nextInteractionId++);
        details.setStatus(InteractionStatus.NEW);
        details.setSubject(input(activity, "subject", activity.getUniqueName()));
        details.setJobId(job.jobId);
        details.setCommCell(commCell());
        details.setProcessStepId(job.processStepId);
        details.setSessionId(job.sessionId);
        details.setClient(job.client);
        XMLSchema fields = null;
        if (activity.getActivitySchema(false) != null) {
            fields = activity.getActivitySchema().getInputs();
            for (XMLSchema child : activity.getActivitySchema().getInputs().getChildren()) {
                if (child.getName().equals("inputs")) {
                    fields = child;
                }
            }
        }
        InputForm form = form(fields);
        Element values = inputs(activity).getChild("inputs");
        for (XMLSchema entry : form.getEntries()) {
            if (values != null && values.getChild(entry.getName()) != null) {
                entry.setDefaultValue(values.getChildText(entry.getName()));
            }
        }
        for (Element action : inputs(activity).getChildren("actions")) {
            InputAction inputAction = new InputAction();
            inputAction.setName(action.getChildTextTrim("name"));
            inputAction.setValidateForm(Boolean.parseBoolean(action.getChildTextTrim("validateForm")));
            form.getActions().add(inputAction);
        }
        details.setInputForm(form);
        Interaction interaction = new Interaction();
        interaction.details = details;
        interaction.user = job.user;
        interaction.activity = activity.getUniqueName();
        interactions.put(details.getInteractionId(), interaction);
        return details;
    }

    /**
     * @return a form with a field for each child of the schema
     */
    private static InputForm form(XMLSchema schema) {
        InputForm form = new InputForm();
        if (schema != null) {
            for (XMLSchema child : schema.getChildren()) {
                form.getEntries().add(new XMLSchema(child));
            }
        }
        return form;
    }

    /**
     * @return a copy of the form whose fields hold the answered values as their default values
     */
    private static InputForm answered(InputForm form, String xml) throws Exception {
        InputForm completed = new InputForm();
        Element values = xml.length() > 0 ? new SAXBuilder().build(new StringReader(xml)).getRootElement() : new Element("inputs");
        for (XMLSchema entry : form.getEntries()) {
            XMLSchema field = new XMLSchema(entry);
            if (values.getChild(entry.getName()) != null) {
                field.setDefaultValue(values.getChildText(entry.getName()));
            }
            completed.getEntries().add(field);
        }
        completed.setProperties(form.getProperties());
        return completed;
    }

    private CommCellEntity commCell() {
        return store.seed.getCommCells().isEmpty() ? new CommCellEntity() : store.seed.getCommCells().get(0);
    }

    private DebugWorkflowResp debugResponse(Job job) {
        DebugWorkflowResp response = new DebugWorkflowResp();
        response.setJobId(job.jobId);
        response.setCommCell(commCell());
        response.setProcessStepId(job.processStepId);
        response.setSessionId(job.sessionId);
        response.setClient(job.client);
        response.setWorkflowInputs(job.workflowInputs);
        response.setWorkflowVariables(job.workflowVariables);
        response.setWorkflowOutputs("<outputs/>");
        response.getActivities().addAll(job.states.values());
        response.setBreakpoint(job.breakpoint);
        for (TransitionDefinition transition : job.activities.get(job.breakpoint).getTransition()) {
            response.getTransitions().add(transition.getActivity());
        }
        response.setStatus(RUNNING);
        response.getDebugLog().addAll(job.log);
        return response;
    }

    private DebugWorkflowResp debugError(Job job, String message) {
        DebugWorkflowResp response = debugResponse(job);
        response.setErrorCode(1);
        response.setErrorMessage(message);
        return response;
    }
}
