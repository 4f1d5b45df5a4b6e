/*
 * Builds a UserEntity from an XML element node and exposes its name and id, with the userName and
 * userId tags, through the EntityWrapper methods. parse takes either a bare element whose text is
 * the user name, or an element holding both child tags.
 */
package telnerex.workflow.properties.comp;

import telnerex.msgs.CvEntities.UserEntity;
import telnerex.workflow.node.ElementNode;
import telnerex.workflow.node.JDomNode;

import org.jdom2.Element;

/**
 * Wrap the UserEntity.
 */
public class UserEntityWrapper extends EntityWrapper {
  private static final String NAME_TAG = "userName";
  private static final String ID_TAG = "userId";
  private UserEntity entity;

  /**
   * Returns null for any node that is not an ElementNode.
   */
  public static UserEntityWrapper parse(JDomNode node) {
    if (node instanceof ElementNode) {
      ElementNode eNode = (ElementNode) node;
      Element name;
      // A childless element is taken as the name, as in <user>admin</user>; the id lookup then
      // finds nothing and the id stays unset.
      if (eNode.getNode().getChildren().size() == 0) {
        name = eNode.getNode();
      } else {
        name = eNode.getNode().getChild(NAME_TAG);
      }
      Element id = eNode.getNode().getChild(ID_TAG);      
      UserEntity entity = new UserEntity();
      if (name != null) {
        entity.setUserName(name.getText());
      }
      if (id != null) {
        // Text that is not a whole number, such as "12a", is ignored, so the id keeps the entity's
        // default.
        try {
          int idValue = Integer.parseInt(id.getText());
          entity.setUserId(idValue);
        } catch (NumberFormatException e) {          
        }
      }
      return new UserEntityWrapper(entity);
    }
    return null;
  }
  
  public UserEntityWrapper(UserEntity entity) {
    this.entity = entity;
  }

  @Override
  public UserEntity getEntity() {
    return entity;
  }

  @Override
  public String toString() {
    // Gives the user name, which is whatever the entity holds when parse found no name.
    return entity.getUserName();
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
    return entity.getUserName();
  }

  @Override
  public Integer getIdValue() {
    return entity.getUserId();
  }
}
