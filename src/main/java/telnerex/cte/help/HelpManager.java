package telnerex.cte.help;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import telnerex.components.BrowserControl;

/**
 * Shows the console's help: the page of the current help id in the documentation, opened in the
 * browser. The documentation address is a setting (system property) with a loopback default.
 */
public class HelpManager {

    /**
     * Setting (system property) holding the documentation address.
     */
    public static final String DOCUMENTATION_URL_PROPERTY = "telnerex.documentation.url";

    private static final String DEFAULT_DOCUMENTATION_URL = "http://127.0.0.1/documentation/";

    private static final HelpManager INSTANCE = new HelpManager();

    private final HelpBroker helpBroker = new HelpBroker();

    private String currentID;

    /**
     * Knows where the documentation is.
     */
    public static class HelpBroker {

        public String getDocumentationUrl() {
            return System.getProperty(DOCUMENTATION_URL_PROPERTY, DEFAULT_DOCUMENTATION_URL);
        }
    }

    public static HelpManager getInstance() {
        return INSTANCE;
    }

    public HelpBroker getHelpBroker() {
        return helpBroker;
    }

    /**
     * @param id the help id of the topic that displayHelp shows
     */
    public void setCurrentID(String id) {
        currentID = id;
    }

    /**
     * Opens the current topic (the documentation's start page when none is set) in the browser.
     */
    public void displayHelp() {
        String url = helpBroker.getDocumentationUrl();
        if (currentID != null && currentID.length() > 0) {
            url += "?id=" + URLEncoder.encode(currentID, StandardCharsets.UTF_8);
        }
        BrowserControl.displayURL(url);
    }
}
