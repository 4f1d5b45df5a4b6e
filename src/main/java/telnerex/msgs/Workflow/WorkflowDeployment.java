/*
 * Records one deployment as plain fields: ids and version as ints, the deployment time as an int
 * of UTC seconds, the engine as a client entity and a schema string. getClient creates and stores
 * an empty ClientEntity when none is set, so it never returns null, and getInputSchema returns ""
 * for null.
 */
package telnerex.msgs.Workflow;

import telnerex.msgs.CvEntities.ClientEntity;

/**
 * A deployment of a workflow on an engine: the engine, the version deployed, when (UTC seconds),
 * its id and the XSD of its configuration.
 */
public class WorkflowDeployment implements java.io.Serializable {
    private int deployId;
    private ClientEntity client;
    private int version;
    /**
     * deployed holds seconds in a signed int, so it tops out at 2147483647 seconds after the
     * epoch.
     */
    private int deployed;
    private String inputSchema;

    public WorkflowDeployment() {
    }

    public int getDeployId() {
        return deployId;
    }

    public void setDeployId(int deployId) {
        this.deployId = deployId;
    }

    public ClientEntity getClient() {
        if (client == null) {
            client = new ClientEntity();
        }
        return client;
    }

    public void setClient(ClientEntity client) {
        this.client = client;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getDeployed() {
        return deployed;
    }

    public void setDeployed(int deployed) {
        this.deployed = deployed;
    }

    public String getInputSchema() {
        return inputSchema == null ? "" : inputSchema;
    }

    public void setInputSchema(String inputSchema) {
        this.inputSchema = inputSchema;
    }
}
