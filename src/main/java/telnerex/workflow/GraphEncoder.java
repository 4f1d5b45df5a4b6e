package telnerex.workflow;

import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;

import telnerex.cte.common.xml.XMLEncoder;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.ActivityDefinition;
import telnerex.msgs.Workflow.ActivitySchema;
import telnerex.msgs.Workflow.ProcessDefinition;
import telnerex.msgs.Workflow.ScriptDefinition;
import telnerex.msgs.Workflow.TransitionDefinition;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.workflow.cell.ProcessBlockCell;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.StartCell;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.TransitionCell;

import java.util.List;

import org.jdom2.Element;

/**
 * Turns the editor's graph into the workflow's definition: the ProcessCell gives the workflow's
 * part, each step an ActivityDefinition (the steps of a block go into its super-process) and each
 * transition a TransitionDefinition of its source. GraphDecoder reads it back.
 */
public class GraphEncoder {

	public static WorkflowDefinition encode(CVGraphModel model) {
		return encode(model, false);
	}

	/**
	 * With forceSave, every transition that has both its ends is written, also one the graph would
	 * not accept (between steps of different blocks, or a second one between the same steps);
	 * otherwise only the valid ones are.
	 */
	public static WorkflowDefinition encode(CVGraphModel model, boolean forceSave) {
		ProcessCell process = model.getRoot();
		WorkflowDefinition definition = new WorkflowDefinition();
		definition.setName(process.getName());
		definition.setUniqueGuid(process.getUniqueGuid());
		definition.setDescription(process.getDescription());
		definition.setBusinessLogic(process.isBusinessLogic());
		definition.setApiMode(process.isApiMode());

		definition.setInputs(Util.serializeElement(process.getInputs()));
		definition.setVariables(Util.serializeElement(process.getVariables()));
		definition.setConfiguration(Util.serializeElement(process.getConfiguration()));
		definition.setOutputs(Util.serializeElement(process.getOutputs()));
		definition.getSchema().setInputs(copy(process.getInputSchema()));
		definition.getSchema().setVariables(copy(process.getVariableSchema()));
		definition.getSchema().setConfiguration(copy(process.getConfigurationSchema()));
		definition.getSchema().setOutputs(copy(process.getOutputSchema()));
		definition.setFormProperties(process.getFormProperties());

		definition.setOnStart(new ScriptDefinition(process.getOnStartScript()));
		definition.setOnComplete(new ScriptDefinition(process.getOnCompleteScript()));

		ProcessDefinition steps = encodeSteps((ProcessBlockCell) process.getChildAt(0), forceSave);
		definition.setStart(steps.getStart());
		definition.setActivity(steps.getActivity());
		return definition;
	}

	/**
	 * The definition of one step, with its transitions and, for a process block, its steps.
	 */
	public static ActivityDefinition buildActivityDefinition(StepCell step) {
		return buildActivityDefinition(step, false);
	}

	private static ActivityDefinition buildActivityDefinition(StepCell step, boolean forceSave) {
		ActivityDefinition definition = new ActivityDefinition();
		definition.setUniqueName(step.getUniqueName());
		definition.setName(step.getName());
		definition.setNamespace(step.getNamespace());
		definition.setDisplayName(step.getDisplayName());
		definition.setDescription(step.getDescription());

		// The form properties travel in the inputs, where StepCell.setInputs reads them.
		Element inputs = step.getInputs().clone();
		if (step.getFormProperties() != null) {
			try {
				inputs.addContent(new Element("formProperties").setText(XMLEncoder.encode(step.getFormProperties())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		definition.setInputs(inputs);

		// Steps that design their schema give it; the others give the activity's.
		ActivitySchema schema = step.getDefinitionSchema();
		if (schema == null) {
			schema = new ActivitySchema();
			schema.setInputs(step.getInputSchema());
			schema.setOutputs(step.getOutputSchema());
		}
		definition.setActivitySchema(new ActivitySchema(schema));

		mxGeometry geometry = step.getGeometry();
		definition.setX(geometry.getX());
		definition.setY(geometry.getY());
		definition.setWidth(geometry.getWidth());
		definition.setHeight(geometry.getHeight());
		definition.setStyle(step.getStyle());
		definition.setCreated(step.getCreatedTime());

		definition.setOnStart(new ScriptDefinition(step.getOnStartScript()));
		definition.setOnComplete(new ScriptDefinition(step.getOnCompleteScript()));
		definition.setProcessUpdate(step.buildProcessUpdate());

		definition.setContinueOnFailure(step.isContinueOnFailure());
		definition.setMaxRestarts(step.getMaxRestarts());
		definition.setRestartInterval(step.getRestartInterval());
		definition.setTimeout(step.getTimeout());
		definition.setSkipAttempt(step.isSkipAttempt());
		definition.setJobMode(step.isJobMode());
		definition.setInteractive(step.isInteractive());
		definition.setWaitSetting(step.isWaitSetting());
		definition.setCommented(step.isCommented());
		definition.setBreakpoint(step.isBreakpoint());
		definition.setServiceLocation(step.getServiceLocation());
		definition.setRepeatUntil(step.getRepeatUntil());

		for (TransitionCell transition : step.getOutgoingTransitions()) {
			if (transition.getTarget() != null && (forceSave || transition.valid())) {
				definition.getTransition().add(buildTransitionDefinition(transition));
			}
		}

		if (step instanceof ProcessBlockCell) {
			definition.setSuperProcess(encodeSteps((ProcessBlockCell) step, forceSave));
		}
		return definition;
	}

	private static TransitionDefinition buildTransitionDefinition(TransitionCell transition) {
		TransitionDefinition definition = new TransitionDefinition();
		definition.setActivity(transition.getTarget().getUniqueName());
		definition.setDisplayName(transition.getDisplayName());
		definition.setDescription(transition.getDescription());
		definition.setCondition(new ScriptDefinition(transition.getCondition()));
		definition.setStatus(transition.getStatus());
		definition.setValue(transition.getTransitionValue());
		definition.setIndex(transition.getTransitionIndex());
		definition.setPoints(Util.pointArrayToString(transition.getGeometry().getPoints()));
		return definition;
	}

	/**
	 * The steps of a block: its start, then the steps in the order they are reached from it, then
	 * those not reached.
	 */
	private static ProcessDefinition encodeSteps(ProcessBlockCell block, boolean forceSave) {
		ProcessDefinition process = new ProcessDefinition();
		List<StepCell> steps = Util.retrieveChildSteps(block);
		for (int i = 0; i < block.getChildCount(); i++) {
			mxICell child = block.getChildAt(i);
			if (child instanceof StepCell && !steps.contains(child)) {
				steps.add((StepCell) child);
			}
		}
		boolean started = false;
		for (StepCell step : steps) {
			if (step instanceof StartCell && !started) {
				started = true;
				process.setStart(buildActivityDefinition(step, forceSave));
			} else {
				process.getActivity().add(buildActivityDefinition(step, forceSave));
			}
		}
		return process;
	}

	private static XMLSchema copy(XMLSchema schema) {
		return schema == null ? null : new XMLSchema(schema);
	}
}
