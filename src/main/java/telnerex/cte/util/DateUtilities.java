package telnerex.cte.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The user's date formats (those of the default locale), time format (24-hour hours, minutes and
 * seconds) and time zone, and the formatting of times given in UTC seconds.
 */
public class DateUtilities {

    private static final DateUtilities INSTANCE = new DateUtilities();

    public static DateUtilities instance() {
        return INSTANCE;
    }

    /**
     * @param utcSeconds seconds since 1970-01-01 UTC
     * @param pattern a SimpleDateFormat pattern
     * @param timeZone the zone to show the time in
     * @return the formatted time
     */
    public static String getFormattedDate(long utcSeconds, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(timeZone);
        return format.format(new Date(utcSeconds * 1000L));
    }

    /**
     * @return the user's time zone
     */
    public static TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * @return the current time in seconds since 1970-01-01 UTC
     */
    public static int getNow() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public String getUserSpecificShortDateFormat() {
        return pattern(DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()));
    }

    public String getUserSpecificLongDateFormat() {
        return pattern(DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()));
    }

    public String getUserSpecificTimeFormat() {
        return "HH:mm:ss";
    }

    public String getUserSpecificDateAndTimeFormat() {
        return pattern(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault()));
    }

    private static String pattern(DateFormat format) {
        return ((SimpleDateFormat) format).toPattern();
    }
}
