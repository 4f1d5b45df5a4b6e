/*
 * Handles push notifications that carry a PopupInputResponse as XML, decoding each one and passing
 * it to a single InteractiveTask built at construction with BaseFrame as its owner. If decoding or
 * the cast fails, the error is logged at SEVERE and no interaction is displayed.
 */
package telnerex.workflow;

import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.features.pushNotification.IPushNotificationHandler;
import telnerex.frame.BaseFrame;
import telnerex.msgs.Workflow.PopupInputResponse;

import java.util.logging.Level;

public class PopupInputResponseHandler implements IPushNotificationHandler {

	private final InteractiveTask task;

	public PopupInputResponseHandler(IContext context){
		task = new InteractiveTask(BaseFrame.getInstance(), context, false);
	}
	@Override
	public void handleMessage(String data) {
		PopupInputResponse response = null;
		try {
			// A payload that decodes to some other type throws ClassCastException here, which the
			// same catch block logs and drops.
			response = (PopupInputResponse) XMLDecoder.decode(data);
		} catch (Exception e) {
			Logger.instance().println(Level.SEVERE, "Exception ",e);
			return;
		}
		task.displayUserInteraction(response);
	}

}
