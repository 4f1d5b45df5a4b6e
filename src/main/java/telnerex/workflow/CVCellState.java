/*
 * A graph-view cell state that adds nothing to mxCellState and only forwards its two constructors
 * to it.
 */
package telnerex.workflow;

import com.mxgraph.view.mxCellState;
import com.mxgraph.view.mxGraphView;

import java.util.Map;

public class CVCellState extends mxCellState{
    public CVCellState(){
        super();
    }
    
    public CVCellState(mxGraphView view, Object cell, Map<String, Object> style){
        super(view, cell, style);
    }
}
