package telnerex.workflow.properties.comp;

import telnerex.msgs.CvEntities.UserGroupEntity;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;

import org.jdom2.Element;

/**
 * The Class UserGroupEntityWrapper.
 */
public class UserGroupEntityWrapper extends EntityWrapper 
{	
	private static final String NAME_TAG = "userGroupName";
	private static final String ID_TAG = "userGroupId";
	
	/** The entity. */
	private UserGroupEntity entity;

	
	/**
	 * Parses the given JDomNode to UserGroupEntity.
	 *
	 * @param JDomNode  the JDomNode
	 * @return  the wrapper
	 */
	public static UserGroupEntityWrapper parse(JDomNode JDomNode)
	{
		UserGroupEntityWrapper wrapper = null;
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
		UserGroupEntity group = new UserGroupEntity();
		if(userNameTag != null) 
			group.setUserGroupName(userNameTag.getText());	
		if(userIdTag != null)
			try{
				group.setUserGroupId(Integer.parseInt(userIdTag.getText()));
			}
			catch (NumberFormatException e) {
				/* 
				 * An invalid user group id is silently ignored.  
				 */
				
			}
		
		wrapper = new UserGroupEntityWrapper(group);
		return wrapper;
	}
	
	
	/**
	 * Instantiates a new user group entity wrapper.
	 *
	 * @param group the group
	 */
	public UserGroupEntityWrapper(UserGroupEntity group)
	{
		this.entity = group;
	}
	
	/**
	 * Gets the entity.
	 *
	 * @return the entity
	 */
	public UserGroupEntity getEntity()
	{
		return this.entity;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return entity.getUserGroupName();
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
		return entity.getUserGroupName();
	}
	
	/**
	 * Gets the id value.
	 *
	 * @return the id
	 */
	public Integer getIdValue()
	{
		return entity.getUserGroupId();
	}
}
