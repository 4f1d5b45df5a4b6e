package telnerex.schedule;

import telnerex.commcell.CommCellAware;
import telnerex.cte.component.dock.IContext;
import telnerex.msgs.CvEntities.GenericEntity;
import telnerex.msgs.TMMsg.TaskInfo;
import telnerex.net.XMLServerObject;
import telnerex.workflow.Util;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Reads the schedules of a CommCell from the server.
 */
public class ScheduleContext {

    private final IContext context;

    private ScheduleContext(IContext context) {
        this.context = context;
    }

    /**
     * @param context the CommCell's context, null for the console's default CommCell
     * @return a schedule context that reads the schedule policies
     */
    public static ScheduleContext createSchedulePolicyContext(IContext context) {
        return new ScheduleContext(context == null ? CommCellAware.DEFAULT : context);
    }

    /**
     * Reads the schedule policies from the server.
     *
     * @param entity the entity the policies apply to, an empty entity for all of them
     * @return a TaskInfo per policy
     */
    public Vector<TaskInfo> getSchedules(GenericEntity entity) throws RemoteException {
        GetSchedulePoliciesRequest request = new GetSchedulePoliciesRequest();
        request.setEntity(entity);
        Object response = XMLServerObject.getInstance(context).requestServer(request);
        try {
            return new Vector<TaskInfo>(Util.<GetSchedulePoliciesResponse> parseResponse(response, GetSchedulePoliciesResponse.class).getTaskInfo());
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }
}
