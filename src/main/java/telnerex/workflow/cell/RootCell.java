package telnerex.workflow.cell;

import com.mxgraph.model.mxGeometry;

import telnerex.msgs.Workflow.Activity;

/**
 * The layer under the workflow's ProcessCell that holds its steps: the start activity and every
 * top-level step and transition. It is the block of the whole workflow, so it is a
 * ProcessBlockCell, but it is not drawn: it is neither a vertex nor an edge, and it sits at the
 * origin.
 */
public class RootCell extends ProcessBlockCell
{
	public RootCell()
	{
		super(new Activity(), new mxGeometry(), null);
		setVertex(false);
	}
}
