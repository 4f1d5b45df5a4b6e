/*
 * Workflow cell for the start step. It wraps a StartActivity and by default draws a 36 by 36 house
 * image at (45, 41). It must occur exactly once and reports no source components or namespace. It
 * shows a localized "Start" label when its value is null or empty.
 */
package telnerex.workflow.cell;

import com.mxgraph.model.mxGeometry;
import com.mxgraph.util.mxUtils;

import telnerex.cte.common.workflow.StartActivity;
import telnerex.workflow.WorkflowStringBank;

import java.awt.image.BufferedImage;

public class StartCell extends StepCell
{	
    /**
     * Default cell style of this cell type.
     */
	public static final String DEFAULT_CELL_STYLE = "image;image=/images/jgraphx/house.png";
	
	/**
	 * Cell height.
	 */
	public static final int DEFAULT_CELL_HEIGHT = 36;
	
    /**
     * Cell width.
     */
	public static final int DEFAULT_CELL_WIDTH = 36;
		
	/**
	 * Cell X coordinate.
	 */
	public static final double DEFAULT_XCOORD = 45;	
	
	/**
	 * Cell Y coordinate.
	 */
	public static final double DEFAULT_YCOORD = 41;
	
	public StartCell(mxGeometry geometry, String style)
	{
		super(new StartActivity(), geometry, style);
	}
	
	public StartCell()
	{
		// Builds the cell from the default position, size and style constants.
		this(new mxGeometry(DEFAULT_XCOORD, DEFAULT_YCOORD, DEFAULT_CELL_WIDTH,
				DEFAULT_CELL_HEIGHT), DEFAULT_CELL_STYLE);
	}

	@Override
	public int getMaxOccurences()
	{
		return 1;
	}

	@Override
	public int getMinOccurences()
	{
		return 1;
	}

	@Override
	public StepCell[] getSourceComponents()
	{
		return null;
	}

	@Override
	public String getNamespace()
	{
		return null;
	}

	@Override
	public BufferedImage getImage()
	{
		String imagePath = "/images/jgraphx/house.png";
		return mxUtils.loadImage(imagePath);
	}
	
	@Override
	public Object getValue()
	{
		// Null and empty values both fall back to the localized label. For example, a value of ""
		// shows the Start text, while "Begin" is returned as is.
		if (super.getValue() == null)
			return WorkflowStringBank.Start.getI18n();
		else if (String.valueOf(super.getValue()).length() == 0)
			return WorkflowStringBank.Start.getI18n();
		else
			return super.getValue();
	}
}
