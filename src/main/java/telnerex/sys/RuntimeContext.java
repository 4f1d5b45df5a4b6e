package telnerex.sys;

import java.awt.Image;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import telnerex.sys.image.ImageManager;

/**
 * The running console: its status bar, its window icon, the logged-in user's standing, the web
 * console address, and the parts that want to be told when the application exits.
 */
public class RuntimeContext {

    /**
     * Setting (system property) holding the web console address.
     */
    public static final String WEB_CONSOLE_URL_PROPERTY = "telnerex.webconsole.url";

    /**
     * Setting (system property) telling whether the logged-in user is a master user ("true"/"false").
     */
    public static final String MASTER_USER_PROPERTY = "telnerex.user.master";

    private static final String DEFAULT_WEB_CONSOLE_URL = "http://127.0.0.1/webconsole";

    private static final RuntimeContext INSTANCE = new RuntimeContext();

    /**
     * A part of the console that must act before the application exits.
     */
    public interface ExitApplicationListener {
        void appExit();
    }

    private final List<ExitApplicationListener> exitListeners = new CopyOnWriteArrayList<ExitApplicationListener>();

    private final StatusBar statusBar = new StatusBar();

    public static RuntimeContext instance() {
        return INSTANCE;
    }

    /**
     * @return the web console address
     */
    public static String getWebConsoleURL() {
        return System.getProperty(WEB_CONSOLE_URL_PROPERTY, DEFAULT_WEB_CONSOLE_URL);
    }

    public void addExitApplicationListener(ExitApplicationListener listener) {
        exitListeners.add(listener);
    }

    public void removeExitApplicationListener(ExitApplicationListener listener) {
        exitListeners.remove(listener);
    }

    /**
     * Tells every exit listener that the application exits; called by the main window when it closes.
     */
    public void exitApplication() {
        for (ExitApplicationListener listener : exitListeners) {
            listener.appExit();
        }
    }

    public boolean isMasterUser() {
        return Boolean.parseBoolean(System.getProperty(MASTER_USER_PROPERTY, "true"));
    }

    /**
     * @return the icon of the console's windows
     */
    public Image getCommCellImage() {
        return ImageManager.getInstance().getIcon("commcell.png").getImage();
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }
}
