/*
 * Builds a StoragePolicyEntity from an XML element node and exposes its name and id, with fixed
 * tag names, through the EntityWrapper methods. parse accepts either a bare element whose text is
 * the name, or an element holding storagePolicyName and storagePolicyId children.
 */
package telnerex.workflow.properties.comp;

import telnerex.msgs.CvEntities.StoragePolicyEntity;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;

import org.jdom2.Element;

/**
 * Class to wrap the StoragePolicyEntity.
 */
public class StoragePolicyEntityWrapper extends EntityWrapper {
  private static final String NAME_TAG = "storagePolicyName";
  private static final String ID_TAG = "storagePolicyId";
  private StoragePolicyEntity entity;

  /**
   * Returns null for any node that is not an ElementNode, so callers must check the result.
   */
  public static StoragePolicyEntityWrapper parse(JDomNode node) {
    if (node instanceof ElementNode) {
      ElementNode eNode = (ElementNode) node;
      Element name;
      // A childless element is itself the name, so <policy>Gold</policy> gives the name "Gold";
      // the id lookup then finds nothing and the id stays unset.
      if (eNode.getNode().getChildren().size() == 0) {
        name = eNode.getNode();
      } else {
        name = eNode.getNode().getChild(NAME_TAG);
      }
      Element id = eNode.getNode().getChild(ID_TAG);      
      StoragePolicyEntity entity = new StoragePolicyEntity();
      // A missing name child leaves the entity's name unset, so toString and getNameValue then
      // return whatever the entity holds by default.
      if (name != null) {
        entity.setStoragePolicyName(name.getText());
      }
      if (id != null) {
        // A non-numeric id such as "abc" is ignored, leaving the entity's id at its default rather
        // than failing the parse.
        try {
          int idValue = Integer.parseInt(id.getText());
          entity.setStoragePolicyId(idValue);
        } catch (NumberFormatException e) {          
        }
      }
      return new StoragePolicyEntityWrapper(entity);
    }
    return null;
  }
  
  public StoragePolicyEntityWrapper(StoragePolicyEntity entity) {
    this.entity = entity;
  }

  @Override
  public StoragePolicyEntity getEntity() {
    return entity;
  }

  @Override
  public String toString() {
    return entity.getStoragePolicyName();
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
    return entity.getStoragePolicyName();
  }

  @Override
  public Integer getIdValue() {
    return entity.getStoragePolicyId();
  }
}
