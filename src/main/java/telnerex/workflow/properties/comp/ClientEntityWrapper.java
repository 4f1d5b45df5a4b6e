/*
 * Converts an XML element into a ClientEntity and reports its name, id and display name under
 * fixed tag names. The shared EntityWrapper serialization uses those tags and values to write the
 * entity back out. toString shows either the display name or the plain client name, depending on a
 * flag fixed at construction.
 */
package telnerex.workflow.properties.comp;

import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.workflow.Util;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;

import org.jdom2.Element;

public class ClientEntityWrapper extends  EntityWrapper
{
	private static final String NAME_TAG = "clientName";	
	private static final String DISPLAY_TAG = "displayName";
	private static final String ID_TAG = "clientId";
	
	private ClientEntity entity;
	/**
	 * When true, toString formats the entity through Util.getClientDisplayName instead of showing
	 * the client name; parse(JDomNode) always passes false.
	 */
	private boolean useDisplayName ;
	
	public static ClientEntityWrapper parse(JDomNode node){
		return parse(node,false);
	}
	
	public static ClientEntityWrapper parse(JDomNode node,boolean useDisplayName){
		// Any node that is not an ElementNode yields null rather than an empty entity.
		if( node instanceof ElementNode){
			ElementNode enode = (ElementNode)node;
			Element nameElem; 
			// A childless element is read as a bare name: <x>srv01</x> gives name srv01, and its
			// id and display children are then null. Otherwise the name comes from the clientName
			// child.
			if(enode.getNode().getChildren().size() == 0){
				nameElem = enode.getNode();
			}else{
				nameElem =enode.getNode().getChild(NAME_TAG);
			}
			Element idElem = enode.getNode().getChild(ID_TAG);
			Element dispElem = enode.getNode().getChild(DISPLAY_TAG);
			
			ClientEntity entity = new ClientEntity();			
			if(nameElem != null){
				entity.setClientName(nameElem.getText());				
			}
			if(idElem != null){
				try{
					// A non-numeric id such as "abc" is swallowed, so the id stays unset and
					// parsing still returns a wrapper.
					entity.setClientId(Integer.parseInt(idElem.getText()));
				}catch(NumberFormatException ne){					
				}
			}
			if(dispElem != null){
				entity.setDisplayName(dispElem.getText());				
			}
			return new ClientEntityWrapper(entity,useDisplayName);			
		}
		return null;
	}
	
	public ClientEntityWrapper(ClientEntity entity) {
		this(entity,false);
	}
	
	public ClientEntityWrapper(ClientEntity entity,boolean useDisplayName) {
		this.entity = entity;
		this.useDisplayName  = useDisplayName;
	}
	
	@Override
	public ClientEntity getEntity(){
		return entity;
	}
	
	@Override
	public String toString(){
		if(useDisplayName){
			return Util.getClientDisplayName(entity);
		}else{
			return entity.getClientName();
		}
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
	public String getDisplayTag() {
		return DISPLAY_TAG;
	}

	@Override
	public String getNameValue() {
		return entity.getClientName();
	}

	@Override
	public String getDisplayValue() {
		return entity.getDisplayName();
	}

	@Override
	public Integer getIdValue() {
		return entity.getClientId(); 
	}	
}
