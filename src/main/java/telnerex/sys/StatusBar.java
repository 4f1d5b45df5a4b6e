package telnerex.sys;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The console's status bar: shows the progress of the running server exchange.
 */
public class StatusBar extends JProgressBar {

    public StatusBar() {
        super(0, 100);
    }

    /**
     * @param percent the progress, 0 to 100 (0 when nothing runs); may be called from any thread
     */
    public void setProgress(int percent) {
        SwingUtilities.invokeLater(() -> setValue(percent));
    }
}
