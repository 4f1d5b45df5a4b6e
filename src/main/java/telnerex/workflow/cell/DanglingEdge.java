/*
 * An mxGraph cell that is created as an edge with the defaultEdge style.
 */
package telnerex.workflow.cell;

import com.mxgraph.model.mxCell;

public class DanglingEdge extends mxCell {

		public DanglingEdge() {
			super();	
			this.setEdge(true);
			this.setStyle("defaultEdge");
		}
}
