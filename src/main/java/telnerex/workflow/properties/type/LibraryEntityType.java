/*
 * Describes a workflow property whose value is a library. The libraries that LibrariesNode returns
 * for the current context serve both validation and the editor. valid looks for a matching name,
 * and getEditor builds a LibraryEntity with id, name and type for each library. fromValue and
 * toPropertyValue convert between such an entity's XML node and text, while expression values pass
 * through as text.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.mediamanagement.treenode.LibrariesNode;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.CvEntities.LibraryEntity;
import telnerex.treenode.CommNetTreeNode;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.LibraryEntityWrapper;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

public class LibraryEntityType extends CVEntityType {
  public LibraryEntityType(IContext context) {
    super(context);
  }

  @Override
  public LibraryEntityType copy() {
    return new LibraryEntityType(this.getContext());
  }

  @Override
  public boolean valid(String value) {
    // Names are compared ignoring case, so "Disk01" matches "disk01". An empty list or no match
    // gives false.
    List<CommNetTreeNode> china = LibrariesNode.instance(this.getContext()).getAllLibraries();
    Iterator<CommNetTreeNode> iter = china.iterator();
    while (iter.hasNext()) {
      CommNetTreeNode library = iter.next();
      if (library.getIdNameItem().getName().equalsIgnoreCase(value)) {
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
    return LibraryEntity.class;
  }

  @Override
  public boolean isGeneric() {
    return false;
  }

  @Override
  public QName getType() {
    return new QName(LibraryEntity.class.getPackage().getName(),
                     LibraryEntity.class.getSimpleName());
  }

  @Override
  public CVCellEditor getEditor(SchemaPropertyRow row) {
    Vector o = new Vector();
    List<CommNetTreeNode> china = LibrariesNode.instance(this.getContext()).getAllLibraries();
    Iterator<CommNetTreeNode> iter = china.iterator();
    while (iter.hasNext()) {
      CommNetTreeNode commnettreenode = iter.next();
      // Each entity copies the tree node's id and name and is tagged LIBRARY_ENTITY before it is
      // wrapped.
      LibraryEntity library = new LibraryEntity();
      library.setLibraryId(commnettreenode.getIdNameItem().getId());
      library.setLibraryName(commnettreenode.getIdNameItem().getName());
      library.set_type_(EntityType.LIBRARY_ENTITY);
      LibraryEntityWrapper se = new LibraryEntityWrapper(library);
      o.addElement(se);
    }
    CVDefaultCellEditor cce1 = new CVDefaultCellEditor(row, row.getSchemaTree(),
        new CVDefaultCellEditorModel(o, row.getOptionals()),
        this.getContext(), row.getParentComponent());
    return cce1;
  }

  @Override
  public Object toPropertyValue(JDomNode childNode) {
    return LibraryEntityWrapper.parse(childNode).toString();
  }

  @Override
  public Object fromValue(Object value) {
    // The pattern must match the whole value, ignoring case and spanning newlines. So "csdb:{q}"
    // is kept as text, but "lib {1}" is not, because it has no prefix or leading brace before the
    // brace.
    if (String.valueOf(value).matches(
        "(?i)(xpath:|java:|js:|jython:|groovy:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython|}:groovy)")) {
      return String.valueOf(value);
    }

    LibraryEntityWrapper libraryentitywrapper = null;
    if (value instanceof LibraryEntityWrapper) {
      libraryentitywrapper = (LibraryEntityWrapper)value;
    }
    else {
      // Typed text yields an entity that carries only its name, without the id or type the editor
      // sets.
      LibraryEntity library = null;
      library = new LibraryEntity();
      library.setLibraryName(String.valueOf(value));
      libraryentitywrapper = new LibraryEntityWrapper(library);
    }
    return libraryentitywrapper.toNode();
  }
}
