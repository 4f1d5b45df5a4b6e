/*
 * Turns an XML element into a CredentialEntity and reports its credential name and id under the
 * tag constants below. EntityWrapper.toNode serializes it back through those tags.
 */
package telnerex.workflow.properties.comp;

import telnerex.msgs.CvEntities.CredentialEntity;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;

import org.jdom2.Element;

public class CredentialEntityWrapper extends  EntityWrapper
{
/**
 * Public, unlike the other wrappers' tag constants, so these tag names can be read outside the
 * class.
 */
public static final String  NAME_TAG = "credentialName";						
	public static final String  ID_TAG = "credentialId";						
	private CredentialEntity  entity;

public static CredentialEntityWrapper parse(JDomNode node){
	if( node instanceof ElementNode){
			ElementNode enode = (ElementNode)node;
			Element nameElem; 
			// A childless element is read as just the credential name; otherwise the
			// credentialName child supplies it, and the credentialId child supplies the id.
			if(enode.getNode().getChildren().size() == 0){
				nameElem = enode.getNode();
			}else{
				nameElem =enode.getNode().getChild(NAME_TAG);
			}
			Element idElem = enode.getNode().getChild(ID_TAG);
			
			CredentialEntity entity = new CredentialEntity();			
			if(nameElem != null){
				entity.setCredentialName(nameElem.getText());				
			}
			if(idElem != null){
				try{
					// Bad numeric text is ignored, so the credential keeps its name and has no id.
					entity.setCredentialId(Integer.parseInt(idElem.getText()));
				}catch(NumberFormatException ne){					
				}
			}		
			return new CredentialEntityWrapper(entity);			
		}
		return null;
	}	
	
	public CredentialEntityWrapper(CredentialEntity entity){
		this.entity = entity;
	}
	
	@Override
	public CredentialEntity getEntity(){
		return entity;
	}
	
	@Override
	public String toString(){
		return entity.getCredentialName();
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
		return entity.getCredentialName();
	}
	
	@Override
		public Integer getIdValue() {
		return entity.getCredentialId();
	}
}
