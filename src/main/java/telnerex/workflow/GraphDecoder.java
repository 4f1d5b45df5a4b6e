package telnerex.workflow;

import com.mxgraph.model.mxGeometry;

import telnerex.components.Utilities;
import telnerex.cte.common.xml.XMLDecoder;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.ActivityDefinition;
import telnerex.msgs.Workflow.FormProperties;
import telnerex.msgs.Workflow.ProcessSchema;
import telnerex.msgs.Workflow.TransitionDefinition;
import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.workflow.cell.ProcessBlockCell;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.RootCell;
import telnerex.workflow.cell.StartCell;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.SubProcessStart;
import telnerex.workflow.cell.TransitionCell;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;

/**
 * Rebuilds the editor's graph from a workflow definition, the reverse of GraphEncoder: a new
 * ProcessCell for the workflow's part, and for each activity a copy of its palette cell, filled
 * from the definition, in its block, with its transitions. Activities the palette lacks are left
 * out with a warning.
 */
public class GraphDecoder {
	private final CVGraphEditor editor;
	private boolean missingActivities;

	public GraphDecoder(CVGraphEditor editor) {
		this.editor = editor;
	}

	/**
	 * Replaces the editor's workflow with the definition's. Loading is not a change one can undo.
	 */
	public void decode(WorkflowDefinition definition) {
		decode(definition, editor.getGraphComponent().getGraph());
		editor.getUndoManager().clear();
		if (missingActivities) {
			Utilities.showWarningMessage(editor.getEditorFrame(), WorkflowStringBank.MissingWorkflowActivities.getI18n());
		}
	}

	/**
	 * Decodes the definition into the graph, the editor's or another one (GraphDiff's). While the
	 * graph is loading, the steps added keep their names and are not connected or given inputs.
	 */
	void decode(WorkflowDefinition definition, CVGraph graph) {
		CVGraphModel model = graph.getGraphModel();
		graph.setLoading(true);
		model.beginUpdate();
		try {
			ProcessCell process = decodeProcess(definition);
			model.setRoot(process);
			decodeSteps(graph, (RootCell) process.getChildAt(0), definition.getStart(), definition.getActivity());
		} finally {
			model.endUpdate();
			graph.setLoading(false);
		}
	}

	private ProcessCell decodeProcess(WorkflowDefinition definition) {
		ProcessCell process = new ProcessCell();
		process.setName(definition.getName());
		if (definition.getUniqueGuid().length() > 0) {
			process.setUniqueGuid(definition.getUniqueGuid());
		}
		process.setDescription(definition.getDescription());
		process.setBusinessLogic(definition.getBusinessLogic());
		process.setApiMode(definition.getApiMode());

		setContent(process.getInputs(), definition.getInputs());
		setContent(process.getVariables(), definition.getVariables());
		setContent(process.getConfiguration(), definition.getConfiguration());
		setContent(process.getOutputs(), definition.getOutputs());
		ProcessSchema schema = definition.getSchema(false);
		if (schema != null) {
			// The expressions reach them as /workflow/inputs, /workflow/variables...
			process.setInputSchema(named(schema.getInputs(), "inputs"));
			process.setVariableSchema(named(schema.getVariables(), "variables"));
			process.setConfigurationSchema(named(schema.getConfiguration(), "configuration"));
			process.setOutputSchema(named(schema.getOutputs(), "outputs"));
		}
		process.setFormProperties(definition.getFormProperties(false));

		process.setOnStartScript(definition.getOnStart());
		process.setOnCompleteScript(definition.getOnComplete());
		return process;
	}

	private static void setContent(Element element, String xml) {
		Element values = Util.parseXml(xml);
		if (values != null) {
			element.setContent(values.cloneContent());
		}
	}

	private static XMLSchema named(XMLSchema schema, String name) {
		schema.setName(name);
		return schema;
	}

