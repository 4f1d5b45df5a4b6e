/*
 * A Swing component that shows and edits a CVGraph by installing its own graph control, graph
 * handler, selection and connection handlers, and canvas. A press on the selection also reports
 * the cell under the pointer through the graph's select event. The canvas asks the editor's
 * component map for cell images before falling back to the default loader. Ruler and grid follow
 * user preferences on refresh, and breakpoints are shown as cell warnings and mirrored on the
 * step.
 */
package telnerex.workflow;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxICell;
import com.mxgraph.swing.handler.mxConnectionHandler;
import com.mxgraph.swing.handler.mxGraphHandler;
import com.mxgraph.swing.handler.mxSelectionCellsHandler;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.swing.view.mxInteractiveCanvas;
import com.mxgraph.view.mxCellState;
import com.mxgraph.view.mxGraph;

import telnerex.controlpanel.userprefs.UserPreferences;
import telnerex.sys.image.ImageManager;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.WorkflowComponent;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Graph component used to display and edit a workflow
 */
public class CVGraphComponent extends mxGraphComponent{
    static{
        // Replaces mxGraphComponent's class-wide default icons once, when this class loads, so
        // they apply to all instances.
        DEFAULT_EXPANDED_ICON = ImageManager.getInstance()
                .getIcon("jgraphx/expanded.gif");
        DEFAULT_COLLAPSED_ICON = ImageManager.getInstance()
                .getIcon("jgraphx/collapsed.gif");
        DEFAULT_WARNING_ICON = ImageManager.getInstance()
                .getIcon("jgraphx/warning.gif");
    }
    
    /**
     * Extra pixels added to both dimensions of the control's minimum and preferred sizes, so
     * 400x300 becomes 500x400.
     */
    private static int SCREEN_BUFFER_SIZE = 100;
    
    /**
     * Set only by the editor constructor and left null by the graph constructor.
     * CVCanvas.loadImage dereferences it.
     */
    private CVGraphEditor editor;
    
    public CVGraphComponent(CVGraphEditor editor){
        // The editor is assigned only after the delegated constructor finishes.
        this(new CVGraph());
        this.editor = editor;
    }
    
    public CVGraphComponent(mxGraph graph){
        super(graph);
    }
    
    public CVGraph getGraph(){
        return (CVGraph) super.getGraph();
    }
    
    @Override
    public ImageIcon getFoldingIcon(mxCellState state){
        // No folding icon is drawn for any cell, even though CVGraph lets every vertex fold.
        return null;
    }
    
    @Override
    protected mxGraphControl createGraphControl(){
        return new CVGraphControl();
    }
    
    @Override
    protected mxGraphHandler createGraphHandler(){
        return new CVGraphHandler(this);
    }
    
    @Override
    protected mxSelectionCellsHandler createSelectionCellsHandler(){
        // After the default press handling, reports the cell under the pointer, or null over empty
        // space. Any cell hit must be a WorkflowComponent for the cast in selectComponent.
        return new mxSelectionCellsHandler(this){
            @Override
            public void mousePressed(MouseEvent e){
                super.mousePressed(e);
                
                selectComponent(e);
            }
        };
    }
    
    @Override
    protected mxConnectionHandler createConnectionHandler(){
        return new CVConnectionHandler(this);
    }
    
    private void selectComponent(MouseEvent e){
        Object cell = getCellAt(e.getX(), e.getY(), false);
        getGraph().componentSelected((WorkflowComponent) cell);
    }
    
    /**
     * Canvas used by the graph that overrides the image loader
     */
    @Override
    public mxInteractiveCanvas createCanvas(){
        return new CVCanvas();
    }
    
    public class CVCanvas extends mxInteractiveCanvas{
        @Override
        public BufferedImage loadImage(String id){
            // An id found in the editor's component map uses that component's image; any other id
            // goes to the default loader.
            WorkflowComponent component = editor.getComponentMap()
                .getComponent(id);
            
            if(component == null)
                return super.loadImage(id);
            else
                return component.getImage();
        }
    }
    
    /**
     * Tells us if the ruler (row/column header) is currently displayed
     * on this graph component
     */
    public boolean isRulerVisible(){
        // Only the column header is checked, while setRulerVisible sets both headers together.
        return this.getColumnHeader() != null;
    }
    
