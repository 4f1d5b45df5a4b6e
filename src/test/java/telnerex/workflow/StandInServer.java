package telnerex.workflow;

import telnerex.cte.component.dock.IContext;
import telnerex.net.XMLServerObject;
import telnerex.workflow.context.WorkflowContext;
import telnerex.workflow.context.WorkflowSessionContext;
import telnerex.workflow.properties.type.PropertyTypeMap;

import server.ManagementServer;

/**
 * Starts the stand-in management server once for the tests, on a free loopback port, and points the
 * console at it as the program's start does: the setting telnerex.server, the WorkflowContext and the
 * PropertyTypeMap.
 */
public class StandInServer {
    private static final IContext CONTEXT = new TestContext();
    private static ManagementServer server;

    /**
     * @return the context the tests work in
     */
    public static synchronized IContext start() throws Exception {
        if (server == null) {
            server = ManagementServer.start(0);
            System.setProperty(XMLServerObject.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        }
        WorkflowContext.setInstance(new WorkflowSessionContext(CONTEXT));
        PropertyTypeMap.setInstance(new PropertyTypeMap(CONTEXT));
        return CONTEXT;
    }
}
