/*
 * Tests ISO8601: the offset, Z and millisecond forms of one moment parse to equal Dates, null or
 * unparseable text gives null, and the database text made by fromDate parses back and sorts by
 * instant.
 */
package au.com.belderen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

public class ISO8601Test {

    @Test
    public void parsesTheServersFormsToTheSameInstant() {
        Date withOffset = ISO8601.toDate("2026-12-10T09:30:00+11:00");
        assertEquals(ISO8601.toDate("2026-12-09T22:30:00Z"), withOffset);
        assertEquals(withOffset, ISO8601.toDate("2026-12-09T22:30:00.000Z"));
        assertEquals(1796855400000L, withOffset.getTime());
    }

    @Test
    public void givesNullForNullAndBadText() {
        assertNull(ISO8601.toDate(null));
        assertNull(ISO8601.toDate("null"));
        assertNull(ISO8601.toDate("10/12/2026"));
        assertNull(ISO8601.fromDate(null));
        assertNull(ISO8601.toDateFromDB(null));
    }

    @Test
    public void databaseTextRoundTripsAndSortsByTime() {
        Date earlier = ISO8601.toDate("2026-12-10T09:30:00+11:00");
        Date later = ISO8601.toDate("2026-12-10T08:00:00+00:00");
        assertEquals(earlier, ISO8601.toDateFromDB(ISO8601.fromDate(earlier)));
        // Sorting by the written local times would put earlier after later, since 09:30 follows
        // 08:00. Earlier is 22:30 UTC on the previous day, so the two fromDate texts must compare
        // below zero.
        assertEquals(-1, Integer.signum(ISO8601.fromDate(earlier).compareTo(ISO8601.fromDate(later))));
    }
}
