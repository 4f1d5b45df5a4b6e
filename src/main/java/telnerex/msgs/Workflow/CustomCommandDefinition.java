package telnerex.msgs.Workflow;

/**
 * Definition of a custom command activity: the command it runs.
 */
public class CustomCommandDefinition implements java.io.Serializable {
    private String command;

    public CustomCommandDefinition() {
    }

    public String getCommand() {
        return command == null ? "" : command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
