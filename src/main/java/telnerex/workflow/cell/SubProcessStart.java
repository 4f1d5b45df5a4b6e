/*
 * Start cell for a subprocess, placed by default at (18, 30) with a 120 by 30 geometry and a
 * yellow fill and gradient style.
 */
package telnerex.workflow.cell;

import com.mxgraph.model.mxGeometry;

public class SubProcessStart extends StartCell
{
	public static final String DEFAULT_CELL_STYLE = "label;fillColor=#FFFF33;gradientColor=#FFFF00";
	public static final int DEFAULT_CELL_HEIGHT = 30;
	public static final int DEFAULT_CELL_WIDTH = 120;
	public static final double DEFAULT_XCOORD = 18.0;
	public static final double DEFAULT_YCOORD = 30.0;
	
	/**
	 * Every instance uses the same default position, size and style.
	 */
	public SubProcessStart() {
		super(new mxGeometry(DEFAULT_XCOORD, DEFAULT_YCOORD, DEFAULT_CELL_WIDTH, DEFAULT_CELL_HEIGHT), DEFAULT_CELL_STYLE);
	}
}
