package telnerex.cte.util;

import java.util.logging.Level;

/**
 * The console's log, written through java.util.logging under the name "telnerex".
 */
public class Logger {

    private static final Logger INSTANCE = new Logger();

    private final java.util.logging.Logger logger = java.util.logging.Logger.getLogger("telnerex");

    public static Logger instance() {
        return INSTANCE;
    }

    /**
     * Logs a message with the exception that caused it.
     */
    public void println(Level level, String message, Throwable thrown) {
        logger.log(level, message, thrown);
    }
}
