/*
 * Graph model for workflow diagrams. A new root is a process cell holding a root layer with one
 * named, timestamped start cell. Step cell widths grow to fit their label plus an icon, and cell
 * styles get a base prefix chosen by cell kind. The model keeps its owning graph for style and
 * scale lookups.
 */
package telnerex.workflow;

import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxUtils;

import telnerex.workflow.cell.ProcessBlockCell;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.RootCell;
import telnerex.workflow.cell.StartCell;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.WorkflowCell;

import java.util.Calendar;

public class CVGraphModel extends mxGraphModel {
	public static final int MAX_CELL_WIDTH = 200;
	// icon
	public static final double CELL_IMAGE_WIDTH = 30;

	private final CVGraph graph;
	private boolean updating;

	public CVGraphModel(CVGraph graph) {
		this.graph = graph;
	}

	@Override
	public ProcessCell createRoot() {
		ProcessCell root = new ProcessCell();
		RootCell rootCell = new RootCell();
		root.insert(rootCell);
		StartCell startCell = new StartCell();
		rootCell.insert(startCell);
		startCell.setNextUniqueName();
		startCell.setCreatedTime(Calendar.getInstance().getTimeInMillis());
		return root;
	}

	/**
	 * Sets the root cell.
	 */
	@Override
	public Object setRoot(Object root) {
		// A root passed in without children gets a fresh RootCell child appended before it is installed.
		if (((ProcessCell) root).getChildCount() == 0) {
			((ProcessCell) root).insert(new RootCell());
		}
		return super.setRoot(root);
	}

	/**
	 * Overrides to provide root objects of type ProcessCell.
	 */
	@Override
	public ProcessCell getRoot() {
		return (ProcessCell) root;
	}

	@Override
	public void beginUpdate() {
		// The flag is cleared only by the endUpdate that closes the outermost of nested
		// begin/end pairs.
		updating = true;
		super.beginUpdate();
	}

	@Override
	public void endUpdate() {
		updating = updateLevel > 1;
		super.endUpdate();
	}

	public boolean isUpdating() {
		return this.updating;
	}

	@Override
	public mxGeometry getGeometry(Object cell) {
		// Width is the label size at the current view scale plus CELL_IMAGE_WIDTH, capped at
		// MAX_CELL_WIDTH. It is applied only when wider than the stored width: a 120-wide label
		// gives 150, a 190-wide label gives 200, and a narrow label leaves the geometry as is.
		if (cell instanceof StepCell) {
			StepCell stepCell = (StepCell) cell;
			mxRectangle labelBounds = mxUtils.getLabelSize(stepCell.getDisplayName(), graph.getCellStyle(stepCell),
					false, graph.getView().getScale());
			double width = labelBounds.getWidth() + CELL_IMAGE_WIDTH;
			mxGeometry geo = super.getGeometry(cell);
			if (width > geo.getWidth()) {
				if (width < MAX_CELL_WIDTH) {
					geo.setWidth(width);
				}	else {
					geo.setWidth(MAX_CELL_WIDTH);
				}
			}
			return geo;
		}		
		return super.getGeometry(cell);
	}

	public CVGraph getGraph() {
		return graph;
	}

	/**
	 * The base style is chosen by checking, in this order, for an edge, a decision, a
	 * ProcessBlockCell, and then anything else.
	 */
	public String setCellStyle(WorkflowCell cell, String style) {
		String s;
		if (cell.isEdge()) {
			s = "defaultEdge;" + style;
		} else if (cell.isDecision()) {
			s = "rhombus;" + style;
		} else if (cell instanceof ProcessBlockCell) {
			s = "swimlane;" + style;
		} else {
			s = "label;" + style;
		}
		return super.setStyle(cell, s);
	}

	@Override
	public String setStyle(Object cell, String style) {
		return super.setStyle(cell, style);
	}
}
