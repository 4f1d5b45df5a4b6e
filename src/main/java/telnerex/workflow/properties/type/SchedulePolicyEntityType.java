/*
 * Property type for schedule-policy entities. It fetches the current policies from the schedule
 * service to fill a drop-down editor, and it turns editor values into JDom nodes and back through
 * SchedulePolicyEntityWrapper. Any string counts as valid. Script or expression references are
 * passed through as plain strings. It is not generic, so PropertyTypeMap never puts its schema in
 * GENERIC_TYPES.
 */
package telnerex.workflow.properties.type;

import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.CvEntities.GenericEntity;
import telnerex.msgs.CvEntities.SchedulePolicyEntity;
import telnerex.msgs.TMMsg.TaskInfo;
import telnerex.schedule.ScheduleContext;
import telnerex.workflow.WorkflowStringBank;
import telnerex.workflow.node.JDomNode;
import telnerex.workflow.properties.comp.CVCellEditor;
import telnerex.workflow.properties.comp.SchedulePolicyEntityWrapper;
import telnerex.workflow.properties.comp.SchemaPropertyRow;
import telnerex.workflow.properties.editors.CVDefaultCellEditor;
import telnerex.workflow.properties.editors.CVDefaultCellEditorModel;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

public class SchedulePolicyEntityType extends CVEntityType {
    /**
     * Reads the policies through a ScheduleContext created with a null argument and maps each
     * returned TaskInfo to an entity, using the nested task's id and name. If the remote call
     * fails, it prints the stack trace and returns an empty list, so the editor opens with no
     * choices instead of throwing.
     */
    public static List<SchedulePolicyEntity> getSchedulePolicies(IContext context) {
        ScheduleContext scheduleContext = ScheduleContext.createSchedulePolicyContext(null);
        Vector vector;
        try {
            vector = scheduleContext.getSchedules(new GenericEntity());
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ArrayList<SchedulePolicyEntity>();
        }
        List<SchedulePolicyEntity> schedulePolicyEntities = new ArrayList<SchedulePolicyEntity>();
        // The raw Vector is cast so that each element is read as a TaskInfo.
        for (TaskInfo taskInfo : (Vector<TaskInfo>) vector) {
            SchedulePolicyEntity schedulePolicyEntity = new SchedulePolicyEntity();
            schedulePolicyEntity.setSchedulePolicyId(taskInfo.getTask().getTask().getTaskId());
            schedulePolicyEntity.setSchedulePolicyName(taskInfo.getTask().getTask().getTaskName());
            schedulePolicyEntity.set_type_(EntityType.SCHEDULE_POLICY_ENTITY);
            schedulePolicyEntities.add(schedulePolicyEntity);
        }
        return schedulePolicyEntities;
    }

    public SchedulePolicyEntityType(IContext context) {
        super(context);
    }

    @Override
    public SchedulePolicyEntityType copy() {
        return new SchedulePolicyEntityType(getContext());
    }

    @Override
    public boolean valid(String value) {
        return true;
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
        return SchedulePolicyEntity.class;
    }

    @Override
    public boolean isGeneric() {
        return false;
    }

    @Override
    public QName getType() {
        return new QName(SchedulePolicyEntity.class.getPackage().getName(), SchedulePolicyEntity.class.getSimpleName());
    }

    @Override
    public CVCellEditor getEditor(SchemaPropertyRow row) {
        Vector nodes = new Vector();
        for (SchedulePolicyEntity schedulePolicyEntity : getSchedulePolicies(getContext())) {
            nodes.add(new SchedulePolicyEntityWrapper(schedulePolicyEntity));
        }
        return new CVDefaultCellEditor(row, row.getSchemaTree(), new CVDefaultCellEditorModel(nodes, row.getOptionals()) , getContext(), row.getParentComponent());
    }

    @Override
    public Object toPropertyValue(JDomNode node) {
        return SchedulePolicyEntityWrapper.parse(node).toString();
    }

    @Override
    public Object fromValue(Object value) {
        if(String.valueOf(value).matches("(?i)(xpath:|java:|js:|jython:|groovy:|csdb:|\\{)\\{[\\S\\s]*(}}|}|}:java|}:js|}:jython|}:groovy)")) return String.valueOf(value);
        SchedulePolicyEntityWrapper schedulePolicyEntityWrapper = null;

        if(value instanceof SchedulePolicyEntityWrapper) {
            schedulePolicyEntityWrapper = (SchedulePolicyEntityWrapper) value;
        } else {
            SchedulePolicyEntity schedulePolicy = new SchedulePolicyEntity();
            schedulePolicy.setSchedulePolicyName(String.valueOf(value));
            schedulePolicyEntityWrapper = new SchedulePolicyEntityWrapper(schedulePolicy);
        }
        return schedulePolicyEntityWrapper.toNode();
    }
}
