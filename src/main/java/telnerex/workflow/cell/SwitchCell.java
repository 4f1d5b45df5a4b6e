/*
 * A decision cell whose outgoing transitions are value transitions, each with an extra true/false
 * "Default" property that maps onto the transition index.
 */
package telnerex.workflow.cell;

import telnerex.msgs.Workflow.Activity;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.CVAbstractProperty;

import java.awt.Component;
import java.util.List;

/**
 * Model class representing a Switch/Case Decision activity
 */
public class SwitchCell 
	extends DecisionCell
{	
/**
 * Creates a new instance of SwitchCell
 */
	public SwitchCell(Activity activity)
    {
        super(activity);
    }
	
	public TransitionCell createTransition(){
		// Each call builds a new transition. The superclass returns a fresh property list, so
		// appending to it does not affect other transitions.
		return new ValueTransitionCell(WorkflowStringBank.SwitchCommentValue.getI18n())
		{

			@SuppressWarnings("serial")
			@Override
			public List<CVAbstractProperty> getGeneralProperties(CVGraphEditor editor, Component parentComponent)
			{
				List<CVAbstractProperty> list= super.getGeneralProperties(editor, parentComponent);
				list.add(new CVAbstractProperty(WorkflowStringBank.Default.getI18n(),new String[]{"true","false"},editor.getContext(),parentComponent)
					{
						public String getLocalValue()
						{
							// Index 1 marks the default branch. Index 1 reads as "true", and any
							// other index, 0 included, reads as "false"; setting "false" writes 0.
							return String.valueOf(getTransitionIndex()==1);	
						}

						public void setLocalValue(String value)
						{
							if(Boolean.valueOf(value)){
								setTransitionIndex(1);
							}else{
								setTransitionIndex(0);
							}
						}	
					});
				
				return list;
			}
			
		};
	}
}
