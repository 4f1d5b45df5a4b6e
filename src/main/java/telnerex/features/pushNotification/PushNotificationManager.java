package telnerex.features.pushNotification;

import telnerex.cte.component.dock.IContext;
import telnerex.net.XMLServerObject;
import telnerex.sys.CommCellRuntimeContext;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers the messages the management server pushes to the console: the handlers registered for a
 * message type receive each pushed message of that type.
 * <p>
 * A client thread fetches the messages one by one with long-polling GETs of {@link #PUSH_PATH} on
 * the server, for the console's user (header {@link XMLServerObject#USER_HEADER}):
 * {@code GET /push?after=N} answers 200 with the first message numbered above N (its number in the
 * header {@link #ID_HEADER}, its type, the message's class simple name, in {@link #TYPE_HEADER},
 * the message XML in the body), or 204 with the latest number when none came within the server's
 * wait. {@code GET /push} without {@code after} answers 204 with the latest number at once, so that
 * a console only receives what is pushed after it started.
 */
public class PushNotificationManager {
    public static final String PUSH_PATH = "/push";
    public static final String ID_HEADER = "Notification-Id";
    public static final String TYPE_HEADER = "Notification-Type";

    private static final long RETRY_MILLIS = 2000;
    private static final Map<IContext, PushNotificationManager> instances = new HashMap<IContext, PushNotificationManager>();

    private final IContext context;
    private final Map<String, List<IPushNotificationHandler>> handlers = new HashMap<String, List<IPushNotificationHandler>>();
    private Thread thread;
    private long lastId = -1;

    private PushNotificationManager(IContext context) {
        this.context = context;
    }

    public static synchronized PushNotificationManager getInstance(IContext context) {
        PushNotificationManager instance = instances.get(context);
        if (instance == null) {
            instance = new PushNotificationManager(context);
            instances.put(context, instance);
        }
        return instance;
    }

    /**
     * Registers a handler for the pushed messages of a type.
     *
     * @param type the simple name of the message class, e.g. "PopupInputResponse"
     */
    public void addHandler(String type, IPushNotificationHandler handler) {
        synchronized (handlers) {
            List<IPushNotificationHandler> list = handlers.get(type);
            if (list == null) {
                list = new CopyOnWriteArrayList<IPushNotificationHandler>();
                handlers.put(type, list);
            }
            list.add(handler);
        }
    }

    /**
     * Starts receiving: asks the server for the number of its latest message (so that only later
     * ones are delivered), then starts the client thread. When the server cannot be reached yet,
     * the thread asks again until it can.
     */
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        try {
            lastId = fetch(-1);
        } catch (IOException e) {
            lastId = -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        thread = new Thread(new Runnable() {
            public void run() {
                receive();
            }
        }, "telnerex-push");
        thread.setDaemon(true);
        thread.start();
    }

    private void receive() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                lastId = fetch(lastId);
            } catch (IOException e) {
                try {
                    Thread.sleep(RETRY_MILLIS);
                } catch (InterruptedException interrupted) {
                    return;
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Makes one GET of the server's messages and delivers the message it brings.
     *
     * @param after the number of the last message received, -1 for none yet
     * @return the number of the message received, or the latest number the server gave
     */
    private long fetch(long after) throws IOException, InterruptedException {
        String query = after < 0 ? "" : "?after=" + after;
        HttpRequest request = HttpRequest.newBuilder(URI.create(XMLServerObject.getServerAddress() + PUSH_PATH + query))
                .header(XMLServerObject.USER_HEADER, CommCellRuntimeContext.instance(context).getUserName())
                .timeout(Duration.ofMinutes(1))
                .GET()
                .build();
        HttpResponse<String> response = XMLServerObject.getClient().send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        long id = Long.parseLong(response.headers().firstValue(ID_HEADER).orElse(String.valueOf(after)));
        if (response.statusCode() == 200) {
            deliver(response.headers().firstValue(TYPE_HEADER).orElse(""), response.body());
        }
        return id;
    }

    private void deliver(String type, String data) {
        List<IPushNotificationHandler> list;
        synchronized (handlers) {
            list = handlers.containsKey(type) ? handlers.get(type) : new ArrayList<IPushNotificationHandler>();
        }
        for (IPushNotificationHandler handler : list) {
            try {
                handler.handleMessage(data);
            } catch (RuntimeException e) {
                // one failing handler does not stop the delivery of the next messages
                e.printStackTrace();
            }
        }
    }
}
