package telnerex.cte.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date format with a fixed pattern that several threads can share: each thread parses with its
 * own SimpleDateFormat.
 */
public class ThreadSafeSimpleDateFormat {

    private final ThreadLocal<SimpleDateFormat> format;

    public ThreadSafeSimpleDateFormat(String pattern) {
        format = ThreadLocal.withInitial(() -> new SimpleDateFormat(pattern));
    }

    public Date parse(String text) throws ParseException {
        return format.get().parse(text);
    }
}
