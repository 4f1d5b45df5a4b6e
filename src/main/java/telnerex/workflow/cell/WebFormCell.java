/*
 * An interaction cell completed through a web form, with an added yes/no property for starting an
 * interactive session. Its outputs are the interaction schema renamed "outputs", plus the user who
 * completed the form and the action that was selected. getInputs collects the authors, actions,
 * default values and email settings into one "inputs" element. getProperyPanes picks designer or
 * editor panes depending on whether a change listener is present.
 */
package telnerex.workflow.cell;

import telnerex.cte.common.schema.util.SchemaUtils;
import telnerex.msgs.App.XMLSchema;
import telnerex.msgs.CvEntities.UserEntity;
import telnerex.msgs.Workflow.Activity;
import telnerex.workflow.CVGraphEditor;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.properties.comp.CVAbstractProperty;
import telnerex.workflow.properties.comp.EntityWrapper;
import telnerex.workflow.properties.panes.AuthenticatedUsersPane;
import telnerex.workflow.properties.panes.GeneralPane;
import telnerex.workflow.properties.panes.InteractionActionPane;
import telnerex.workflow.properties.panes.InteractionEmailPane;
import telnerex.workflow.properties.panes.InteractionInputDesignerPane;
import telnerex.workflow.properties.panes.InteractionInputEditorPane;
import telnerex.workflow.properties.panes.OnCompleteScriptPane;
import telnerex.workflow.properties.panes.OnStartScriptPane;
import telnerex.workflow.properties.panes.OutputsPane;
import telnerex.workflow.properties.panes.PropertyPane;
import telnerex.workflow.properties.panes.SystemPane;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * Workflow component representing an interactive activity 
 * performed via a Web Form 
 */
public class WebFormCell 
	extends InteractionCell
{  
 /**
  * Creates a new instance of WebFormCell
  */
	
    public WebFormCell(Activity activity)
    {
        super(activity);
    }
    
    
    public List<CVAbstractProperty> getGeneralProperties(final CVGraphEditor editor, Component parentComponent)
	{
    	List<CVAbstractProperty> list= super.getGeneralProperties(editor,parentComponent);
    	list.add(new CVAbstractProperty(WorkflowStringBank.StartInteractiveSession.getI18n(),new String[]
    	                                {Boolean.TRUE.toString(),Boolean.FALSE.toString()},
					                    editor.getContext(),parentComponent)
		{

			public String getLocalValue()
			{
				// Shown as "true" or "false" to match the two choices; any other text set here
				// becomes false through Boolean.valueOf.
				return String.valueOf(WebFormCell.this.isInteractive());	
			}

			public void setLocalValue(String value)
			{
				WebFormCell.this.setInteractive(Boolean.valueOf(value));
			}	
		});
		return list;
	}

    public XMLSchema getOutputSchema()
	{
    	// Built fresh on each call from the interaction schema, so adding the two fields never
    	// changes that schema.
    	XMLSchema output= SchemaUtils.copySchema(interactionSchema,"outputs");
		SchemaUtils.addChild(output,"completedBy", UserEntity.class); 
		SchemaUtils.addChild(output,"actionSelected", String.class); 
		return output;
	}
    
    public Element getInputs()
    {
		Element e = new Element("inputs");
		// Each author becomes one "interactionUsers" node, followed by copies of the actions, then
		// the defaults and the four email-related inputs in a fixed order. Stored elements are
		// cloned because in JDOM adding an element that already has a parent throws.
		for(EntityWrapper user:authors)
		{
			e.addContent(user.toNode("interactionUsers").getNode());
		}
		for(Element action:actions)
		{
			e.addContent(action.clone());
		}
		e.addContent(defaultValues.clone());
		e.addContent(subjectInput.clone());
		e.addContent(sendEmailInput.clone());
		e.addContent(approvalEnabledInput.clone());
		e.addContent(emailInput.clone());
		return e;
    }    
    
    public PropertyPane[] getProperyPanes(CVGraphEditor graphEditor,
			PropertyChangeListener changeListener, Component parentComponent)
	{
		List<PropertyPane> result = new ArrayList<PropertyPane>();
		result.add(new GeneralPane(this, graphEditor,
				changeListener,parentComponent));
		// No change listener means the form is being designed, so the designer pane is used;
		// otherwise the editor pane edits values.
		if(changeListener == null){
			result.add(new InteractionInputDesignerPane(this, graphEditor, changeListener, parentComponent));
		}else{
			result.add(new InteractionInputEditorPane(this, graphEditor, changeListener, parentComponent));
		}
		// Kept in a local so that the email pane below can read actions that are still being
		// designed and are not yet stored on the cell.
		InteractionActionPane actionsPane = new InteractionActionPane(this, graphEditor,
				changeListener,parentComponent); 
		result.add(actionsPane);
		result.add(new AuthenticatedUsersPane(this, graphEditor,
				changeListener,parentComponent));
		result.add(new InteractionEmailPane(this, graphEditor,
				changeListener,parentComponent){
			protected List<Element> getActions(){
				// This is the captured method argument, so the choice is fixed when the panes are
				// built.
				if(changeListener == null){
					return actionsPane.getActions();//while designing, take the actions from the actions pane
				}else{
					return super.getActions();
				}
			}
		});
		result.add(new OutputsPane(this, graphEditor, changeListener, parentComponent));
		result.add(new SystemPane(this, graphEditor, changeListener, parentComponent));
		result.add(new OnStartScriptPane(this, graphEditor, changeListener, parentComponent));
		result.add(new OnCompleteScriptPane(this, graphEditor, changeListener, parentComponent));
		return result.toArray(new PropertyPane[0]);
	}

}
