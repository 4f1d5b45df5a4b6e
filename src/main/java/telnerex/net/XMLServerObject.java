package telnerex.net;

import telnerex.cte.common.xml.XMLDecoder;
import telnerex.cte.common.xml.XMLEncoder;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.net.CVRemoteExecption;
import telnerex.sys.CommCellRuntimeContext;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * The console's connection to the management server. Each request message is encoded as XML and
 * sent in an HTTP POST to {@link #REQUEST_PATH} of the server address, with the console's user in
 * the {@link #USER_HEADER} header; the reply is decoded into its message class. The server address
 * is the setting (system property) {@value #SERVER_PROPERTY}, by default {@value #DEFAULT_SERVER}.
 */
public class XMLServerObject {
    public static final String SERVER_PROPERTY = "telnerex.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8090";
    /**
     * Path of the requests on the server.
     */
    public static final String REQUEST_PATH = "/request";
    /**
     * HTTP header naming the user a request is made for.
     */
    public static final String USER_HEADER = "User";

    private static final Map<IContext, XMLServerObject> instances = new HashMap<IContext, XMLServerObject>();
    private static final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    private final IContext context;

    private XMLServerObject(IContext context) {
        this.context = context;
    }

    public static synchronized XMLServerObject getInstance(IContext context) {
        XMLServerObject instance = instances.get(context);
        if (instance == null) {
            instance = new XMLServerObject(context);
            instances.put(context, instance);
        }
        return instance;
    }

    /**
     * @return the address of the management server, from the setting
     */
    public static String getServerAddress() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    /**
     * @return the HTTP client the console talks to the server with
     */
    public static HttpClient getClient() {
        return client;
    }

    /**
     * Sends a request message and waits for the reply.
     *
     * @return the reply, decoded into its message class
     * @throws RemoteException if the server cannot be reached or does not answer with a message
     */
    public Object requestServer(Object message) throws RemoteException {
        String xml;
        try {
            xml = XMLEncoder.encode(message);
        } catch (Exception e) {
            throw new RemoteException("Cannot encode " + message.getClass().getName(), e);
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create(getServerAddress() + REQUEST_PATH))
                .header("Content-Type", "text/xml; charset=UTF-8")
                .header(USER_HEADER, CommCellRuntimeContext.instance(context).getUserName())
                .POST(HttpRequest.BodyPublishers.ofString(xml, StandardCharsets.UTF_8))
                .build();
        HttpResponse<String> response;
        try {
            response = client.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RemoteException("Cannot reach the server at " + getServerAddress(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RemoteException("Interrupted while waiting for the server", e);
        }
        if (response.statusCode() != 200) {
            throw new CVRemoteExecption(response.statusCode(), response.body());
        }
        try {
            return XMLDecoder.decode(response.body());
        } catch (Exception e) {
            throw new RemoteException("Cannot decode the reply of the server", e);
        }
    }
}
