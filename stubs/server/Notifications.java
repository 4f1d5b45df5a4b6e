// Stand-in for the management server (not served): the messages it pushes to the consoles.
package server;

import telnerex.cte.common.xml.XMLEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages the stand-in server pushes to the consoles, numbered from 1, each for one user. A
 * console fetches them with long-polling GETs (see ManagementServer and the console's
 * PushNotificationManager).
 */
public class Notifications {
    /**
     * A pushed message: its number, the user it is for, its type (the message class's simple name)
     * and the message XML.
     */
    static class Notification {
        long id;
        String user;
        String type;
        String data;
    }

    private final List<Notification> notifications = new ArrayList<Notification>();

    /**
     * Pushes a message to a user's consoles.
     */
    synchronized void push(String user, Object message) throws Exception {
        Notification notification = new Notification();
        notification.id = notifications.size() + 1;
        notification.user = user;
        notification.type = message.getClass().getSimpleName();
        notification.data = XMLEncoder.encode(message);
        notifications.add(notification);
        notifyAll();
    }

    /**
     * @return the number of the latest message, 0 when none was pushed
     */
    synchronized long latest() {
        return notifications.size();
    }

    /**
     * Waits for the first message for the user numbered above after.
     *
     * @return the message, or, when none came within the wait, a notification without type and data
     *         whose number is that of the latest message looked at
     */
    synchronized Notification next(String user, long after, long waitMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMillis;
        while (true) {
            for (int i = (int) Math.max(after, 0); i < notifications.size(); i++) {
                if (notifications.get(i).user.equalsIgnoreCase(user)) {
                    return notifications.get(i);
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                Notification none = new Notification();
                none.id = Math.max(after, notifications.size());
                return none;
            }
            wait(left);
        }
    }
}
