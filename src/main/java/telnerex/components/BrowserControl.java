package telnerex.components;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Opens web pages in the desktop's browser.
 */
public class BrowserControl {

    private BrowserControl() {
    }

    /**
     * Opens the URL in the desktop's browser; a failure, also a desktop without a browser, is shown
     * as an error message with the URL.
     */
    public static void displayURL(String url) {
        try {
            Desktop.getDesktop().browse(URI.create(url));
        } catch (IOException | UnsupportedOperationException e) {
            Utilities.showErrorMessage(e.getMessage() + "\n" + url);
        }
    }
}
