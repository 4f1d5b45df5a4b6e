package telnerex.workflow;

import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.features.pushNotification.IPushNotificationHandler;
import telnerex.frame.BaseFrame;
import telnerex.msgs.Workflow.InformationalMessageResponse;

import java.util.logging.Level;

/**
 * Shows the messages that running workflows push to the console (InformationalMessageResponse),
 * as a dialog or an alert over the console's window.
 */
public class InformationalMessageHandler implements IPushNotificationHandler {

    private final InteractiveTask task;

    public InformationalMessageHandler(IContext context) {
        task = new InteractiveTask(BaseFrame.getInstance(), context, false);
    }

    @Override
    public void handleMessage(String data) {
        InformationalMessageResponse response;
        try {
            response = (InformationalMessageResponse) XMLDecoder.decode(data);
        } catch (Exception e) {
            Logger.instance().println(Level.SEVERE, "Exception ", e);
            return;
        }
        task.processMessage(response);
    }
}
