/*
 * Property type for user entities, with user names and ids taken from UsersNode for the context.
 * The editor offers one UserEntity per user. validity means the name matches a known user.
 * fromValue turns plain text into a UserEntity that carries only a name, or passes expression
 * strings through unchanged. Conversion to and from JDom nodes goes through UserEntityWrapper.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.CvEntities.UserEntity;
import telnerex.net.IdNameItem;
import telnerex.treenode.UsersNode;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.comp.UserEntityWrapper;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.util.Vector;

import javax.xml.namespace.QName;

public class UserEntityType extends CVEntityType {
    public UserEntityType(IContext context) {
        super(context);
    }

    @Override
    public UserEntityType copy() {
        return new UserEntityType(getContext());
    }

    @Override
    public boolean valid(String value) {

        for (IdNameItem i : (Vector<IdNameItem>) (Vector) UsersNode.instance(getContext()).getUserIdNames()) {
            if (i.getName().equalsIgnoreCase(value)) {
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
        return UserEntity.class;
    }

    @Override
    public boolean isGeneric() {
        return false;
    }

    @Override
    public QName getType() {
        return new QName(UserEntity.class.getPackage().getName(), UserEntity.class.getSimpleName());
    }

    @Override
    public CVCellEditor getEditor(SchemaPropertyRow row) {
        Vector vector = new Vector();
        for (IdNameItem node : (Vector<IdNameItem>) (Vector) UsersNode.instance(getContext()).getUserIdNames()) {
            UserEntity userEntity = new UserEntity();
            userEntity.setUserId(node.getId());
            userEntity.setUserName(node.getName());
            userEntity.set_type_(EntityType.USER_ENTITY);
            vector.add(new UserEntityWrapper(userEntity));
        }
        return new CVDefaultCellEditor(row, row.getSchemaTree(), new CVDefaultCellEditorModel(vector, row.getOptionals()), getContext(), row.getParentComponent());
    }

    @Override
    public Object toPropertyValue(JDomNode node) {
        return UserEntityWrapper.parse(node).toString();
    }

    @Override
    public Object fromValue(Object value) {
        if (String.valueOf(value).matches("(?i)(xpath:|java:|js:|jython:|groovy:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython|}:groovy)")) return String.valueOf(value);
        UserEntityWrapper userEntityWrapper = null;

        if (value instanceof UserEntityWrapper) {
            userEntityWrapper = (UserEntityWrapper) value;
        } else {
            UserEntity userEntity = new UserEntity();
            userEntity.setUserName(String.valueOf(value));
            userEntityWrapper = new UserEntityWrapper(userEntity);
        }
        return userEntityWrapper.toNode();
    }
}
