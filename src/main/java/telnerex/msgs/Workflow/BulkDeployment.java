package telnerex.msgs.Workflow;

import telnerex.msgs.App.SaveAsScript;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.WorkflowEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Deploys the given workflows on the given engines at once.
 */
public class BulkDeployment implements java.io.Serializable {
    private List<ClientEntity> clients;
    private List<WorkflowEntity> workflows;
    private SaveAsScript saveAsScript;

    public BulkDeployment() {
    }

    public List<ClientEntity> getClients() {
        if (clients == null) {
            clients = new ArrayList<ClientEntity>();
        }
        return clients;
    }

    public void setClients(List<ClientEntity> clients) {
        this.clients = clients;
    }

    public List<WorkflowEntity> getWorkflows() {
        if (workflows == null) {
            workflows = new ArrayList<WorkflowEntity>();
        }
        return workflows;
    }

    public void setWorkflows(List<WorkflowEntity> workflows) {
        this.workflows = workflows;
    }

    /**
     * Null unless the request is to be saved as a script instead of being run.
     */
    public SaveAsScript getSaveAsScript() {
        return saveAsScript;
    }

    public void setSaveAsScript(SaveAsScript saveAsScript) {
        this.saveAsScript = saveAsScript;
    }
}
