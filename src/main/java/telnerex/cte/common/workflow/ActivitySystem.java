package telnerex.cte.common.workflow;

import java.util.Calendar;

import org.jdom2.Element;

/**
 * The system values every activity of a running workflow offers besides its own outputs, under
 * the "system" child of its outputs (xpath:{/workflow/ActivityName/system/...}): its status (a
 * ProcessStatus number), start and end time, restarts, attempts, tracking id and the reasons it
 * failed.
 */
public class ActivitySystem {

    public ActivitySystem() {
    }

    /**
     * @return the system element with an empty, typed element for each value
     */
    public Element getElement() {
        Element system = new Element("system");
        system.addContent(value("status", Integer.class));
        system.addContent(value("startTime", Calendar.class));
        system.addContent(value("endTime", Calendar.class));
        system.addContent(value("restarts", Integer.class));
        system.addContent(value("attempts", Integer.class));
        system.addContent(value("trackingId", Long.class));
        system.addContent(value("failureReason", String.class).setAttribute("_list_", "true"));
        return system;
    }

    private static Element value(String name, Class<?> type) {
        return new Element(name).setAttribute("class", type.getName());
    }
}
