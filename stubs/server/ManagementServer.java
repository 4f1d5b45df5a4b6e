// Stand-in for the management server (not served): a small HTTP server that answers the console's requests.
package server;

import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.common.xml.XMLEncoder;
import telnerex.msgs.CVGui.GenericResp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

/**
 * Stands in for the console's management server and its workflow engines: a JDK HTTP server on
 * the loopback address, by default on port {@value #DEFAULT_PORT} (the first argument, or the
 * setting {@value #PORT_PROPERTY}, gives another; 0 takes a free port).
 * <p>
 * {@code POST /request} takes a request message in the project's XML form and answers the message
 * the console expects, in the same form (a GenericResp with an error code and message when it
 * refuses the request). The header {@code User} names the console's user. {@code GET /push}
 * hands out the messages pushed to that user, one per GET: {@code ?after=N} waits up to
 * {@value #PUSH_WAIT_MILLIS} ms for the first message numbered above N and answers 200 with it
 * (headers {@code Notification-Id} and {@code Notification-Type}) or 204 with the latest number;
 * without {@code after} it answers 204 with the latest number at once.
 * <p>
 * It keeps everything in memory, starting from the seed file {@code stubs/server/seed.xml}
 * (see {@link Store}, {@link Answers} and {@link Runs}).
 */
public class ManagementServer {
    public static final int DEFAULT_PORT = 8090;
    public static final String PORT_PROPERTY = "telnerex.server.port";
    public static final Path SEED_FILE = Paths.get("stubs", "server", "seed.xml");
    static final long PUSH_WAIT_MILLIS = 20000;

    private final Store store;
    private final Notifications notifications = new Notifications();
    private final Object[] answerers;
    private final HttpServer http;

    private ManagementServer(int port) throws Exception {
        store = Store.load(SEED_FILE);
        answerers = new Object[] { new Answers(store), new Runs(store, notifications) };
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/request", exchange -> handle(exchange, false));
        http.createContext("/push", exchange -> handle(exchange, true));
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Starts a server on the loopback address.
     *
     * @param port the port, 0 for a free one
     */
    public static ManagementServer start(int port) throws Exception {
        ManagementServer server = new ManagementServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        ManagementServer server = start(port);
        System.out.println("Management server stand-in listening on http://127.0.0.1:" + server.getPort());
    }

    private void handle(HttpExchange exchange, boolean push) throws IOException {
        try {
            String user = exchange.getRequestHeaders().getFirst("User");
            if (user == null) {
                user = "";
            }
            if (push) {
                push(exchange, user);
            } else if ("POST".equals(exchange.getRequestMethod())) {
                Object request;
                try {
                    request = XMLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    send(exchange, 400, "Cannot read the request: " + e.getMessage());
                    return;
                }
                send(exchange, 200, XMLEncoder.encode(answer(request, user)));
            } else {
                send(exchange, 405, "POST a request");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void push(HttpExchange exchange, String user) throws Exception {
        String query = exchange.getRequestURI().getQuery();
        if (query == null || !query.startsWith("after=")) {
            exchange.getResponseHeaders().set("Notification-Id", String.valueOf(notifications.latest()));
            exchange.sendResponseHeaders(204, -1);
            return;
        }
        Notifications.Notification notification = notifications.next(user, Long.parseLong(query.substring("after=".length())), PUSH_WAIT_MILLIS);
        exchange.getResponseHeaders().set("Notification-Id", String.valueOf(notification.id));
        if (notification.data == null) {
            exchange.sendResponseHeaders(204, -1);
            return;
        }
        exchange.getResponseHeaders().set("Notification-Type", notification.type);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        send(exchange, 200, notification.data);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Answers a request by the method of {@link Answers} or {@link Runs} that takes its class, or
     * else by the one named "answer" and the class's simple name.
     */
    Object answer(Object request, String user) throws Exception {
        for (Object answerer : answerers) {
            Method method;
            try {
                method = answerer.getClass().getMethod("answer", request.getClass(), String.class);
            } catch (NoSuchMethodException e) {
                try {
                    method = answerer.getClass().getMethod("answer" + request.getClass().getSimpleName(), Object.class, String.class);
                } catch (NoSuchMethodException none) {
                    continue;
                }
            }
            synchronized (store) {
                try {
                    return method.invoke(answerer, request, user);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RequestError) {
                        GenericResp refused = new GenericResp();
                        refused.setErrorCode(((RequestError) e.getCause()).getErrorCode());
                        refused.setErrorMessage(e.getCause().getMessage());
                        return refused;
                    }
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
        GenericResp unknown = new GenericResp();
        unknown.setErrorCode(1);
        unknown.setErrorMessage("Unknown request " + request.getClass().getName());
        return unknown;
    }
}
