/*
 * Wraps a SchedulePolicyEntity so its name and id are reachable through the generic wrapper
 * accessors, and toString shows the name. parse builds the entity back from a JDOM element that
 * carries either plain text or schedulePolicyName and schedulePolicyId children.
 */
package telnerex.workflow.properties.comp;

import telnerex.msgs.CvEntities.SchedulePolicyEntity;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;

import org.jdom2.Element;

public class SchedulePolicyEntityWrapper extends EntityWrapper {
    
    private static final String NAME_TAG = "schedulePolicyName";
    private static final String ID_TAG = "schedulePolicyId";
    private SchedulePolicyEntity entity;

    /**
     * Returns null for anything other than an ElementNode; otherwise it always returns a fresh
     * wrapper, even if neither tag exists, in which case the name and id are simply not set on the
     * entity.
     */
    public static SchedulePolicyEntityWrapper parse(JDomNode value)  {
        if (value instanceof ElementNode) {
            Element nameNode = null;
            ElementNode node = (ElementNode)value;
            // An element with no children is read as the policy name itself, so <p>nightly</p>
            // yields name nightly and no id; with children, the name is taken from
            // schedulePolicyName.
            if (node.getNode().getChildren().size() == 0) {
                nameNode = node.getNode();
            }
            else {
                nameNode = node.getNode().getChild(NAME_TAG);
            }
            
            Element idNode = node.getNode().getChild(ID_TAG);
            
            SchedulePolicyEntity inner = new SchedulePolicyEntity();
            if (nameNode != null) {
            	inner.setSchedulePolicyName(nameNode.getText());
            }
            // <schedulePolicyId>12</schedulePolicyId> yields id 12, while text that is not an
            // integer, such as twelve, is ignored and the id stays unset.
            if (idNode != null) {
            	try {
            		inner.setSchedulePolicyId(Integer.parseInt(idNode.getText()));
            	}
            	catch(NumberFormatException exp) {
            		
            	}
            }
            SchedulePolicyEntityWrapper instance = new SchedulePolicyEntityWrapper(inner);
            return instance;
        }
        return null;
    }
    
	public SchedulePolicyEntityWrapper(SchedulePolicyEntity value) {
		this.entity = value;
	}
	
	@Override
    public SchedulePolicyEntity getEntity() {
        return this.entity;    
    }

	@Override
	public String toString () {
		return this.entity.getSchedulePolicyName();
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
		return this.entity.getSchedulePolicyName();
	}

	@Override
	public Integer getIdValue () {
		return this.entity.getSchedulePolicyId();
	}
}
