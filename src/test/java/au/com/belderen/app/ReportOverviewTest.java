/*
 * Robolectric tests of the overview report screen, opened from the Dashboard's drawer after a real
 * sign-in against the served test data. They check the daily rows' clicks, conversions and sales
 * for an affiliate and a merchant, the picked date range, refresh after coming back online, and
 * the offline cache. Scenarios shared with other report screens, such as rotation, a refused key
 * and cached rows, run through TransactionsTest's static helpers, which are given the drawer label
 * and screen class. openOverview signs in on wifi, opens the screen and waits for loading before
 * the list is returned.
 */
package au.com.belderen.app;

import static au.com.belderen.app.TransactionsTest.awaitLoaded;
import static au.com.belderen.app.TransactionsTest.cachedRowsShownOffline;
import static au.com.belderen.app.TransactionsTest.pickDate;
import static au.com.belderen.app.TransactionsTest.pickerShownAfterRotating;
import static au.com.belderen.app.TransactionsTest.refusedKeyAsTheNetworkDrops;
import static au.com.belderen.app.TransactionsTest.rowsAfterRotatingWhileLoading;
import static au.com.belderen.app.TransactionsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The overview report (issue 9): daily rows for a date range, refresh, offline cache. */
@RunWith(RobolectricTestRunner.class)
public class ReportOverviewTest extends AppTestSupport {

    @Test
    public void affiliateSeesTheLastWeeksRowsWithCommission() {
        ListView list = openOverview(false);

        // The default range gives one row per day for a week.
        assertEquals(7, list.getAdapter().getCount());
        View today = row(list, 0); // 61 clicks, 1 pending + 3 approved, commission 3.76 + 25.88
        assertEquals("61", text(today, R.id.clicks_val));
        // The percentage is conversions over clicks: 4 / 61 = 0.06557, shown rounded as 6.56%.
        assertEquals("4 (6.56%)", text(today, R.id.concersions_val));
        // For the affiliate, the sales column shows commission: 3.76 + 25.88 = 29.64.
        assertEquals("$29.64", text(today, R.id.sales_val));
    }

    @Test
    public void merchantSeesTheLastWeeksRowsWithSales() {
        ListView list = openOverview(true);

        assertEquals(7, list.getAdapter().getCount());
        View today = row(list, 0); // 228 clicks, 9 approved, sales 732.27
        assertEquals("228", text(today, R.id.clicks_val));
        // The merchant's rate uses the same rule: 9 / 228 = 0.03947, shown as 3.95%.
        assertEquals("9 (3.95%)", text(today, R.id.concersions_val));
        assertEquals("$732.27", text(today, R.id.sales_val));
    }

    @Test
    public void pickedStartAndEndDatesChangeTheRows() {
        ListView list = openOverview(false);
        // The list was inflated with the screen as its context, so the cast recovers the activity
        // that pickDate drives.
        reportOverview screen = (reportOverview) list.getContext();

        // Each pick reloads the list, so the count is read straight after it.
        pickDate(screen, R.id.action_startDate, 50);
        assertEquals(46, list.getAdapter().getCount()); // every row, days 0-45

        pickDate(screen, R.id.action_endDate, 20);
        assertEquals(26, list.getAdapter().getCount()); // days 20-45
    }

    @Test
    public void aDatePickerOpenWhenTheScreenRotatesCloses() {
        pickerShownAfterRotating("Overview Report", reportOverview.class);
    }

    @Test
    public void refreshFetchesAgainOnceOnline() {
        onWifi();
        Dashboard dashboard = signIn(false);
        // The network goes off after sign-in but before the screen opens, so the first load is
        // refused and no adapter is ever set, rather than an empty one.
        offline();
        reportOverview screen = openFromDrawer(dashboard, "Overview Report", reportOverview.class);
        ListView list = screen.findViewById(R.id.listview);
        assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());

        onWifi();
        // Refresh is only tried once wifi is back, so it must fetch anew and fill the same list
        // view.
        clickMenu(screen, R.id.action_refresh);
        awaitLoaded();
        assertEquals(7, list.getAdapter().getCount());
    }

    @Test
    public void aKeyRefusedAsTheNetworkDropsAsksForANetworkToSignOut() {
        refusedKeyAsTheNetworkDrops("Overview Report", reportOverview.class);
    }

    @Test
    public void rotatedWhileLoadingTheNewScreenShowsTheRows() {
        // The shared helper gets this screen's own last-update key; 7 is the default week of rows.
        assertEquals(7, rowsAfterRotatingWhileLoading("Overview Report", reportOverview.class, reportOverview.lASTUPDATESTRINGREPORTOVERVIEW));
    }

    @Test
    public void offlineTheCachedRowsShow() {
        // The same key name and the same week of 7 rows are expected from the cache.
        assertEquals(7, cachedRowsShownOffline("Overview Report", reportOverview.class, reportOverview.lASTUPDATESTRINGREPORTOVERVIEW));
    }

    /**
     * Signs in, opens the report on wifi and returns its list once loading is done.
     */
    private ListView openOverview(boolean merchant) {
        onWifi();
        reportOverview screen = openFromDrawer(signIn(merchant), "Overview Report", reportOverview.class);
        awaitLoaded();
        return screen.findViewById(R.id.listview);
    }
}
