/*
 * Builds a ClientGroupEntity from an XML element and exposes its group name and id under fixed
 * tags for the shared EntityWrapper serialization. It has no display tag, so toNode writes only
 * the name and the id.
 */
package telnerex.workflow.properties.comp;

import telnerex.msgs.CvEntities.ClientGroupEntity;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;

import org.jdom2.Element;

public class ClientGroupEntityWrapper extends EntityWrapper
{
	private static final String NAME_TAG = "clientGroupName";	
	private static final String ID_TAG = "clientGroupId";
	
	private ClientGroupEntity entity;

	public static ClientGroupEntityWrapper parse(JDomNode node) {
		if( node instanceof ElementNode){
			ElementNode enode = (ElementNode)node;
			Element nameElem; 
			// An element without children is taken as the group name itself; with children, the
			// name comes from the clientGroupName child and may be null when that child is absent.
			if(enode.getNode().getChildren().size() == 0){
				nameElem = enode.getNode();
			}else{
				nameElem =enode.getNode().getChild(NAME_TAG);
			}
			Element idElem = enode.getNode().getChild(ID_TAG);
			
			ClientGroupEntity entity = new ClientGroupEntity();			
			if(nameElem != null){
				entity.setClientGroupName(nameElem.getText());				
			}
			if(idElem != null){
				try{
					// A missing or unparseable id is skipped, leaving the id unset, instead of
					// failing the parse.
					entity.setClientGroupId(Integer.parseInt(idElem.getText()));
				}catch(NumberFormatException ne){					
				}
			}		
			return new ClientGroupEntityWrapper(entity);			
		}
		return null;
	}	
	
	public ClientGroupEntityWrapper(ClientGroupEntity entity) {
		this.entity = entity;
	}

	@Override
	public ClientGroupEntity getEntity(){
		return entity;
	}
	
	@Override
	public String toString(){
		return entity.getClientGroupName();
	}
	
	@Override
	public String getNameTag() {
		return NAME_TAG;
	}

	@Override
	public String getIdTag() {
		return ID_TAG;
	}
	
	@Override
	public String getNameValue() {
		return entity.getClientGroupName();
	}

	@Override
	public Integer getIdValue() {
		return entity.getClientGroupId(); 
	}	
}
