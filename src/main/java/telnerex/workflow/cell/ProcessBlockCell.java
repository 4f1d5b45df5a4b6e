/*
 * A swimlane-styled step cell that groups other steps into a sub-process. addChildren seeds the
 * block with a start node, giving it a unique name and a creation time. checkChildren walks the
 * nested step cells recursively so that each one gets a unique name.
 */
package telnerex.workflow.cell;

import com.mxgraph.model.mxGeometry;
import com.mxgraph.model.mxICell;

import telnerex.msgs.Workflow.Activity;

import java.util.Calendar;

public class ProcessBlockCell extends StepCell {
    public static final String DEFAULT_CELL_STYLE = "swimlane";
    public static final int DEFAULT_CELL_HEIGHT = 240;
    public static final int DEFAULT_CELL_WIDTH= 160;

    public ProcessBlockCell(Activity activity, mxGeometry geometry, String style) {
        super(activity, geometry, style);
    }
    public ProcessBlockCell(Activity activity) {
        // Uses a default 160 by 240 geometry at the origin with the swimlane style.
        this (activity, new mxGeometry(0,0,DEFAULT_CELL_WIDTH,DEFAULT_CELL_HEIGHT),DEFAULT_CELL_STYLE);
    }
    public void addChildren() {
        SubProcessStart start = new SubProcessStart();
        // The start node is inserted before it is named, at index 0, so it is always the first
        // child.
        insert(start, 0);
        start.setNextUniqueName();
        start.setCreatedTime(Calendar.getInstance().getTimeInMillis());
    }
    @Override
    public void checkChildren() {
        // Recurses through nested StepCell children, so every step in nested blocks gets a unique
        // name. Children that are not StepCells are skipped.
        for (int i=0;i<getChildCount();i++) {
            mxICell child = getChildAt(i);
            if (child instanceof StepCell) {
                ((StepCell)child).setNextUniqueName();
                ((StepCell)child).checkChildren();
            }
        }
    }
}
