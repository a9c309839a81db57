/*
 * Exercises the Merchants list an affiliate opens from the Dashboard's drawer. The tests cover the
 * rows built from the data file, the status filter and search, alone and together, and a refresh
 * after the server's data changes. They also cover the hour-long cache with its offline hint, a
 * download that ends across a recreate, and sign-out when the key is refused. Rows are read back
 * through rows and names, which render each adapter position into a new view and join its four
 * texts with " | ", so assertions compare whole strings. The static helpers at the end take each
 * step as a user would, through the drawer, menu items, the filter dialog and the search view.
 */
package au.com.belderen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Merchants screen of an affiliate account (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class MerchantListActivityTest extends ListsTestSupport {

    /**
     * The five merchants in the order the list shows them, sorted by name.
     */
    private static final List<String> ALL = Arrays.asList(
            "Book Nook", "Gadget Hub", "Green Leaf Garden", "Travel Co", "Urban Threads");

    @Before
    public void clearSharedFilter() {
        // the fragment keeps filter and query in static fields, which outlive a test
        MerchantListFragment.FILTERVAL = "All";
        MerchantListFragment.grid_currentQuery = null;
    }

    @Test
    public void affiliateOpensMerchantsAndSeesTheDataFilesMerchants() {
        MerchantListFragment list = fragment(openMerchants(signIn(false)));
        // Waits for all five rows, because the download ends off the main thread.
        await(() -> names(list).size() == 5);

        assertEquals(Arrays.asList(
                "Book Nook | $2.50 Lead | Books | Joined",
                "Gadget Hub | 7.50% Sale | Electronics | Joined",
                "Green Leaf Garden | $12.50 Sale | Home & Garden | Pending",
                "Travel Co | 3.50% Sale | Travel | Not Joined",
                "Urban Threads | 5.50% Sale | Fashion | Not Joined"), rows(list));
    }

    @Test
    public void statusFilterNarrowsTheListAndAllRestoresIt() {
        MerchantListActivity screen = openMerchants(signIn(false));
        MerchantListFragment list = fragment(screen);
        await(() -> names(list).size() == 5);

        chooseStatus(screen, "Joined");
        // Each status choice replaces the previous one rather than narrowing it further.
        assertEquals(Arrays.asList("Book Nook", "Gadget Hub"), names(list));
        chooseStatus(screen, "Pending");
        assertEquals(Arrays.asList("Green Leaf Garden"), names(list));
        chooseStatus(screen, "Not Joined");
        assertEquals(Arrays.asList("Travel Co", "Urban Threads"), names(list));
        chooseStatus(screen, "All");
        assertEquals(ALL, names(list));
    }

    @Test
    public void typingInTheSearchNarrowsTheListByName() {
        MerchantListActivity screen = openMerchants(signIn(false));
        MerchantListFragment list = fragment(screen);
        await(() -> names(list).size() == 5);

        search(screen, "ga");
        // Matching ignores case. Lowercase "ga" appears in neither name as written, but "Ga"
        // starts Gadget Hub and begins "Garden" in Green Leaf Garden, while the other three names
        // contain neither.
        assertEquals(Arrays.asList("Gadget Hub", "Green Leaf Garden"), names(list));
        search(screen, "");
        assertEquals(ALL, names(list));
    }

    @Test
    public void refreshFetchesTheMerchantsAgain() throws Exception {
        MerchantListActivity screen = openMerchants(signIn(false));
        MerchantListFragment list = fragment(screen);
        await(() -> names(list).size() == 5);

        // the server now has no Travel Co, and the affiliate has joined Urban Threads
        JSONObject data = data();
        // After the removal, the sorted list is Book Nook, Gadget Hub, Green Leaf Garden and Urban
        // Threads, so Urban Threads moves to index 3.
        data.getJSONArray("merchants").remove(4);
        // Adds an approved join record for affiliate 101, which changes that merchant's status on
        // the next fetch.
        data.getJSONArray("joins").put(new JSONObject().put("AffiliateId", 101).put("MerchantId", 203).put("Status", "Approved"));
        serve(data);
        menu(screen).performIdentifierAction(R.id.action_refresh, 0);
        await(() -> names(list).size() == 4);

        assertEquals("Urban Threads | 5.50% Sale | Fashion | Joined", rows(list).get(3));
    }

    @Test
    public void aMerchantWithNoNameIsListedWithTheRest() throws Exception {
        serveAMerchantWithNoName();
        MerchantListFragment list = fragment(openMerchants(signIn(false)));
        await(() -> names(list).size() == 5);
        // An empty name sorts before any text. names() takes the text before the first " | ",
        // which here is "".
        assertEquals("", names(list).get(0));
    }

    @Test
    public void statusFilterAndSearchCombineAndTheChoiceStaysChecked() {
        MerchantListActivity screen = openMerchants(signIn(false));
        MerchantListFragment list = fragment(screen);
        await(() -> names(list).size() == 5);

        chooseStatus(screen, "Not Joined");
        search(screen, "urban");
        assertEquals(Arrays.asList("Urban Threads"), names(list));
        search(screen, "gadget");
        // The search applies within the chosen status, so "gadget" finds nothing among the Not
        // Joined merchants.
        assertEquals(Arrays.asList(), names(list));

        menu(screen).performIdentifierAction(R.id.action_statusFilter, 0);
        // Reopening the dialog shows position 3 still checked, the choice made earlier.
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void withinTheHourTheListComesFromTheCacheAndOfflineTooWithAHint() throws Exception {
        Dashboard dashboard = signIn(false);
        MerchantListActivity first = openMerchants(dashboard);
        await(() -> names(fragment(first)).size() == 5);
        // Finishing the first screen makes the next open build a new activity that must decide
        // again whether to fetch.
        first.finish();

        // fetched less than an hour ago: no new request, so the server's change is not seen
        JSONObject data = data();
        data.getJSONArray("merchants").remove(4);
        serve(data);
        MerchantListFragment cached = fragment(openMerchants(dashboard));
        // Waits only for an adapter, not for a count, because a list from the cache still holds
        // the removed merchant and shows five rows.
        await(() -> cached.getListAdapter() != null);
        assertEquals(ALL, names(cached));

        // over an hour later and offline: the stored list, and a hint to refresh
        Context app = RuntimeEnvironment.getApplication();
        Calendar twoHoursAgo = Calendar.getInstance();
        // Two hours back is past the hour, so the screen treats the stored list as stale.
        twoHoursAgo.add(Calendar.HOUR, -2);
        app.getSharedPreferences(app.getString(R.string.update_times), 0).edit()
                .putLong(MerchantListFragment.lASTUPDATESTRINGMERCHANT, twoHoursAgo.getTimeInMillis()).commit();
        offline();
        MerchantListFragment stored = fragment(openMerchants(dashboard));
        // No wait is needed: offline, the stored list and the hint appear during opening.
        assertEquals("Refresh for latest data", ShadowToast.getTextOfLatestToast());
        assertEquals(ALL, names(stored));
    }

    @Test
    public void turningTheScreenAsTheDownloadEndsListsTheMerchants() throws Exception {
        List<Runnable> download = new ArrayList<>();
        // The screen's AsyncTasks are collected into download instead of being run, so the
        // recreate happens before any of them finish.
        ActivityController<MerchantListActivity> screen = openHolding(signIn(false), "Merchants",
                MerchantListActivity.class, download);

        screen.get().recreate(); // the download ends while the screen turns
        // The held download finishes after the recreate. The new activity's fragment must still
        // end up with all five merchants.
        runHeld(download);
        assertEquals(ALL, names(fragment(screen.get())));
    }

    @Test
    public void aRevokedKeySignsTheAffiliateOut() throws Exception {
        MerchantListActivity screen = openMerchants(signIn(false));
        await(() -> names(fragment(screen)).size() == 5);

        // From here on the server refuses the affiliate's key, so the next refresh is rejected.
        keyExpires();
        menu(screen).performIdentifierAction(R.id.action_refresh, 0);
        await(screen::isFinishing);

        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        // The stored API key is gone after the refusal.
        assertNull(app.getSharedPreferences(app.getString(R.string.user_login), 0)
                .getString(app.getString(R.string.user_apikey), null));
    }

    // ---- steps as a user takes them ----

    static MerchantListActivity openMerchants(Dashboard dashboard) {
        chooseInDrawer(dashboard, "Merchants");
        return open(dashboard, MerchantListActivity.class);
    }

    static MerchantListFragment fragment(MerchantListActivity screen) {
        return (MerchantListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.merchant_list);
    }

    /** The status filter menu item, then the status in its dialog. */
    static void chooseStatus(MerchantListActivity screen, String status) {
        menu(screen).performIdentifierAction(R.id.action_statusFilter, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Finds the item's position by its text, so the helper does not depend on the order of the
        // items.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(status));
    }

    static void search(MerchantListActivity screen, String text) {
        ((SearchView) menu(screen).findItem(R.id.grid_default_search).getActionView()).setQuery(text, false);
    }

    /** The merchants' names as the list shows them. */
    static List<String> names(MerchantListFragment list) {
        List<String> out = new ArrayList<>();
        for (String row : rows(list)) {
            // "Book Nook | $2.50 Lead | Books | Joined" gives "Book Nook", the text before the
            // first separator.
            out.add(row.substring(0, row.indexOf(" | ")));
        }
        return out;
    }

    /** Each row's name, commission, category and status as shown. */
    static List<String> rows(MerchantListFragment list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getListAdapter();
        // A null adapter, before the download ends, gives an empty list, so a waiting condition
        // reads 0 instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes every row a new view, so no row keeps another row's text.
            View row = adapter.getView(i, null, list.getListView());
            out.add(text(row, R.id.tvName) + " | " + text(row, R.id.tvCommission) + " | "
                    + text(row, R.id.tvCategory) + " | " + text(row, R.id.tvStatus));
        }
        return out;
    }
}
