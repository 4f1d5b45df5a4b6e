/*
 * Reads a CommCellEntity from an XML element and reports its name and id under the commCellName
 * and commCellId tags. EntityWrapper.toNode can then write the entity back in the same shape.
 */
package telnerex.workflow.properties.comp;

import telnerex.msgs.CvEntities.CommCellEntity;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;

import org.jdom2.Element;

public class CommCellEntityWrapper extends EntityWrapper
{
	private static final String NAME_TAG = "commCellName";	
	private static final String ID_TAG = "commCellId";
	
	private CommCellEntity entity;
	
	public static CommCellEntityWrapper parse(JDomNode node){
		if( node instanceof ElementNode){
			ElementNode enode = (ElementNode)node;
			Element nameElem; 
			// For a leaf element such as <x>cs1</x>, the element text itself is the name. For a
			// parent element, only the commCellName child supplies it.
			if(enode.getNode().getChildren().size() == 0){
				nameElem = enode.getNode();
			}else{
				nameElem =enode.getNode().getChild(NAME_TAG);
			}
			Element idElem = enode.getNode().getChild(ID_TAG);
			
			CommCellEntity entity = new CommCellEntity();			
			if(nameElem != null){
				entity.setCommCellName(nameElem.getText());				
			}
			if(idElem != null){
				try{
					// Non-numeric id text is dropped silently, so a wrapper is still returned with
					// the name set and no id.
					entity.setCommCellId(Integer.parseInt(idElem.getText()));
				}catch(NumberFormatException ne){					
				}
			}		
			return new CommCellEntityWrapper(entity);			
		}
		return null;
	}	
	
	public CommCellEntityWrapper(CommCellEntity entity) {
		this.entity = entity;
	}
	
	@Override
	public CommCellEntity getEntity(){
		return entity;
	}
	
	@Override
	public String toString(){
		return entity.getCommCellName();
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
		return entity.getCommCellName();
	}

	@Override
	public Integer getIdValue() {
		return entity.getCommCellId(); 
	}	
}
