/*
 * Checks that DateLoader shows an ISO 8601 timestamp in a TextView as Date.toString of the same
 * instant. The default zone is pinned to UTC so the expected text is fixed.
 */
package au.com.belderen.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateLoaderTest {

    @Test
    public void showsTheServersDateAtItsOffset() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The zone is changed for this test only and restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            TextView view = new TextView(RuntimeEnvironment.getApplication());
            DateLoader loader = new DateLoader(RuntimeEnvironment.getApplication());
            loader.displayDate("2026-12-10T09:30:00+11:00", view);
            // Waits for the background work to finish, then idles the main looper so the update it
            // posted reaches the view.
            loader.executorService.shutdown();
            loader.executorService.awaitTermination(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            // 09:30 at +11:00 is 22:30 UTC on the previous day.
            assertEquals(ISO8601.toDate("2026-12-09T22:30:00Z").toString(), view.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
