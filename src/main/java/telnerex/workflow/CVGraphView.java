/*
 * Graph view whose cell states are CVCellState instances built with each cell's resolved style.
 */
package telnerex.workflow;

import com.mxgraph.view.mxCellState;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxGraphView;

public class CVGraphView extends mxGraphView {

	public CVGraphView(mxGraph graph) {
		super(graph);
	}
	
	public mxCellState createState(Object cell) {
		return new CVCellState(this, cell, graph.getCellStyle(cell));
	}

}