    /**
     * Tells the workflow whether or not to display the ruler
     * @param visible
     */
    public void setRulerVisible(boolean visible){
        if(visible){
            // Rulers are created only when missing, so repeated calls keep the existing ones.
            if(getColumnHeader() == null){
                setColumnHeaderView(new EditorRuler(this, 
                        EditorRuler.ORIENTATION_HORIZONTAL));
                setRowHeaderView(new EditorRuler(this, 
                        EditorRuler.ORIENTATION_VERTICAL));
            }
        }else{
            setColumnHeader(null);
            setRowHeader(null);
        }
    }
    
    public void clearBreakpoints(mxICell parent){
        // Recurses into every child, step or not, and clears each step flagged as a breakpoint.
        for(int i = 0; i < parent.getChildCount(); i++){
            if(parent.getChildAt(i) instanceof StepCell){
                StepCell activity = (StepCell) parent.getChildAt(i);
                if(activity.isBreakpoint())
                    setBreakpoint(activity, false);
            }
            
            clearBreakpoints(parent.getChildAt(i));
        }
    }
    
    public void setBreakpoint(StepCell cell, boolean breakpoint){
        // A breakpoint is shown as a cell warning with its own icon, and clearing it sets an empty
        // warning. In both branches the step's flag is updated after the warning.
        if(breakpoint){
            super.setCellWarning(cell, WorkflowStringBank.Breakpoint.getI18n(), 
            ImageManager.getInstance()
                    .getIcon("jgraphx/breakpoint.png"));
            
            cell.setBreakpoint(true);
        }else{
            super.setCellWarning(cell, "");
            
            cell.setBreakpoint(false);
        }
    }
    
    /**
     * Refreshes the graph component based on new updates
     */
    public void refresh(){
        // One preference drives grid display and snapping together.
        setRulerVisible(UserPreferences.instance().isWorkflowGraphRulerVisible());
        setGridVisible(UserPreferences.instance().isWorkflowGraphGridVisible());
        getGraph().setGridEnabled(UserPreferences.instance().isWorkflowGraphGridVisible());
        
        super.refresh();
    }
    
    /**
     * Moves any selection cells that are not edges (connectors) based
     * on the direction passed in: 1 moves up, 3 left, 5 down and 7 right
     * @param code
     */
    public void moveSelectionCells(int code){
        // Each selected non-edge cell is moved by 2 pixels on its own. Codes other than the four
        // listed do nothing.
        if(getGraph().getSelectionCells() != null &&
                getGraph().getSelectionCells().length > 0){
            for(int i = 0; 
                    i < getGraph().getSelectionCells().length; i++){
                mxCell cell = (mxCell) getGraph().getSelectionCells()[i];
                if(cell.isEdge() == false){
                    switch(code){
                        case 1:
                            getGraph().moveCells(new Object[]{cell}, 
                                    0d, -2d);
                            break;
                        case 5:
                            getGraph().moveCells(new Object[]{cell}, 
                                    0d, 2d);
                            break;
                        case 3:
                            getGraph().moveCells(new Object[]{cell}, 
                                    -2d, 0d);
                            break;
                        case 7:
                            getGraph().moveCells(new Object[]{cell}, 
                                    2d, 0d);
                            break;
                    }
                }
            }
        }
    }
    
    /**
     * Controls whether or not the cells can be hooked up
     * @param connectable
     */
    @Override
    public void setConnectable(boolean connectable){
        // Keeps the component's flag and the graph's auto-connect flag the same.
        super.setConnectable(connectable);
        getGraph().setConnectable(connectable);
    }
    
    public class CVGraphControl extends mxGraphControl{
        public CVGraphControl(){
            super();
        }
        
        @Override
        public void setMinimumSize(Dimension d){
            // The Dimension passed in is changed in place before being stored, so the caller's
            // object grows too.
            d.height = d.height + SCREEN_BUFFER_SIZE;
            d.width = d.width + SCREEN_BUFFER_SIZE;
            super.setMinimumSize(d);
        }
        
        @Override
        public void setPreferredSize(Dimension d){
            // The same padding is added here, also on the caller's Dimension.
            d.height = d.height + SCREEN_BUFFER_SIZE;
            d.width = d.width + SCREEN_BUFFER_SIZE;
            super.setPreferredSize(d);
        }
    }
}
