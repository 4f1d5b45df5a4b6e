/*
 * Graph outline that exposes the inherited triple buffer image, so callers can read the outline's
 * rendered preview.
 */
package telnerex.workflow;

import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.swing.mxGraphOutline;

import java.awt.image.BufferedImage;

public class CVGraphOutline extends mxGraphOutline {

	public CVGraphOutline(mxGraphComponent graphComponent) {
		super(graphComponent);
	}
	
	public BufferedImage getTripleBufferedImage() {
		return this.tripleBuffer;
	}
}
