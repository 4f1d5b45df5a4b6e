/*
 * Mouse handler for a graph component that keeps mxGraphHandler's behavior unchanged.
 */
package telnerex.workflow;

import com.mxgraph.swing.handler.mxGraphHandler;
import com.mxgraph.swing.mxGraphComponent;

public class CVGraphHandler extends mxGraphHandler {

	public CVGraphHandler(mxGraphComponent graphComponent) {
		super(graphComponent);
	}
}
