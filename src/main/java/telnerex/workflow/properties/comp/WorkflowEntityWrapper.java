package telnerex.workflow.properties.comp;

import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;

import org.jdom2.Element;

/**
 * The Class WorkflowEntityWrapper.
 */
public class WorkflowEntityWrapper extends EntityWrapper 
{	
	private static final String NAME_TAG = "workflowName";
	private static final String ID_TAG = "workflowId";
	
	/** The entity. */
	private WorkflowEntity entity;

	
	/**
	 * Parses a JDomnode into WorkflowEntity.
	 *
	 * @param JDomNode the JDomNode
	 * @return the workflow entity wrapper
	 */
	public static WorkflowEntityWrapper parse(JDomNode JDomNode)
	{
		WorkflowEntityWrapper wrapper = null;
		
		if(JDomNode instanceof ElementNode != true)
			return wrapper;
		
		ElementNode currUserNode = (ElementNode) JDomNode;
		
		Element userNameTag = null;
		
		if(currUserNode.getNode().getChildren().size() == 0)
		{
			userNameTag = currUserNode.getNode() ;
		}
		else   
		{
			userNameTag = currUserNode.getNode().getChild(NAME_TAG);
		}
		Element userIdTag = currUserNode.getNode().getChild(ID_TAG);
		
		WorkflowEntity entity = new WorkflowEntity();
		if(userNameTag != null) 
			entity.setWorkflowName(userNameTag.getText());	
		if(userIdTag != null)
			try{
				entity.setWorkflowId(Integer.parseInt(userIdTag.getText()));
			}
			catch (NumberFormatException e) {
				/* 
				 * An invalid workflow id is ignored.   
				 */
			
			}
		
		wrapper = new WorkflowEntityWrapper(entity);
		return wrapper;
	}
	
	
	/**
	 * Instantiates a new workflow entity wrapper.
	 *
	 * @param entity the entity
	 */
	public WorkflowEntityWrapper(WorkflowEntity entity)
	{
		this.entity = entity;
	}
	
	
	/**
	 * Gets the entity.
	 *
	 * @return the entity
	 */
	public WorkflowEntity getEntity()
	{
		return this.entity;
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return entity.getWorkflowName();
	}
	
	/**
	 * Gets the name tag.
	 *
	 * @return the name tag
	 */
	public String getNameTag()
	{
		return NAME_TAG;
	}
	
	/**
	 * Gets the id tag.
	 *
	 * @return the id tag
	 */
	public String getIdTag()
	{
		return ID_TAG;
	}
	
	/**
	 * Gets the name value.
	 *
	 * @return the name value
	 */
	public String getNameValue()
	{
		return entity.getWorkflowName();
	}
	
	
	/**
	 * Gets the id value.
	 *
	 * @return the id value
	 */
	public Integer getIdValue()
	{
		return entity.getWorkflowId();
	}
}