	/**
	 * Puts the start and the activities of a block in it, with their transitions.
	 */
	private void decodeSteps(CVGraph graph, ProcessBlockCell block, ActivityDefinition startDefinition, List<ActivityDefinition> definitions) {
		Map<String, StepCell> steps = new HashMap<String, StepCell>();

		// The start goes in first and straight into the model, as ProcessBlockCell.addChildren
		// puts it: CVGraph would take a second SubProcessStart for one too many.
		StartCell start = block instanceof RootCell ? new StartCell() : new SubProcessStart();
		setGeometry(start, startDefinition);
		graph.getModel().add(block, start, 0);
		fill(start, startDefinition);
		steps.put(start.getUniqueName(), start);

		for (ActivityDefinition definition : definitions) {
			StepCell prototype = editor.getComponentMap().getComponent(definition.getNamespace(), definition.getName());
			if (prototype == null) {
				missingActivities = true;
				continue;
			}
			StepCell step;
			try {
				step = (StepCell) prototype.clone();
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
			setGeometry(step, definition);
			graph.addCell(step, block);
			fill(step, definition);
			steps.put(step.getUniqueName(), step);
			if (step instanceof ProcessBlockCell) {
				decodeSteps(graph, (ProcessBlockCell) step, definition.getSuperProcess().getStart(), definition.getSuperProcess().getActivity());
			}
		}

		addTransitions(graph, block, startDefinition, steps);
		for (ActivityDefinition definition : definitions) {
			addTransitions(graph, block, definition, steps);
		}
	}

	private static void setGeometry(StepCell step, ActivityDefinition definition) {
		if (definition.getWidth() > 0) {
			step.setGeometry(new mxGeometry(definition.getX(), definition.getY(), definition.getWidth(), definition.getHeight()));
		}
		// With the formatting it was given in the editor
		if (definition.getStyle().length() > 0) {
			step.setStyle(definition.getStyle());
		}
	}

	/**
	 * Fills a step of the workflow from its definition.
	 */
	private static void fill(StepCell step, ActivityDefinition definition) {
		// Named once it is in the workflow, whose name generator learns the name.
		if (definition.getUniqueName().length() > 0) {
			step.setUniqueName(definition.getUniqueName());
		} else {
			step.setNextUniqueName();
		}
		if (definition.getDisplayName().length() > 0) {
			step.setDisplayName(definition.getDisplayName());
		}
		step.setDescription(definition.getDescription());

		// The schema first: some steps read their inputs through it.
		if (definition.getActivitySchema(false) != null) {
			step.setDefinitionSchema(definition.getActivitySchema());
		}
		if (definition.getInputs() != null) {
			Element inputs = definition.getInputs().clone();
			Element formProperties = inputs.getChild("formProperties");
			step.setInputs(inputs);
			// Steps whose setInputs does not read the form properties get them here.
			if (formProperties != null && formProperties.getText().length() > 0 && step.getFormProperties() == null) {
				try {
					step.setFormProperties(XMLDecoder.decode(formProperties.getText(), new FormProperties()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		step.setOnStartScript(definition.getOnStart());
		step.setOnCompleteScript(definition.getOnComplete());
		step.setProcessUpdate(definition.getProcessUpdate(false));
		step.setContinueOnFailure(definition.getContinueOnFailure());
		step.setMaxRestarts(definition.getMaxRestarts());
		step.setRestartInterval(definition.getRestartInterval());
		step.setTimeout(definition.getTimeout());
		step.setSkipAttempt(definition.getSkipAttempt());
		step.setJobMode(definition.getJobMode());
		step.setInteractive(definition.getInteractive());
		step.setWaitSetting(definition.getWaitSetting());
		step.setCommented(definition.getCommented());
		step.setServiceLocation(definition.getServiceLocation());
		step.setRepeatUntil(definition.getRepeatUntil());
		step.setCreatedTime(definition.getCreated() != null ? definition.getCreated() : Calendar.getInstance().getTimeInMillis());
	}

	/**
	 * The transitions of one step to the steps of its block that are there.
	 */
	private void addTransitions(CVGraph graph, ProcessBlockCell block, ActivityDefinition definition, Map<String, StepCell> steps) {
		StepCell source = steps.get(definition.getUniqueName());
		if (source == null) {
			return;
		}
		for (TransitionDefinition transitionDefinition : definition.getTransition()) {
			StepCell target = steps.get(transitionDefinition.getActivity());
			if (target == null) {
				continue;
			}
			TransitionCell transition = source.createTransition();
			transition.setDisplayName(transitionDefinition.getDisplayName());
			transition.setDescription(transitionDefinition.getDescription());
			transition.setCondition(transitionDefinition.getCondition());
			transition.setStatus(transitionDefinition.getStatus());
			transition.setTransitionValue(transitionDefinition.getValue());
			transition.setTransitionIndex(transitionDefinition.getIndex());
			transition.getGeometry().setRelative(true);
			transition.getGeometry().setPoints(Util.stringToPointArray(transitionDefinition.getPoints()));
			// Added with its ends already set, as CVGraph's auto-connect does: no cellConnected.
			transition.setSource(source);
			transition.setTarget(target);
			graph.addCell(transition, block);
		}
	}
}
