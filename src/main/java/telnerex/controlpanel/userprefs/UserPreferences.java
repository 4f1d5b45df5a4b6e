/*
 * Reads and writes the workflow editor's user preferences in the java.util.prefs user node of this
 * class's package, one key per setting. Each getter supplies the default used when the key has
 * never been stored. Setters write straight to the node, so the next read sees the new value, and
 * the Preferences backing store keeps it across runs. Callers reach the node through the shared
 * instance.
 */
package telnerex.controlpanel.userprefs;

import java.util.prefs.Preferences;

/**
 * The user's preferences for the workflow editor, kept across runs in the user's settings
 * (java.util.prefs).
 */
public class UserPreferences {

    /**
     * Created when the class loads; instance() returns this same object on every call.
     */
    private static final UserPreferences INSTANCE = new UserPreferences();

    /**
     * All keys share this node, so renaming a key makes values stored under the old name read back
     * as the getter's default.
     */
    private final Preferences preferences = Preferences.userNodeForPackage(UserPreferences.class);

    public static UserPreferences instance() {
        return INSTANCE;
    }

    public boolean isWorkflowGraphRulerVisible() {
        // Default false, so the ruler stays hidden until the user turns it on, whereas the grid
        // defaults to visible.
        return preferences.getBoolean("WorkflowGraphRulerVisible", false);
    }

    public void setWorkflowGraphRulerVisible(boolean visible) {
        preferences.putBoolean("WorkflowGraphRulerVisible", visible);
    }

    public boolean isWorkflowGraphGridVisible() {
        return preferences.getBoolean("WorkflowGraphGridVisible", true);
    }

    public void setWorkflowGraphGridVisible(boolean visible) {
        preferences.putBoolean("WorkflowGraphGridVisible", visible);
    }

    /**
     * @return whether a new transition fills the target activity's inputs from the matching values
     */
    public boolean isWorkflowAutoInputs() {
        // Default true, so the inputs are filled until the user switches it off.
        return preferences.getBoolean("WorkflowAutoInputs", true);
    }

    public void setWorkflowAutoInputs(boolean autoInputs) {
        preferences.putBoolean("WorkflowAutoInputs", autoInputs);
    }

    public boolean isWorkflowAutoCreateInputs() {
        // Creating inputs and creating variables both default to false and are stored
        // independently of WorkflowAutoInputs.
        return preferences.getBoolean("WorkflowAutoCreateInputs", false);
    }

    public void setWorkflowAutoCreateInputs(boolean autoCreateInputs) {
        preferences.putBoolean("WorkflowAutoCreateInputs", autoCreateInputs);
    }

    public boolean isWorkflowAutoCreateVariables() {
        return preferences.getBoolean("WorkflowAutoCreateVariables", false);
    }

    public void setWorkflowAutoCreateVariables(boolean autoCreateVariables) {
        preferences.putBoolean("WorkflowAutoCreateVariables", autoCreateVariables);
    }

    /**
     * @return whether a dropped activity is connected to the last one added
     */
    public boolean isWorkflowAutoConnect() {
        return preferences.getBoolean("WorkflowAutoConnect", true);
    }

    public void setWorkflowAutoConnect(boolean autoConnect) {
        preferences.putBoolean("WorkflowAutoConnect", autoConnect);
    }

    public boolean isWorkflowDeployComment() {
        return preferences.getBoolean("WorkflowDeployComment", false);
    }

    public void setWorkflowDeployComment(boolean deployComment) {
        preferences.putBoolean("WorkflowDeployComment", deployComment);
    }

    public boolean isWorkflowVersionComment() {
        return preferences.getBoolean("WorkflowVersionComment", false);
    }

    public void setWorkflowVersionComment(boolean versionComment) {
        preferences.putBoolean("WorkflowVersionComment", versionComment);
    }

    public boolean isWorkflowAutoDeploy() {
        // Auto-deploy and ask-to-deploy both default to true and are stored as separate keys;
        // nothing here keeps them consistent with each other.
        return preferences.getBoolean("WorkflowAutoDeploy", true);
    }

    public void setWorkflowAutoDeploy(boolean autoDeploy) {
        preferences.putBoolean("WorkflowAutoDeploy", autoDeploy);
    }

    public boolean isWorkflowAskToDeploy() {
        return preferences.getBoolean("WorkflowAskToDeploy", true);
    }

    public void setWorkflowAskToDeploy(boolean askToDeploy) {
        preferences.putBoolean("WorkflowAskToDeploy", askToDeploy);
    }

    public boolean isWorkflowDeploymentIndicator() {
        return preferences.getBoolean("WorkflowDeploymentIndicator", true);
    }

    public void setWorkflowDeploymentIndicator(boolean deploymentIndicator) {
        preferences.putBoolean("WorkflowDeploymentIndicator", deploymentIndicator);
    }

    /**
     * @return whether the web form designer saves and closes the properties without asking
     */
    public boolean getcheckCloseLeave() {
        // Default false, which by the doc comment means the designer asks before saving and
        // closing.
        return preferences.getBoolean("checkCloseLeave", false);
    }

    public void setcheckCloseLeave(boolean checkCloseLeave) {
        preferences.putBoolean("checkCloseLeave", checkCloseLeave);
    }

    /**
     * @return the editor's dock layout (Base64), "" when none is saved
     */
    public String getWorkflowEditorLayout() {
        return preferences.get("WorkflowEditorLayout", "");
    }

    public void setWorkflowEditorLayout(String layout) {
        // Preferences rejects a value longer than Preferences.MAX_VALUE_LENGTH (8192 characters)
        // with IllegalArgumentException, and a null layout with NullPointerException.
        preferences.put("WorkflowEditorLayout", layout);
    }
}
