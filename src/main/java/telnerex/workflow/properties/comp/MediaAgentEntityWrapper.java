/*
 * Wraps a MediaAgentEntity so its name and id can be read through the generic wrapper accessors,
 * with toString showing the name. parse rebuilds the entity from a JDOM element holding either
 * plain text or mediaAgentName and mediaAgentId children.
 */
package telnerex.workflow.properties.comp;

import telnerex.msgs.CvEntities.MediaAgentEntity;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;

import org.jdom2.Element;

public class MediaAgentEntityWrapper extends EntityWrapper {
    
    private static final String NAME_TAG = "mediaAgentName";
    private static final String ID_TAG = "mediaAgentId";
    private MediaAgentEntity entity;

    /**
     * Only an ElementNode is parsed and any other JDomNode gives null; a new wrapper is returned
     * even when neither tag is found, with those entity fields left unset.
     */
    public static MediaAgentEntityWrapper parse(JDomNode value)  {
        if (value instanceof ElementNode) {
            Element nameNode = null;
            ElementNode node = (ElementNode)value;
            // A childless element is the short form whose own text is the name, so <x>ma1</x>
            // gives name ma1 and no id; otherwise the name comes from the mediaAgentName child.
            if (node.getNode().getChildren().size() == 0) {
                nameNode = node.getNode();
            }
            else {
                nameNode = node.getNode().getChild(NAME_TAG);
            }
            
            Element idNode = node.getNode().getChild(ID_TAG);
            
            MediaAgentEntity inner = new MediaAgentEntity();
            if (nameNode != null) {
            	inner.setMediaAgentName(nameNode.getText());
            }
            // <mediaAgentId>7</mediaAgentId> sets id 7, while non-numeric text such as 7a is
            // ignored and the id stays unset.
            if (idNode != null) {
            	try {
            		inner.setMediaAgentId(Integer.parseInt(idNode.getText()));
            	}
            	catch(NumberFormatException exp) {
            		
            	}
            }
            MediaAgentEntityWrapper instance = new MediaAgentEntityWrapper(inner);
            return instance;
        }
        return null;
    }
    
	public MediaAgentEntityWrapper(MediaAgentEntity value) {
		this.entity = value;
	}
	
	@Override
    public MediaAgentEntity getEntity() {
        return this.entity;    
    }

	@Override
	public String toString () {
		return this.entity.getMediaAgentName();
	}
	
	@Override
	public String getNameTag () {
		return NAME_TAG;
	}

	@Override
	public String getIdTag () {
		return ID_TAG;
	}

	@Override
	public String getNameValue () {
		return this.entity.getMediaAgentName();
	}

	@Override
	public Integer getIdValue () {
		return this.entity.getMediaAgentId();
	}
}
