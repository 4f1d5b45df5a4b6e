/*
 * An edge in the workflow graph between two step cells, carrying a condition script, a status
 * filter, an index and a value. Both ends are cast to StepCell. The target supplies the input
 * schema, editor class, unique name and input configuration, so these fall back to empty or null
 * while the edge is unattached. valid() checks the wiring before an edge is accepted, and
 * getGeneralProperties and getProperyPanes supply the property editor.
 */
package telnerex.workflow.cell;

import com.mxgraph.model.mxGeometry;

import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.Workflow.ScriptDefinition;
import telnerex.msgs.Workflow.TransitionStatus;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.CVAbstractProperty;
import telnerex.workflow.properties.comp.PropertyHandler;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.panes.ScriptInputPane;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.jdom2.Element;

/**
 * Workflow component representing an edge between two actions/activities
 */
public class TransitionCell
	extends WorkflowCell
	implements WorkflowComponent, InputComponent, ScriptComponent
{
	/**
	 * Default condition text: a script comment explaining that a condition should return a
	 * boolean.
	 */
	private static final String DEFAULT_COMMENT = 
			"/*\nThe expression should return a boolean." + 
			" Use the variable name \"activity\" to refer to the previous " +
			"activity object. Example:\nactivity.exitCode==0;\n*/\n";
	public static final String DEFAULT_STYLE = "defaultEdge";
	
	/**
	 * Creates a new instance of TransitionCell
	 */
    public TransitionCell()
    {
    	super(null, new mxGeometry(),DEFAULT_STYLE);
        setEdge(true);
        setStyle(DEFAULT_STYLE);
        // The condition field initializer has already run after the super call, so condition is
        // not null here even though it is declared below.
        condition.setScript(DEFAULT_COMMENT);
    }
    
    private final Element transitionInputs = null;
    private String description = "";
    private ScriptDefinition condition = new ScriptDefinition();
    /**
     * Zero by default; switch transitions treat 1 as the default branch.
     */
    private Integer transitionIndex = 0;
    private String transitionValue;
	/**
	 * ANY by default. Null is also allowed and shows as an empty value in the property editor.
	 */
	private TransitionStatus status = TransitionStatus.ANY;
	private boolean commented = false;
	private String originalStyle="";
	/**
	 * Besides the base comparison, only the condition scripts are compared, so a change to status,
	 * index or value alone does not count as a difference.
	 */
	public boolean diff(TransitionCell transition, CVGraphEditor editor){
    	if(super.diff(transition, editor)){
    		return true;
    	}
		if(!getCondition().getScript().equals(transition.getCondition().getScript())){
    		return true;
    	}
		return false;
    }
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		TransitionCell tcell = (TransitionCell)super.clone();
		// The condition is copied so that editing the clone's script leaves the original
		// unchanged.
		tcell.condition = new ScriptDefinition(condition);
		return tcell;
	}

	/**
	 * The cast throws ClassCastException if the source is not a StepCell; a null source returns
	 * null.
	 */
	public StepCell getSource()
    {
    	return (StepCell)super.getSource();
    }
	
	public StepCell getSourceActivity()
    {
    	return getSource();
    }
    
    public StepCell getTarget()
    {
		return (StepCell)super.getTarget();
    }
    
    public StepCell getActivityCell()
    {
    	return getTarget(); 
    }

	public String getDescription()
    {
		return description;
	}

	public String getDisplayName()
    {
		// A null value reads as an empty string.
		return getValue()==null?"":String.valueOf(getValue());
    }
    
    public String getEditorClass()
    {
    	// Null while the edge has no target.
    	return target!=null?((StepCell)target).getEditorClass():null;
    }

    public Element getInputs()
	{
    	return transitionInputs;
	}
    
	public XMLSchema getInputSchema()
	{
		// Returns a new empty schema while there is no target, so callers get a schema rather than
		// null here.
		return target!=null?
			((StepCell)target).getInputSchema():new XMLSchema();
	}

	public String getName()
    {
    	// The value must be a String or null, otherwise the cast throws.
    	return (String) getValue();
    }

	public PropertyPane[] getProperyPanes(CVGraphEditor graphEditor,
			PropertyChangeListener changeListener, Component parentComponent)
	{
		return new PropertyPane[]{new GeneralPane(this, graphEditor,
				changeListener,parentComponent),
				new ScriptInputPane(this, graphEditor,
						changeListener,parentComponent,WorkflowStringBank.Condition.getI18n(),true)};
	}

	public boolean valid()
    {
		StepCell src = getSource();
		StepCell tgt = getTarget();
    	// Both ends must be attached and have parents. The edge is then rejected if another
    	// outgoing transition of the source already reaches the same target; otherwise it is
    	// accepted only when both ends share a parent. For example, with A to B already present, a
    	// second A to B fails, and A inside one block linked to B inside another also fails.
    	if(src!=null && src.getParent()!=null && tgt!=null && 
    			tgt.getParent()!=null)
    	{
    		for(TransitionCell trans: src.getOutgoingTransitions())
    		{
    			if(!trans.equals(this) && trans.getActivityCell()!=null && 
    					trans.getActivityCell().equals(tgt))
    				return false;
    		}
    		return src.getParent().equals(tgt.getParent());
    	}
    	return false;
    }

	public void setDescription(String description)
    {
        this.description=description;
	}

	public void setDisplayName(String displayName)
    {
    	setValue(displayName);
    }

	public ScriptDefinition getCondition() {
		return condition;
	}

	public void setCondition(ScriptDefinition condition) {
		this.condition = condition;
	}

	public Integer getTransitionIndex()
	{
		return transitionIndex;
	}

	public void setTransitionIndex(Integer transitionIndex)
	{
		this.transitionIndex=transitionIndex;
	}

	public TransitionStatus getStatus() {
		return status;
	}

	public void setStatus(TransitionStatus status) {
		this.status = status;
	}

	public void resetInputs(){}

	public List<CVAbstractProperty> getGeneralProperties(
			final CVGraphEditor editor, Component parentComponent)
	{
		List<CVAbstractProperty> list= new ArrayList<CVAbstractProperty>();
		CVAbstractProperty p1=new CVAbstractProperty(WorkflowStringBank.DisplayName.getI18n(),true,editor.getContext(),parentComponent)
		{

			public String getLocalValue()
			{
				return TransitionCell.this.getDisplayName();
			}

			public void setLocalValue(String value)
			{
				TransitionCell.this.setDisplayName(value);
			}	

		};
    	list.add(p1);
    	TransitionStatus[] items={TransitionStatus.ANY,TransitionStatus.SUCCESSFUL,TransitionStatus.FAILED};
		list.add(new CVAbstractProperty(WorkflowStringBank.ActivityStatus.getI18n(),items,editor.getContext(),parentComponent)
			{

				public String getLocalValue()
				{
					// A null status shows as empty, and SUCCESSFULL is shown as SUCCESSFUL so that
					// the value matches one of the three listed items.
					if(TransitionCell.this.getStatus()==null){
						return "";	
					}
					if(TransitionCell.this.getStatus() == TransitionStatus.SUCCESSFULL){
						return TransitionStatus.SUCCESSFUL.name();
					}
					return TransitionCell.this.getStatus().name();
				}

				public void setLocalValue(String value)
				{
					// An empty choice clears the status to null. Any other text must be an exact
					// TransitionStatus name, or valueOf throws IllegalArgumentException.
					if(value==null || value.length()==0){
						TransitionCell.this.setStatus(null);
					}else{
						TransitionCell.this.setStatus(TransitionStatus.valueOf(value));	
					}
				}	

			});
		p1=new CVAbstractProperty(WorkflowStringBank.Description.getI18n(),true,editor.getContext(),parentComponent)
		{

			public String getLocalValue()
			{
				return TransitionCell.this.getDescription();
			}

			public void setLocalValue(String value)
			{
				TransitionCell.this.setDescription(value);
			}	

		};
    	list.add(p1);
		return list;
	}

	public ImageIcon getImageIcon()
	{
		return null;
	}

	public BufferedImage getImage()
	{
		return null;
	}

	public StepCell[] getSourceComponents()
	{
		// Always a single element, which is null when the edge has no source.
		return new StepCell[]{getSource()};
	}
	public PropertyHandler getPropertyHandler()
	{
		return null;
	}
	public String getTransitionValue()
	{
		return transitionValue;
	}
	public void setTransitionValue(String transitionValue)
	{
		this.transitionValue=transitionValue;
	}
	public ScriptDefinition getScript()
	{
		return getCondition();
	}
	public void setScript(ScriptDefinition script)
	{
		setCondition(script);
	}
	public void configureInputs(SchemaPropertyRow row)
	{
		// Does nothing while the edge has no target.
		if(getActivityCell()!=null)
			getActivityCell().configureInputs(row);
	}
	public boolean isCommented() {
		return commented;
	}
	public void setCommented(boolean commented) {
		this.commented = commented;
	}
	public String getOriginalStyle() {
		return originalStyle;
	}
	public void setOriginalStyle(String originalStyle) {
		this.originalStyle = originalStyle;
	}
	public String getUniqueName() {
		// A transition takes the unique name of its target, or an empty string when it is
		// unattached.
		if(getTarget()!=null){
			return getTarget().getUniqueName();
		}
		return "";
	}
}
