package telnerex.components;

import telnerex.cte.component.CVFrame;
import telnerex.sys.RuntimeContext;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Console helpers: message and confirmation boxes, the window to place them on, and the console
 * settings the features ask for. A setting is read from the system property of its name (for example
 * -Dtelnerex.useJideEditor=true) and is off, or empty, when the property is not set.
 */
public class Utilities {

    private static final String USE_JIDE_EDITOR = "telnerex.useJideEditor";
    private static final String WORKFLOW_EDITOR_STYLE_SHEET = "telnerex.workflowEditorStyleSheet";
    private static final String WORKFLOW_EXPORT_APPEND_VERSION = "telnerex.workflowExportAppendVersion";
    private static final String FOLDER_CREATION_ENABLED = "telnerex.folderCreationEnabled";
    private static final String ROLES_ENABLED_FOR_SHARING_MODEL = "telnerex.rolesEnabledForSharingModel";
    private static final String ALLOW_HIDDEN_WORKFLOWS_EDITABLE = "telnerex.allowHiddenWorkflowsEditable";
    private static final String SHOW_FORMS_VERSION_PICKER = "telnerex.showFormsVersionPicker";
    private static final String SAVE_AS_SCRIPT_FOR_ADMIN_ONLY = "telnerex.saveAsScriptForAdminOnly";

    private Utilities() {
    }

    public static void showErrorMessage(String message) {
        showErrorMessage(getActiveWindow(), message);
    }

    public static void showErrorMessage(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, UIManager.getString("OptionPane.messageDialogTitle"),
                JOptionPane.ERROR_MESSAGE);
    }

    public static void showInfoMessage(String message) {
        JOptionPane.showMessageDialog(getActiveWindow(), message, UIManager.getString("OptionPane.messageDialogTitle"),
                JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showWarningMessage(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, UIManager.getString("OptionPane.messageDialogTitle"),
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Asks for a confirmation.
     *
     * @param option the JOptionPane option type (the buttons)
     * @param type the JOptionPane message type (the icon)
     * @return the JOptionPane value of the button chosen
     */
    public static int showConfirmMessage(Component parent, String message, String title, int option, int type) {
        return JOptionPane.showConfirmDialog(parent, message, title, option, type);
    }

    /**
     * Asks a question.
     *
     * @param option the JOptionPane option type (the buttons)
     * @return the JOptionPane value of the button chosen
     */
    public static int showYesNoCancelMessage(Component parent, String message, String title, int option) {
        return JOptionPane.showConfirmDialog(parent, message, title, option, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * @return the plain text as HTML, its special characters escaped and its line breaks kept, for a
     *         label or message box that wraps it.
     */
    public static String wrapStringInHtml(String text) {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
        return "<html>" + escaped + "</html>";
    }

    /**
     * @return the active window of the console, or its frame when none of its windows is active.
     */
    public static Window getActiveWindow() {
        Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return window != null ? window : CVFrame.getInstance();
    }

    /**
     * @return the modal dialog that has the input (the active one, else the last one shown), or the
     *         active window when no modal dialog is shown.
     */
    public static Component getModalActiveWindow() {
        Window active = getActiveWindow();
        if (active instanceof Dialog && ((Dialog) active).isModal()) {
            return active;
        }
        Window modal = null;
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog && window.isShowing() && ((Dialog) window).isModal()) {
                modal = window;
            }
        }
        return modal != null ? modal : active;
    }

    public static boolean isUseJideEditor() {
        return Boolean.getBoolean(USE_JIDE_EDITOR);
    }

    /**
     * @return the URL of the graph style sheet of the workflow editor, or "" for the built-in one.
     */
    public static String getWorkflowEditorStyleSheet() {
        return System.getProperty(WORKFLOW_EDITOR_STYLE_SHEET, "");
    }

    public static boolean isWorkflowExportAppendVersion() {
        return Boolean.getBoolean(WORKFLOW_EXPORT_APPEND_VERSION);
    }

    public static boolean isFolderCreationEnabled() {
        return Boolean.getBoolean(FOLDER_CREATION_ENABLED);
    }

    public static boolean isRolesEnabledForSharingModel() {
        return Boolean.getBoolean(ROLES_ENABLED_FOR_SHARING_MODEL);
    }

    public static boolean isAllowHiddenWorkflowsEditable() {
        return Boolean.getBoolean(ALLOW_HIDDEN_WORKFLOWS_EDITABLE);
    }

    public static boolean isShowFormsVersionPicker() {
        return Boolean.getBoolean(SHOW_FORMS_VERSION_PICKER);
    }

    /**
     * @return true if the user may save a request as a script: always, unless the setting keeps it to
     *         the master user.
     */
    public static boolean isAllowSaveAsScriptForAdminOnly() {
        return !Boolean.getBoolean(SAVE_AS_SCRIPT_FOR_ADMIN_ONLY) || RuntimeContext.instance().isMasterUser();
    }
}
