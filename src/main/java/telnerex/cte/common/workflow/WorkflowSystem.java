package telnerex.cte.common.workflow;

import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.UserEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;

import java.util.Calendar;

import org.jdom2.Element;

/**
 * The system values a running workflow offers to its activities and scripts
 * (xpath:{/workflow/system/...}): its job id, the workflow and version that runs, the engine that
 * runs it, the user who started it and when it started.
 */
public class WorkflowSystem {

    public WorkflowSystem() {
    }

    /**
     * @return the system element with an empty, typed element for each value
     */
    public Element getElement() {
        Element system = new Element("system");
        system.addContent(value("jobId", Long.class));
        system.addContent(value("workflow", WorkflowEntity.class));
        system.addContent(value("version", Integer.class));
        system.addContent(value("engine", ClientEntity.class));
        system.addContent(value("executor", UserEntity.class));
        system.addContent(value("startTime", Calendar.class));
        return system;
    }

    private static Element value(String name, Class<?> type) {
        return new Element(name).setAttribute("class", type.getName());
    }
}
