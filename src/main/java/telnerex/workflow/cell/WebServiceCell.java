/*
 * An activity cell that adds a service location property to the general properties inherited from
 * its superclass. The property reads the cell's service location, and the property editor's edits
 * are written straight back to it.
 */
package telnerex.workflow.cell;

import telnerex.msgs.Workflow.Activity;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.CVAbstractProperty;

import java.awt.Component;
import java.util.List;

/**
 * Workflow component representing a web service activity 
 */
public class WebServiceCell 
	extends ActivityCell
{

    public WebServiceCell(Activity activity)
    {
        super(activity);
    }
    
	public List<CVAbstractProperty> getGeneralProperties(
			final CVGraphEditor editor, Component parentComponent
	)
	{
		List<CVAbstractProperty> list= super.getGeneralProperties(editor,parentComponent);
		
		list.add(new CVAbstractProperty(WorkflowStringBank.ServiceLocation.getI18n(),null,editor.getContext(),parentComponent)
		
		{

			public String getLocalValue()
			{
				return WebServiceCell.this.getServiceLocation();
			}

			public void setLocalValue(String value)
			{
				WebServiceCell.this.setServiceLocation(value);
			}

			
		}); 
		
	return list;
	}	
}
