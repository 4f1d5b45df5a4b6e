/*
 * Describes a workflow property whose value is a MediaAgent. The child nodes of the
 * MediaAgentsNode instance for the current context drive validation by name and supply the
 * editor's choices. Each choice is built into a MediaAgentEntity with id, name and type. fromValue
 * turns a chosen wrapper or a typed name into an XML node, toPropertyValue parses such a node back
 * into text, and expression values are kept as plain text.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.mediamanagement.treenode.MediaAgentsNode;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.CvEntities.MediaAgentEntity;
import telnerex.treenode.CommNetTreeNode;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.MediaAgentEntityWrapper;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

public class MediaAgentEntityType extends CVEntityType {
  public MediaAgentEntityType(IContext context) {
    super(context);
  }

  @Override
  public MediaAgentEntityType copy() {
    return new MediaAgentEntityType(this.getContext());
  }

  @Override
  public boolean valid(String value) {
    // A value is valid only if some child's name equals it, ignoring case; with no children the
    // result is false.
    List<CommNetTreeNode> mediaagents = MediaAgentsNode.instance(this.getContext()).getChildrens();
    Iterator<CommNetTreeNode> iter = mediaagents.iterator();
    while (iter.hasNext()) {
      CommNetTreeNode mediaagent = iter.next();
      if (mediaagent.getIdNameItem().getName().equalsIgnoreCase(value)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String getInvalidMessage() {
    return WorkflowStringBank.Invalid_Value.getI18n();
  }

  @Override
  public boolean isEditable() {
    return true;
  }

  @Override
  public Class getJavaType() {
    return MediaAgentEntity.class;
  }

  @Override
  public boolean isGeneric() {
    return false;
  }

  @Override
  public QName getType() {
    return new QName(MediaAgentEntity.class.getPackage().getName(),
                     MediaAgentEntity.class.getSimpleName());
  }

  @Override
  public CVCellEditor getEditor(SchemaPropertyRow row) {
    Vector o = new Vector();
    List<CommNetTreeNode> mediaagents = MediaAgentsNode.instance(this.getContext()).getChildrens();
    Iterator<CommNetTreeNode> iter = mediaagents.iterator();
    while (iter.hasNext()) {
      CommNetTreeNode commnettreenode = iter.next();
      // Each wrapper holds a new entity with the child's id, name and MEDIAAGENT_ENTITY type, in
      // the order the children are returned.
      MediaAgentEntity mediaagent = new MediaAgentEntity();
      mediaagent.setMediaAgentId(commnettreenode.getIdNameItem().getId());
      mediaagent.setMediaAgentName(commnettreenode.getIdNameItem().getName());
      mediaagent.set_type_(EntityType.MEDIAAGENT_ENTITY);
      MediaAgentEntityWrapper se = new MediaAgentEntityWrapper(mediaagent);
      o.addElement(se);
    }
    CVDefaultCellEditor cce1 = new CVDefaultCellEditor(row, row.getSchemaTree(),
        new CVDefaultCellEditorModel(o, row.getOptionals()),
        this.getContext(), row.getParentComponent());
    return cce1;
  }

  @Override
  public Object toPropertyValue(JDomNode childNode) {
    return MediaAgentEntityWrapper.parse(childNode).toString();
  }

  @Override
  public Object fromValue(Object value) {
    // Strings such as "jython:{expr}" or "{{ma}}" match in full, ignoring case, and stay text. The
    // pattern's closing alternatives also allow endings like "}:js", as in "{{x}:js".
    if (String.valueOf(value).matches(
        "(?i)(xpath:|java:|js:|jython:|groovy:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython|}:groovy)")) {
      return String.valueOf(value);
    }

    MediaAgentEntityWrapper mediaagententitywrapper = null;
    if (value instanceof MediaAgentEntityWrapper) {
      mediaagententitywrapper = (MediaAgentEntityWrapper)value;
    }
    else {
      // A name typed as text becomes an entity with only its name set; a null value is first
      // rendered as "null".
      MediaAgentEntity mediaagent = null;
      mediaagent = new MediaAgentEntity();
      mediaagent.setMediaAgentName(String.valueOf(value));
      mediaagententitywrapper = new MediaAgentEntityWrapper(mediaagent);
    }
    return mediaagententitywrapper.toNode();
  }
}
