/*
 * Base class for serializable wrappers that convert entity objects to and from XML elements.
 * parseElement reads the element's class attribute and sends it to the matching subclass parser.
 * toNode writes the reverse form: a root element tagged with the entity's class name, plus name,
 * id and optional display children. A "class" value written by toNode is therefore read back by
 * parseElement. Subclasses provide only the tag names and the values.
 */
package telnerex.workflow.properties.comp;

import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.ClientGroupEntity;
import telnerex.msgs.CvEntities.CredentialEntity;
import telnerex.msgs.CvEntities.ExternalGroupEntity;
import telnerex.msgs.CvEntities.LibraryEntity;
import telnerex.msgs.CvEntities.MediaAgentEntity;
import telnerex.msgs.CvEntities.SchedulePolicyEntity;
import telnerex.msgs.CvEntities.StoragePolicyEntity;
import telnerex.msgs.CvEntities.UserEntity;
import telnerex.msgs.CvEntities.UserGroupEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.workflow.node.ElementNode;

import java.io.Serializable;

import org.jdom2.Element;

public abstract class EntityWrapper implements Serializable
{
	/**
	 * Dispatches on exact equality between the class attribute and the fully qualified entity
	 * class name. Client entities are always parsed with useDisplayName false.
	 */
	public static EntityWrapper parseElement(Element elem){
		String className = elem.getAttributeValue("class");
		if(className != null ){
			if(className.equals(ClientEntity.class.getName())){				
				return ClientEntityWrapper.parse(new ElementNode(elem));
			}
			if(className.equals(ClientGroupEntity.class.getName())){				
				return ClientGroupEntityWrapper.parse(new ElementNode(elem));
			}
			if(className.equals(ExternalGroupEntity.class.getName())){				
				return ExternalGroupEntityWrapper.parse(new ElementNode(elem));
			}			
			if(className.equals(LibraryEntity.class.getName())){				
				return LibraryEntityWrapper.parse(new ElementNode(elem));
			}
			if(className.equals(CredentialEntity.class.getName())){				
				return CredentialEntityWrapper.parse(new ElementNode(elem));
			}
			if(className.equals(MediaAgentEntity.class.getName())){				
				return MediaAgentEntityWrapper.parse(new ElementNode(elem));
			}
			if(className.equals(StoragePolicyEntity.class.getName())){				
				return StoragePolicyEntityWrapper.parse(new ElementNode(elem));
			}
			if(className.equals(SchedulePolicyEntity.class.getName())){				
				return SchedulePolicyEntityWrapper.parse(new ElementNode(elem));
			}
			if(className.equals(UserEntity.class.getName())){				
				return UserEntityWrapper.parse(new ElementNode(elem));
			}
			if(className.equals(UserGroupEntity.class.getName())){				
				return UserGroupEntityWrapper.parse(new ElementNode(elem));
			}
			if(className.equals(WorkflowEntity.class.getName())){				
				return WorkflowEntityWrapper.parse(new ElementNode(elem));
			}
		}
		// When no class matched, expression text such as "xpath:{/a/b}" or "{{x}}" becomes a
		// LinkEntityWrapper; any other text gives null.
		if(elem.getText().matches("(?i)(xpath:|java:|js:|jython:|csdb:|\\{)\\{[\\S\\s]*(\\}\\}|\\}|\\}:java|\\}:js|\\}:jython)")){
			return new LinkEntityWrapper(elem.getText());
			}
		return null;
	}	
	/**
	 * Default tag name used by the no-argument toNode.
	 */
	private	String rootName = "root";
	public void setRootName(String rootName){
		this.rootName = rootName;
	}
	
	public String getRootName(){
		return this.rootName;
		}
	
	public abstract Object getEntity();

	public abstract String getNameTag();
	
	public abstract String getIdTag();

	public abstract String getNameValue();
	
	public abstract Integer getIdValue();

	@Override
	public String toString(){
		return getNameValue();
	}	
	
	public String getDisplayTag(){
		return null;
	}

	public String getDisplayValue(){
		return null;
	}
	
	public ElementNode toNode(String rootName){
		Element elem = new Element(rootName);
		// Records the concrete entity class so that parseElement can choose the right parser when
		// the element is read back.
		elem.setAttribute("class", getEntity().getClass().getName());		
		Element nameElem = new Element(getNameTag());
		Element idElem = new Element(getIdTag());
		elem.addContent(nameElem);
		elem.addContent(idElem);
		// getNameValue must not be null, because it is trimmed.
		nameElem.setText(getNameValue().trim());
		// The id child is always written, but left empty when the id is null or not positive: id 0
		// gives an empty id element.
		if( getIdValue() != null && getIdValue() > 0){
			idElem.setText(String.valueOf(getIdValue()));
		}		
		// Only subclasses that define a display tag get a display child. An empty or null display
		// value falls back to the trimmed name, so "srv01" with no display name writes srv01 in
		// both children.
		if(getDisplayTag() != null){
			Element displayElem = new Element(getDisplayTag());
			elem.addContent(displayElem);
			if(getDisplayValue() != null && getDisplayValue().length() > 0){
				displayElem.setText(getDisplayValue().trim());
			}else{
				displayElem.setText(getNameValue().trim());
			}
		}		
		return new ElementNode(elem);
	}
	
	public ElementNode toNode(){
		 return toNode(getRootName());
	}
}
