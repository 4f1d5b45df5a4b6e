/*
 * Extends the mxGraph workflow graph with rules that are applied through event listeners, so each
 * change is corrected after it is made. When cells are added, connected, moved or removed, the
 * listeners remove invalid transitions, enforce per-class maximum counts, give new steps a time
 * and a unique name, and can auto-connect steps and auto-assign inputs. They then fire a "select"
 * event naming the component to show. The loading flag turns the new-step setup off, and
 * connectable gates auto-connection. Style backup and restore share the savedStyles map, so
 * backupStyles must run before restoreStyles.
 */
package telnerex.workflow;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxICell;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;
import com.mxgraph.view.mxGraph;
import com.mxgraph.view.mxGraphView;

import telnerex.controlpanel.userprefs.UserPreferences;
import telnerex.workflow.cell.ProcessCell;
import telnerex.workflow.cell.RootCell;
import telnerex.workflow.cell.StartCell;
import telnerex.workflow.cell.StepCell;
import telnerex.workflow.cell.SubProcessStart;
import telnerex.workflow.cell.TransitionCell;
import telnerex.workflow.cell.WorkflowCell;
import telnerex.workflow.cell.WorkflowComponent;
import telnerex.workflow.properties.comp.PropertyEncoder;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.InputSchemaEditor;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CVGraph extends mxGraph{
    /**
     * While true, added steps and edges are still validated, but naming, time stamps,
     * auto-connection, auto-inputs and selection are skipped.
     */
    private boolean loading = false;
    /**
     * Read only by onActivityAdded to allow or block auto-connection. It is set through
     * setConnectable.
     */
    private boolean connectable = true;
    
    /**
     * Maps each backed-up cell to its style. It is created by backupStyles, read by restoreStyles
     * and set back to null afterwards.
     */
    private Map<mxICell, String> savedStyles;
    
    /**
     * Constructs a new workflow
     */
    public CVGraph(){
        super();
        // getGraphModel casts to CVGraphModel, so this model must stay in place.
        setModel(new CVGraphModel(this));
        
        configureListeners();
    }
    
    /**
     * Retrieves all the step components in this workflow
     */
    public List<StepCell> getAllSteps(){
        // Starts at the root's first child and includes steps nested at any depth.
        return getChildSteps(getGraphModel()
                .getRoot().getChildAt(0));
    }
    
    /**
     * Searches depth first, adding each step before its descendants. It also descends into
     * children that are not steps, so steps inside any container are found.
     */
    private List<StepCell> getChildSteps(mxICell parent){
        List<StepCell> children = new ArrayList<StepCell>();
        for(int i = 0; i < parent.getChildCount(); i++){
            mxICell child = parent.getChildAt(i);
            if(child instanceof StepCell)
                children.add((StepCell) child);
            
            if(child.getChildCount() > 0){
                children.addAll(getChildSteps(child));
            }
        }
        
        return children;
    }
    
    /**
     * Matches target unique names without regard to case, so every transition needs a target with
     * a non-null unique name.
     */
    private boolean containsTarget(List<TransitionCell> transitions, String value){
        for(TransitionCell transition : transitions){
            if(transition.getTarget().getUniqueName().equalsIgnoreCase(value))
                return true;
        }
        
        return false;
    }
    
    /**
     * Handles edge added events
     * @param edge
     */
    private void onEdgeAdded(TransitionCell edge){
        // Invalid edges are removed even while loading. The auto-input setup below runs only for
        // additions made outside a load.
        if(!edge.valid()){
            removeCells(new Object[]{edge});
        }else if(!loading){
            StepCell target = edge.getTarget();
            
            /** Automatically add inputs to the step and use them **/
            if(UserPreferences.instance().isWorkflowAutoInputs() &&
                    target.allowAutoAssign()){
                // Encodes the target's current input schema and values into one row. The editor
                // loads that row after being registered with the target.
                SchemaPropertyRow schema = PropertyEncoder
                    .encode(target.getInputSchema(), target.getInputs(), null);
                
                InputSchemaEditor editor = new InputSchemaEditor(null);
                editor.registerInputComponent(target);
                editor.load(schema);
                
                /** Any missing inputs will come from workflow inputs or variables **/
                SchemaPropertyRow missing = null;
                // Auto-created inputs take precedence: workflow inputs are offered when that
                // preference is on. Workflow variables are offered only when it is off and the
                // variables preference is on. With both off, missing stays null.
                if(UserPreferences.instance().isWorkflowAutoCreateInputs()){
                    missing = PropertyEncoder.encode(
                        getGraphModel().getRoot().getInputSchema(),
                        getGraphModel().getRoot().getInputs(), null);
                }else if(UserPreferences.instance().isWorkflowAutoCreateVariables()){
                    missing = PropertyEncoder.encode(
                        getGraphModel().getRoot().getVariableSchema(),
                        getGraphModel().getRoot().getVariables(), null);
                }
                
                editor.setAutoInputs(missing);
            }
        }
    }
    
    /**
     * Handles activity added events
     * @param activity
     */
    private void onActivityAdded(StepCell activity){
        // A SubProcessStart placed directly under the root is removed at once. So is a step whose
        // class count now exceeds its maximum: with a maximum of 1, a second copy gives a count of
        // 2, which is more than 1, so it is removed along with its edges.
        if(activity instanceof SubProcessStart && activity.getParent() instanceof RootCell){
            super.removeCells(new Object[]{activity}, true);
        }else if(cellCount(activity.getClass()) > activity.getMaxOccurences()){
            super.removeCells(new Object[]{activity}, true);
        }else{
            
            /** Remove any invalid edges **/
            for(TransitionCell edge : activity.getTransitionCells()){
                if(!edge.valid()){
                    removeCells(new Object[]{edge});
                }
            }
            
            /** Skip activities that are already registered under their name **/
            StepCell existing = null;
            // A null or empty name counts as unregistered. Otherwise the root is asked which step
            // holds this name.
            if(activity.getUniqueName() != null &&
                    activity.getUniqueName().length() > 0){
                existing = getGraphModel().getRoot().findCell(
                        activity.getUniqueName());
            }
            
            // The setup below is skipped when the name already belongs to this same step.
            if(existing == null || !existing.equals(activity)){
                
                if(!loading){
                    // The creation time set here is what getLastComponent compares when a later
                    // step looks for the newest sibling to connect from.
                    activity.setCreatedTime(Calendar.getInstance()
                            .getTimeInMillis());
                    activity.setNextUniqueName();
                    activity.addChildren();
                    activity.checkChildren();
                    
                    // Auto-connection links the newest sibling step that allows outbound
                    // transitions to this step, using that sibling's own transition type. With
                    // siblings created at times 100 and 250, the transition starts at the one from
                    // 250.
                    if(UserPreferences.instance().isWorkflowAutoConnect() &&
                            connectable){
                        if(activity.allowInboundTransitions()){
                            WorkflowComponent startActivity = 
                                    getLastComponent(activity);       
                            
                            if(startActivity != null &&
                                    startActivity instanceof StepCell &&
                                        ((StepCell)startActivity)
                                        .allowOutboundTransitions()){
                                TransitionCell onSuccess = 
                                        ((StepCell)startActivity)
                                                .createTransition();
                                onSuccess.setSource(startActivity);
                                onSuccess.setTarget(activity);
                                // Adding the transition fires cellsAdded again, so onEdgeAdded
                                // checks the new edge and may run the auto-input setup for this
                                // step.
                                addCell(onSuccess);
                            }
                        }
                    }
                    
                    // Reports the new step through the select event so listeners can show it.
                    componentSelected(activity);
                }
            }
        }
    }
    
    private void configureListeners(){
        // Treats every added cell that is not a TransitionCell as a StepCell, so the cast fails
        // for any other cell type added to this graph.
        addListener("cellsAdded", new mxEventSource.mxIEventListener(){
            @Override
            public void invoke(Object sender, mxEventObject evt){
                Object[] added = (Object[]) evt.getProperty("cells");
                for(Object object : added){
                    if(object instanceof TransitionCell){
                        onEdgeAdded((TransitionCell) object);
                    }else{
                        onActivityAdded((StepCell) object);
                    }
                }
            }
        });
        
        addListener("cellConnected", new mxEventSource.mxIEventListener(){
            @Override
            public void invoke(Object sender, mxEventObject evt){
                // The event says which end was connected. A source end must be a step that allows
                // outbound transitions. A target end must be a step that allows inbound ones and
                // leaves the edge valid. Any other case removes the edge, and a good target
                // connection selects the edge.
                Boolean source = (Boolean) evt.getProperty("source");
                StepCell terminal = 
                        (StepCell) evt.getProperty("terminal");
                TransitionCell edge = 
                        (TransitionCell) evt.getProperty("edge");
                
                if(source){
                    if(terminal == null ||
                            !terminal.allowOutboundTransitions()){
                        removeCells(new Object[]{edge});
                    }
                }else{
                    if(terminal != null && 
                            edge.valid() &&
                            terminal.allowInboundTransitions()){
                        componentSelected(edge);
                    }else{
                        removeCells(new Object[]{edge});
                    }
                }
            }
        });
        
        // After any removal, the model root is passed to componentSelected whatever was removed.
        addListener("cellsRemoved", new mxEventSource.mxIEventListener(){
            @Override
            public void invoke(Object sender, mxEventObject evt){
                componentSelected(getGraphModel().getRoot());
            }
        });
        
        // A moved edge missing either end is removed. For a moved step, each of its transitions is
        // rechecked and invalid ones are removed; every non-edge cell here is cast to StepCell.
        addListener("cellsMoved", new mxEventSource.mxIEventListener(){
            @Override
            public void invoke(Object sender, mxEventObject evt){
                Object[] moved = (Object[]) evt.getProperty("cells");
                for(Object object : moved){
                    if(object instanceof TransitionCell){
                        TransitionCell edge = (TransitionCell) object;
                        if(edge.getSource() == null ||
                                edge.getTarget() == null){
                            removeCells(new Object[]{object});
                        }
                    }else{
                        StepCell activity = (StepCell) object;
                        for(TransitionCell edge : activity.getTransitionCells()){
                            if(!edge.valid()){
                                removeCells(new Object[]{edge});
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fires a "select" event carrying the component, which may be null. A non-process component
     * with no parent is detached from the graph, so no event is fired for it.
     */
    public void componentSelected(WorkflowComponent component){
        
        /** Ignore components that are no longer attached to the graph **/
        if(component != null && !(component instanceof ProcessCell) &&
                component.getParent() == null)
            return;
        
        fireEvent(new mxEventObject("select", "component", component), this);
    }
    
    /**
     * Retrieves the number of components in the workflow graph with the
     * specified class type
     * @param clazz
     */
    private int cellCount(Class clazz){
        int count = 0;
        for(Object object : getGraphModel().getCells().values()){
            if(object.getClass().equals(clazz))
                ++count;
        }
        
        return count;
    }
    
    /**
     * Start cells are never cloneable. A step can be cloned only while its class count is below
     * its maximum: with a maximum of 3 and 2 present, one more copy is allowed.
     */
    @Override
    public boolean isCellCloneable(Object cell){
        if(cell instanceof StartCell){
            return false;
        }else if(cell instanceof StepCell){
            if(cellCount(cell.getClass()) < 
                    ((StepCell) cell).getMaxOccurences())
                return true;
            else
                return false;
        }else{
            return super.isCellCloneable(cell);
        }
    }
    
    @Override
    public boolean isCellDeletable(Object cell){
        // A step can be deleted only while more than its minimum are present, so a minimum of 1
        // with 1 present blocks deletion. A SubProcessStart directly under the root skips this
        // limit. mxGraph's own check still applies in both allowed cases.
        if(cell instanceof StepCell){
            if(cell instanceof SubProcessStart &&
                    ((StepCell) cell).getParent() instanceof RootCell){
                return super.isCellDeletable(cell);
            }else if(((StepCell) cell).getMinOccurences() < 
                    cellCount(cell.getClass())){
                return super.isCellDeletable(cell);
            }else{
                return false;
            }
        }else{
            return super.isCellDeletable(cell);
        }
    }
    
    /**
     * Provide the ability to create a edge from a step to another step
     */
    @Override
    public Object createEdge(Object parent, String id, Object value, Object source, Object target, String style){
        // The edge comes from the source step's createTransition, then gets the id, the edge flag
        // and relative geometry, as mxGraph's default edges have. With no source, no edge is made.
        if(source != null){
            mxCell edge = (mxCell) ((StepCell)source).createTransition();
            edge.setId(id);
            edge.setEdge(true);
            edge.getGeometry().setRelative(true);
            return edge;
        }
        
        return null;
    }
    
    /**
     * Provides the ability to have any parent with children to
     * have the ability to collapse
     * 
     * @param cell
     * @param collapse
     */
    @Override
    public boolean isCellFoldable(Object cell, boolean collapse){
        // Any vertex counts as foldable in either direction, whether or not it has children.
        return model.isVertex(cell);
    }
    
    /**
     * Retrieves the graph model associated with this graph instance
     */
    public CVGraphModel getGraphModel(){
        // The cast relies on the constructor having installed a CVGraphModel.
        return (CVGraphModel) model;
    }
    
    // Remembers a cell's parent before a move, so the cell can be put back
    // if the move drops it into another container.
    private class CellContainer{
        private final mxICell cell;
        private final mxICell parent;
        
        public CellContainer(mxICell cell){
            this.cell = cell;
            this.parent = cell.getParent();
        }
    }
    
    @Override
    public Object[] moveCells(Object[] cells, double dx, double dy,
            boolean clone, Object target, Point location){
        // Start cells may move but must not change container. Each start cell's parent is recorded
        // before the move.
        List<CellContainer> containers = new ArrayList<CellContainer>();
        for(Object object : cells){
            if(object instanceof StartCell){
                containers.add(new CellContainer((mxICell) object));
            }
        }
        
        Object[] moved = super.moveCells(cells, dx, dy, clone, target, location);
        
        for(CellContainer container : containers){
            // the cell was placed into another container, move it back
            if(container.cell.getParent() != container.parent)
                super.moveCells(new Object[]{container.cell}, -dx, -dy, false, container.parent, null);
        }
        
        return moved;
    }
    
    /**
     * Retrieves a component based on its name
     * @param name
     */
    public StepCell getCell(String name){
        // Matches unique or display names without regard to case and returns null when no step
        // matches.
        return findActivity(getGraphModel()
                .getRoot().getChildAt(0), name);
    }
    
    public void selectProcess(){
        // The root is passed to selectCell, so it is selected and reported as the selected
        // component.
        selectCell(getGraphModel()
                .getRoot());
    }
    
    public StepCell selectActivity(String name){
        // With no match, null is selected and returned.
        StepCell activity = findActivity(getGraphModel()
                .getRoot().getChildAt(0), name);
        selectCell(activity);
        return activity;
    }
    
    public StepCell selectTransition(String cell, String transition){
        // The named step must exist, because the result is dereferenced to find the transition.
        // The step is returned, not the transition.
        StepCell activity = findActivity(getGraphModel()
                .getRoot().getChildAt(0), cell);
        selectCell(activity.getTransitionCell(transition));
        return activity;
    }
    
    public void selectCell(WorkflowCell cell){
        // setSelectionCell alone does not call componentSelected, so the select event is fired
        // here as well.
        setSelectionCell(cell);
        componentSelected(cell);
    }
    
    /**
     * Searches depth first but only through step children, and descends into a step only when that
     * step does not match. Steps inside containers that are not steps are therefore not found,
     * unlike in getChildSteps. Every step searched needs non-null names.
     */
    private StepCell findActivity(mxICell cell, String name){
        for(int i = 0; i < cell.getChildCount(); i++){
            if(cell.getChildAt(i) instanceof StepCell){
                StepCell stepCell = (StepCell) cell.getChildAt(i);
                if(stepCell.getUniqueName().equalsIgnoreCase(name) ||
                        stepCell.getDisplayName().equalsIgnoreCase(name)){
                    return stepCell;
                }else if(stepCell.getChildCount() > 0){
                    StepCell found = findActivity(cell.getChildAt(i), name);
                    if(found != null){
                        return found;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Among the other children of the given cell's parent, picks the step that allows outbound
     * transitions and has the greatest creation time. Ties keep the earlier child: with times 100,
     * 250 and 250, the first 250 wins. Returns null when no sibling qualifies.
     */
    public WorkflowComponent getLastComponent(mxICell parent){
        mxICell container = parent.getParent();
        StepCell last = null;
        for(int i = 0; i < container.getChildCount(); i++){
            mxICell child = container.getChildAt(i);
            
            if(child instanceof StepCell &&
                !child.equals(parent) &&
                    ((StepCell) child).allowOutboundTransitions()){
                if(last == null ||
                        ((StepCell) child).getCreatedTime() > last.getCreatedTime()){
                    last = (StepCell) child;
                }
            }
        }
        
        return last;
    }
    
    @Override
    public String getToolTipForCell(Object cell){
        // A step's tooltip is its unique name; other cells use mxGraph's tooltip.
        if(cell instanceof StepCell)
            return ((StepCell)cell).getUniqueName();
        else
            return super.getToolTipForCell(cell);
    }
    
    public void setLoading(boolean loading){
        // The flag stays set until it is cleared, and while it is set new steps get none of the
        // setup in onActivityAdded.
        this.loading = loading;
    }
    
    public boolean isLoading(){
        return loading;
    }
    
    @Override
    protected mxGraphView createGraphView(){
        // Supplies CVGraphView as the view for this graph.
        return new CVGraphView(this);
    }
    
    public void setConnectable(boolean connectable){
        // Changes only auto-connection of new steps; CVGraphComponent sets it together with its
        // own connectable flag.
        this.connectable = connectable;
    }
    
    public void setCellsCommented(){
        // One grey, bold style is given to every workflow cell under the root's first child.
        final String COMMENTED_STYLE =
                "fillColor=#CCCCCC;gradientColor=#999999;strokeColor=#999999;fontColor=#666666;fontStyle=1";
        
        setAllCellsStyle(getGraphModel()
                .getRoot().getChildAt(0), COMMENTED_STYLE);
    }
    
    /**
     * Calls each cell's backupStyle before replacing its style. It recurses only into WorkflowCell
     * children, so cells below any other kind of child keep their style.
     */
    public void setAllCellsStyle(mxICell parent, String style){
        for(int i = 0; i < parent.getChildCount(); i++){
            if(parent.getChildAt(i) instanceof WorkflowCell){
                WorkflowCell cell = (WorkflowCell) parent.getChildAt(i);
                cell.backupStyle();
                getGraphModel().setCellStyle(cell, style);
                setAllCellsStyle(cell, style);
            }
        }
    }
    
    public void backupStyles(mxICell cell){
        // Each call starts a fresh map, which drops any earlier backup. The given cell itself is
        // not saved, only its WorkflowComponent descendants.
        savedStyles = new HashMap<mxICell, String>();
        
        backupStyles1(cell);
    }
    
    /**
     * savedStyles must already exist, as backupStyles ensures before calling this.
     */
    public void backupStyles1(mxICell parent){
        for(int i = 0; i < parent.getChildCount(); i++){
            if(parent.getChildAt(i) instanceof WorkflowComponent){
                savedStyles.put(parent.getChildAt(i), parent.getChildAt(i).getStyle());
                backupStyles1(parent.getChildAt(i));
            }
        }
    }
    
    public void restoreStyles(mxICell cell){
        // Must follow backupStyles, because savedStyles is null otherwise. Afterwards the map is
        // dropped, so a second restore has nothing to read.
        restoreStyles1(cell);
        
        savedStyles = null;
    }
    
    private void restoreStyles1(mxICell parent){
        for(int i = 0; i < parent.getChildCount(); i++){
            if(parent.getChildAt(i) instanceof WorkflowComponent){
                // A descendant missing from the backup, such as one added after it, gets a null
                // style.
                String style = savedStyles.get(parent.getChildAt(i));
                
                getModel().setStyle(parent.getChildAt(i), style);
                
                restoreStyles1(parent.getChildAt(i));
            }
        }
    }
    
    public boolean containsCell(Class clazz){
        // True if any step of exactly this class exists at any depth, including under containers
        // that are not steps.
        return containsStep(getGraphModel()
                .getRoot().getChildAt(0), clazz);
    }
    
    private boolean containsStep(mxICell parent, Class clazz){
        for(int i = 0; i < parent.getChildCount(); i++){
            if(parent.getChildAt(i) instanceof StepCell &&
                    ((StepCell)parent.getChildAt(i)).getClass().equals(clazz)){
                return true;
            }
            if(parent.getChildAt(i).getChildCount() > 0 &&
                    containsStep(parent.getChildAt(i), clazz)){
                return true;
            }
        }
        
        return false;
    }
}
