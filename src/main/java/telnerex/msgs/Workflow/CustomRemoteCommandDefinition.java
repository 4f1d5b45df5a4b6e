/*
 * Serializable holder of a remote command activity's settings: the target host, the user and
 * password to log in with, the start-up path, the command and its arguments, plus the inputs
 * element. Every getter turns an unset (null) field into an empty string, so callers never see
 * null but cannot tell an unset value from an empty one.
 */
package telnerex.msgs.Workflow;

/**
 * Definition of a custom remote command activity: its inputs (serialized element) and the command
 * to run on a host.
 */
public class CustomRemoteCommandDefinition implements java.io.Serializable {
    private String inputs;
    private String host;
    private String user;
    /**
     * Held as plain text in a non-transient field, so it travels with every serialized copy of
     * this object.
     */
    private String password;
    private String startUpPath;
    private String command;
    private String arguments;

    public CustomRemoteCommandDefinition() {
    }

    public String getInputs() {
        return inputs == null ? "" : inputs;
    }

    public void setInputs(String inputs) {
        this.inputs = inputs;
    }

    public String getHost() {
        return host == null ? "" : host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUser() {
        return user == null ? "" : user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStartUpPath() {
        return startUpPath == null ? "" : startUpPath;
    }

    public void setStartUpPath(String startUpPath) {
        this.startUpPath = startUpPath;
    }

    public String getCommand() {
        return command == null ? "" : command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getArguments() {
        return arguments == null ? "" : arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }
}
