/*
 * Property type for workflow entities, based on the child nodes under WorkflowsNode for the
 * context. The editor lists one WorkflowEntity per child. valid checks names. fromValue resolves a
 * typed name to a full entity, including its id, by searching the same children. Values go to and
 * from JDom nodes through WorkflowEntityWrapper.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.CvEntities.WorkflowEntity;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.WorkflowsNode;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.comp.WorkflowEntityWrapper;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

public class WorkflowEntityType extends CVEntityType {

    public WorkflowEntityType(IContext context) {
        super(context);
    }

    @Override
    public WorkflowEntityType copy() {
        return new WorkflowEntityType(getContext());
    }

    @Override
    public boolean valid(String value) {

        for (CommNetTreeNode commNetTreeNode : (List<CommNetTreeNode>) (List) WorkflowsNode.getInstance(getContext()).getChildrens()) {
            if (commNetTreeNode.getIdNameItem().getName().trim().equalsIgnoreCase(value.trim())) {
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
        return WorkflowEntity.class;
    }

    @Override
    public boolean isGeneric() {
        return false;
    }

    @Override
    public QName getType() {
        return new QName(WorkflowEntity.class.getPackage().getName(), WorkflowEntity.class.getSimpleName());
    }

    @Override
    public CVCellEditor getEditor(SchemaPropertyRow row) {
        Vector vector = new Vector();
        // The children are cast so that each is read as a CommNetTreeNode. Each one yields an
        // entity with its id, its name and the WORKFLOW_ENTITY tag.
        List<CommNetTreeNode> list = (List<CommNetTreeNode>) (List) WorkflowsNode.getInstance(getContext()).getChildrens();
        for (CommNetTreeNode n : list) {
            WorkflowEntity workflowEntity = new WorkflowEntity();
            workflowEntity.setWorkflowId(n.getIdNameItem().getId());
            workflowEntity.setWorkflowName(n.getIdNameItem().getName());
            workflowEntity.set_type_(EntityType.WORKFLOW_ENTITY);
            vector.add(new WorkflowEntityWrapper(workflowEntity));
        }
        return new CVDefaultCellEditor(row, row.getSchemaTree(), new CVDefaultCellEditorModel(vector, row.getOptionals()), getContext(), row.getParentComponent());
    }

    @Override
    public Object toPropertyValue(JDomNode node) {
        return WorkflowEntityWrapper.parse(node).toString();
    }

    @Override
    public Object fromValue(Object value) {
        if (String.valueOf(value).matches("(?i)(xpath:|java:|js:|jython:|groovy:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython|}:groovy)")) return String.valueOf(value);
        WorkflowEntityWrapper workflowEntityWrapper = null;

        if (value instanceof WorkflowEntityWrapper) {
            workflowEntityWrapper = (WorkflowEntityWrapper) value;
        } else {
            WorkflowEntity workflowEntity = new WorkflowEntity();
            workflowEntity.setWorkflowName(String.valueOf(value));
            workflowEntityWrapper = new WorkflowEntityWrapper(workflowEntity);

            // Names are compared ignoring case but without trimming. On a match, the entity takes
            // the node's exact spelling and its id; with several matches, the last one wins. For
            // example, "daily backup" against a node "Daily Backup" with id 7 ends with name
            // "Daily Backup" and id 7. An unmatched name keeps its typed form and gets no id.
            for (CommNetTreeNode commNetTreeNode : (List<CommNetTreeNode>) (List) WorkflowsNode.getInstance(getContext()).getChildrens()) {
                if (commNetTreeNode.getIdNameItem().getName().equalsIgnoreCase(workflowEntityWrapper.getEntity().getWorkflowName())) {
                    workflowEntityWrapper.getEntity().setWorkflowName(commNetTreeNode.getIdNameItem().getName());
                    workflowEntityWrapper.getEntity().setWorkflowId(commNetTreeNode.getIdNameItem().getId());
                }
            }
        }
        return workflowEntityWrapper.toNode();
    }
}
