/*
 * A step cell drawn as a 100 by 100 bold rhombus. It reports itself as a decision and opts out of
 * auto-assign. Its outgoing transitions are value transitions that offer a true or false choice.
 */
package telnerex.workflow.cell;

import com.mxgraph.model.mxGeometry;

import telnerex.msgs.Workflow.Activity;
import telnerex.msgs.Workflow.ScriptDefinition;
import telnerex.workflow.WorkflowStringBank;

public class DecisionCell extends StepCell {
	public static final String DEFAULT_CELL_STYLE = "rhombus;fontStyle=1";
	public static final int DEFAULT_CELL_HEIGHT = 100;
	public static final int DEFAULT_CELL_WIDTH = 100;

	private final ScriptDefinition scriptDefinition = new ScriptDefinition();

	public DecisionCell(Activity service) {
		super(service, new mxGeometry(0, 0, DEFAULT_CELL_WIDTH,
				DEFAULT_CELL_HEIGHT), DEFAULT_CELL_STYLE);
	}
	
	@Override
	public boolean allowAutoAssign() {
		return false;
	}
	
	@Override
	public boolean isDecision() {
		return true;
	}
	

	@Override
	public TransitionCell createTransition() {
		// The two choices are the strings produced by Boolean.toString, that is "true" and
		// "false".
		return new ValueTransitionCell(WorkflowStringBank.SelectTrueFalse.getI18n(), new Object[]{Boolean.TRUE.toString(),Boolean.FALSE.toString()});
	}
}
