package telnerex.workflow.properties.comp;

import telnerex.msgs.CvEntities.ExternalGroupEntity;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;

import org.jdom2.Element;

/**
 * Builds an ExternalGroupEntity from an XML element's externalGroupName and groupId children, and
 * exposes them for EntityWrapper serialization. Nothing is parsed for a non-element node, and null
 * is returned.
 */
public class ExternalGroupEntityWrapper extends EntityWrapper {
    
	private static final String NAME_TAG = "externalGroupName";
	private static final String ID_TAG = "groupId";
	
	private ExternalGroupEntity entity;

	public static ExternalGroupEntityWrapper parse(JDomNode node)
	{
    	
		if( node instanceof ElementNode)
    	{
    		ElementNode enode = (ElementNode)node;
    		// There is no childless-element shortcut here: a bare text element gets neither a name
    		// nor an id, only an empty entity.
    		Element nameElem =enode.getNode().getChild(NAME_TAG);
    		Element idElem = enode.getNode().getChild(ID_TAG);
			
			ExternalGroupEntity entity = new ExternalGroupEntity();			
			if(nameElem != null){entity.setExternalGroupName(nameElem.getText());}
    		if(idElem != null)
    		{
    			try
    			{
    				// Parse failures on the id are discarded, so the group keeps its name and
    				// lacks an id.
    				entity.setGroupId(Integer.parseInt(idElem.getText()));
    			}
    			catch(NumberFormatException ne)
    			{    				
    			}
    		}		
    		return new ExternalGroupEntityWrapper(entity);    		
    	}
    	return null;    
	}	
	
	public ExternalGroupEntityWrapper(ExternalGroupEntity entity) {
		this.entity = entity;
	}

	@Override
	public ExternalGroupEntity getEntity(){ return entity; }
	
	@Override
	public String toString(){
		return entity.getExternalGroupName();
	}
	
	@Override
	public String getNameTag() { return NAME_TAG; }

	@Override
	public String getIdTag() { return ID_TAG; }
	
	@Override
	public String getNameValue() { return entity.getExternalGroupName(); }

	@Override
	public Integer getIdValue() { return entity.getGroupId(); }	
}
