/*
 * Robolectric tests drive the payment history screen, opened from the navigation drawer after
 * sign-in on wifi, and check which payments its list shows for the default window and for picked
 * start and end dates. The rotation, refused-key, rotate-while-loading and offline-cache cases
 * reuse shared scenario helpers from TransactionsTest. Each helper is passed the drawer label and
 * the screen class, plus the history screen's last-update key where a cached list is involved.
 */
package au.com.belderen.app;

import static au.com.belderen.app.TransactionsTest.awaitLoaded;
import static au.com.belderen.app.TransactionsTest.cachedRowsShownOffline;
import static au.com.belderen.app.TransactionsTest.pickDate;
import static au.com.belderen.app.TransactionsTest.pickerShownAfterRotating;
import static au.com.belderen.app.TransactionsTest.refusedKeyAsTheNetworkDrops;
import static au.com.belderen.app.TransactionsTest.rowsAfterRotatingWhileLoading;
import static au.com.belderen.app.TransactionsTest.row;
import static au.com.belderen.app.TransactionsTest.texts;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An affiliate's payment history (issue 8): the last month, a picked date range, offline cache. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTestSupport {

    @Test
    public void affiliateSeesTheLastMonthsPayments() {
        onWifi();
        ListView list = openFromDrawer(signIn(false), "Payment History", history.class).findViewById(R.id.listview);
        // Waits for the fetch to finish, so the assertions read the fetched rows and not the list
        // as it stood before the response arrived.
        awaitLoaded();

        // 8004, 8003 and 8002 (3, 20 and 25 days ago); 8001 (52 days) is older than 30 days
        assertEquals(Arrays.asList("Gadget Hub", "Coastal Deals Blog bank account", "Gadget Hub"), texts(list, R.id.tvName));
        assertEquals(Arrays.asList("+ $28.80", "- $100.00", "+ $90.59"), texts(list, R.id.tvAmount));
        // Only the first row's balance is checked, so the test does not depend on what later rows
        // show.
        assertEquals("$41.39", text(row(list, 0), R.id.tvBalance));
    }

    @Test
    public void pickedStartAndEndDatesChangeThePayments() {
        onWifi();
        history screen = openFromDrawer(signIn(false), "Payment History", history.class);
        awaitLoaded();
        ListView list = screen.findViewById(R.id.listview);

        // A start date 60 days back takes in 8001 (52 days ago), so all four payments show.
        pickDate(screen, R.id.action_startDate, 60);
        assertEquals(4, list.getAdapter().getCount());

        // An end date 22 days back drops 8004 (3 days) and 8003 (20 days), leaving 8002 (25 days)
        // and 8001 (52 days).
        pickDate(screen, R.id.action_endDate, 22);
        assertEquals(Arrays.asList("Gadget Hub", "Book Nook"), texts(list, R.id.tvName)); // 8002 and 8001
    }

    @Test
    public void aDatePickerOpenWhenTheScreenRotatesCloses() {
        pickerShownAfterRotating("Payment History", history.class);
    }

    @Test
    public void aKeyRefusedAsTheNetworkDropsAsksForANetworkToSignOut() {
        refusedKeyAsTheNetworkDrops("Payment History", history.class);
    }

    @Test
    public void rotatedWhileLoadingTheNewScreenShowsThePayments() {
        // Three is the same count the default 30-day window gives in the first test.
        assertEquals(3, rowsAfterRotatingWhileLoading("Payment History", history.class, history.lASTUPDATESTRINGPAYMENTS));
    }

    @Test
    public void offlineTheCachedPaymentsShow() {
        // The offline list must match the three rows the default window fetched.
        assertEquals(3, cachedRowsShownOffline("Payment History", history.class, history.lASTUPDATESTRINGPAYMENTS));
    }
}
