/*
 * Property type for user-group entities, using the group list that WorkflowsNode returns for the
 * context. The editor offers those groups. A value is valid when it names one of them. fromValue
 * builds a name-only entity from plain text, or passes expression strings through unchanged.
 * Values go to and from JDom nodes through UserGroupEntityWrapper.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.UserGroupEntity;
import telnerex.treenode.WorkflowsNode;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.comp.UserGroupEntityWrapper;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

public class UserGroupEntityType extends CVEntityType {
    public UserGroupEntityType(IContext context) {
        super(context);
    }

    @Override
    public UserGroupEntityType copy() {
        return new UserGroupEntityType(getContext());
    }

    @Override
    public boolean valid(String value) {
        List<UserGroupEntity> userGroupEntities = (List<UserGroupEntity>) (List) WorkflowsNode.getInstance(getContext()).getUserGroups();
        for (UserGroupEntity userGroupEntity : userGroupEntities) {
            if (userGroupEntity.getUserGroupName().equalsIgnoreCase(value)) {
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
        return UserGroupEntity.class;
    }

    @Override
    public boolean isGeneric() {
        return false;
    }

    @Override
    public QName getType() {
        return new QName(UserGroupEntity.class.getPackage().getName(), UserGroupEntity.class.getSimpleName());
    }

    @Override
    public CVCellEditor getEditor(SchemaPropertyRow row) {
        Vector vector = new Vector();
        List<UserGroupEntity> userGroups = (List<UserGroupEntity>) (List) WorkflowsNode.getInstance(getContext()).getUserGroups();
        for (UserGroupEntity n : userGroups) {
            vector.add(new UserGroupEntityWrapper(n));
        }
        return new CVDefaultCellEditor(row, row.getSchemaTree(), new CVDefaultCellEditorModel(vector, row.getOptionals()), getContext(), row.getParentComponent());
    }

    @Override
    public Object toPropertyValue(JDomNode node) {
        return UserGroupEntityWrapper.parse(node).toString();
    }

    @Override
    public Object fromValue(Object value) {

        if (String.valueOf(value).matches("(?i)(xpath:|java:|js:|jython:|groovy:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython|}:groovy)")) return String.valueOf(value);
        UserGroupEntityWrapper userGroupEntityWrapper = null;

        if (value instanceof UserGroupEntityWrapper) {
            userGroupEntityWrapper = (UserGroupEntityWrapper) value;
        } else {
            UserGroupEntity userGroupEntity = new UserGroupEntity();
            userGroupEntity.setUserGroupName(String.valueOf(value));
            userGroupEntityWrapper = new UserGroupEntityWrapper(userGroupEntity);
        }
        return userGroupEntityWrapper.toNode();
    }

}
