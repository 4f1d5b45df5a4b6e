/*
 * A transition whose condition is a chosen or typed value rather than a script. It shows only a
 * general pane, listing display name, condition value and description in that order. The value
 * property is built from the optional value list and the comment given at construction.
 */
package telnerex.workflow.cell;

import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.CVAbstractProperty;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.PropertyPane;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Transition that carries a condition value
 */
public class ValueTransitionCell 
	extends TransitionCell
{
	/**
	 * Creates a new instance of ValueTransitionCell
	 */
    public ValueTransitionCell()
    {
    	// The no-argument form uses an empty comment and leaves the value list null.
    	valueComment="";
    }
    public ValueTransitionCell(String valueComment)
    {
    	this.valueComment=valueComment;
    }
    
    public ValueTransitionCell(String valueComment,Object[] values)
    {
    	this.valueComment=valueComment;
    	this.values=values;
    }
    
    /**
     * This initializer runs before each constructor body, so the list assigned in the
     * three-argument constructor is kept.
     */
    private Object[] values=null;
    private final String valueComment;
    
    public PropertyPane[] getProperyPanes(CVGraphEditor graphEditor,
			PropertyChangeListener changeListener, Component parentComponent)
	{
    	// Unlike the base transition, there is no condition script pane.
    	return new PropertyPane[]{new GeneralPane(this, graphEditor,
				changeListener,parentComponent)};
	}
    
    public List<CVAbstractProperty> getGeneralProperties(
			final CVGraphEditor editor, Component parentComponent)
	{
    	// The base properties are not reused, so the status property of TransitionCell is absent
    	// here.
    	List<CVAbstractProperty> list= new ArrayList<CVAbstractProperty>();
		CVAbstractProperty p1=new CVAbstractProperty(WorkflowStringBank.DisplayName.getI18n(),true,editor.getContext(),parentComponent)
		{

			public String getLocalValue()
			{
				return ValueTransitionCell.this.getDisplayName();
			}

			public void setLocalValue(String value)
			{
				ValueTransitionCell.this.setDisplayName(value);
			}	

		};
		CVAbstractProperty p2=new CVAbstractProperty(WorkflowStringBank.Description.getI18n(),true,editor.getContext(),parentComponent)
		{

			public String getLocalValue()
			{
				return ValueTransitionCell.this.getDescription();
			}

			public void setLocalValue(String value)
			{
				ValueTransitionCell.this.setDescription(value);
			}	

		};
		// Passes the value list and the comment from construction to the property; the list is
		// null unless the three-argument constructor was used.
		CVAbstractProperty p3=new CVAbstractProperty(WorkflowStringBank.TransitionConditionValue.getI18n(),values,valueComment,editor.getContext(),parentComponent)
		{

			public String getLocalValue()
			{
				return ValueTransitionCell.this.getTransitionValue();
			}

			public void setLocalValue(String value)
			{
				ValueTransitionCell.this.setTransitionValue(value);
			}	

		};
    	// Added in the order display name, value, description, which differs from the order in
    	// which they were built.
    	list.add(p1);
    	list.add(p3);
    	list.add(p2);
		return list;
	}
}
