package au.com.belderen.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the server sends them (ISO 8601 with an offset or Z) and as the database stores them
 * (one sortable UTC text form).
 */
public final class ISO8601 {

    /**
     * The Z is a literal, so this text is correct only because dbFormat sets UTC; any other zone
     * would store a wrong instant under the same suffix.
     */
    private static final String DB_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private ISO8601() {
    }

    /** Parses a server date; null for null, "null" or text that is not such a date. */
    public static Date toDate(String iso8601) {
        if (iso8601 == null || iso8601.equalsIgnoreCase("null")) {
            return null;
        }
        // Index 19 is just past yyyy-MM-ddTHH:mm:ss. A dot there means milliseconds follow, so the
        // SSS pattern is used; XXX accepts both Z and a ±hh:mm offset.
        String pattern = iso8601.indexOf('.', 19) == 19 ? "yyyy-MM-dd'T'HH:mm:ss.SSSXXX" : "yyyy-MM-dd'T'HH:mm:ssXXX";
        try {
            // Locale.US keeps the digits and field parsing independent of the device locale.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Not lenient, so out-of-range fields such as a 13th month fail and give null instead
            // of rolling over.
            format.setLenient(false);
            return format.parse(iso8601.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** The database's text for a date; null stays null. */
    public static String fromDate(Date date) {
        if (date == null) {
            return null;
        }
        return dbFormat().format(date);
    }

    /** Reads a date stored by fromDate; null or other text gives null. */
    public static Date toDateFromDB(String text) {
        if (text == null) {
            return null;
        }
        try {
            return dbFormat().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Builds a new format on each call, so no SimpleDateFormat instance is shared between threads.
     */
    private static SimpleDateFormat dbFormat() {
        SimpleDateFormat format = new SimpleDateFormat(DB_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
