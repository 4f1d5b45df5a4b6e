package telnerex.workflow;

import com.mxgraph.model.mxICell;

import telnerex.msgs.Workflow.WorkflowDefinition;
import telnerex.workflow.cell.RootCell;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.TransitionCell;
import telnerex.workflow.cell.WorkflowCell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Marks in the editor's graph how another version of the workflow differs, matching the steps by
 * unique name: the cells of both are modified or unchanged (the other version's cell becomes the
 * diff component the property panes show), those only in the editor added, and those only in the
 * other version are copied in as removed (their own diff component).
 */
public class GraphDiff {
	private final CVGraphEditor editor;
	private final CVGraph graph;

	public GraphDiff(CVGraphEditor editor) {
		this.editor = editor;
		this.graph = editor.getGraphComponent().getGraph();
	}

	/**
	 * Marks the differences with the other version in the editor's graph.
	 * @return whether the versions differ
	 */
	public boolean decode(WorkflowDefinition definition) {
		CVGraph other = new CVGraph();
		new GraphDecoder(editor).decode(definition, other);

		boolean changed = editor.getProcessCell().diff(other.getGraphModel().getRoot(), editor);
		Map<String, StepCell> otherSteps = byUniqueName(other.getAllSteps());
		Map<String, StepCell> steps = byUniqueName(graph.getAllSteps());

		graph.setLoading(true);
		graph.getModel().beginUpdate();
		try {
			for (StepCell step : graph.getAllSteps()) {
				StepCell otherStep = otherSteps.get(step.getUniqueName());
				if (otherStep == null) {
					paint(step, WorkflowConstants.DIFF_ADDED_STYLE);
					changed = true;
				} else if (step.diff(otherStep, editor)) {
					paint(step, WorkflowConstants.DIFF_MODIFIED_STYLE);
					changed = true;
				} else {
					paint(step, WorkflowConstants.DIFF_NORMAL_STYLE);
				}
				for (TransitionCell transition : step.getOutgoingTransitions()) {
					TransitionCell otherTransition = otherStep == null ? null
							: otherStep.getTransitionCell(transition.getTarget().getUniqueName());
					if (otherTransition == null) {
						paint(transition, WorkflowConstants.DIFF_ADDED_STYLE);
						changed = true;
					} else if (transition.diff(otherTransition, editor)) {
						paint(transition, WorkflowConstants.DIFF_MODIFIED_STYLE);
						changed = true;
					} else {
						paint(transition, WorkflowConstants.DIFF_NORMAL_STYLE);
					}
				}
			}

			// Parents come before their steps, so a removed block brings its steps along.
			for (StepCell otherStep : other.getAllSteps()) {
				if (steps.containsKey(otherStep.getUniqueName())) {
					continue;
				}
				mxICell container = otherStep.getParent() instanceof RootCell ? graph.getGraphModel().getRoot().getChildAt(0)
						: steps.get(((StepCell) otherStep.getParent()).getUniqueName());
				StepCell removed = (StepCell) other.getModel().cloneCells(new Object[] {otherStep}, true)[0];
				graph.addCell(removed, container);
				if (removed.getParent() != null) {
					markRemoved(removed, steps);
					changed = true;
				}
			}

			// Transitions of the other version only, between steps the editor shows.
			for (StepCell otherStep : other.getAllSteps()) {
				StepCell source = steps.get(otherStep.getUniqueName());
				for (TransitionCell otherTransition : otherStep.getOutgoingTransitions()) {
					StepCell target = steps.get(otherTransition.getTarget().getUniqueName());
					if (source != null && target != null && source.getTransitionCell(target.getUniqueName()) == null) {
						TransitionCell removed = (TransitionCell) otherTransition.clone();
						removed.setSource(source);
						removed.setTarget(target);
						graph.addCell(removed, source.getParent());
						if (removed.getParent() != null) {
							markRemoved(removed, steps);
							changed = true;
						}
					}
				}
			}
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		} finally {
			graph.getModel().endUpdate();
			graph.setLoading(false);
		}
		return changed;
	}

	private static Map<String, StepCell> byUniqueName(List<StepCell> steps) {
		Map<String, StepCell> map = new HashMap<String, StepCell>();
		for (StepCell step : steps) {
			map.put(step.getUniqueName(), step);
		}
		return map;
	}

	/**
	 * Makes a cell of the other version, and the steps and transitions it holds, their own diff
	 * component, painted as removed.
	 */
	private void markRemoved(WorkflowCell cell, Map<String, StepCell> steps) {
		if (cell instanceof StepCell) {
			((StepCell) cell).diff((StepCell) cell, editor);
			steps.put(((StepCell) cell).getUniqueName(), (StepCell) cell);
		} else {
			((TransitionCell) cell).diff((TransitionCell) cell, editor);
		}
		paint(cell, WorkflowConstants.DIFF_REMOVED_STYLE);
		for (int i = 0; i < cell.getChildCount(); i++) {
			if (cell.getChildAt(i) instanceof WorkflowCell) {
				markRemoved((WorkflowCell) cell.getChildAt(i), steps);
			}
		}
	}

	private void paint(WorkflowCell cell, String style) {
		graph.getGraphModel().setCellStyle(cell, style);
	}
}
