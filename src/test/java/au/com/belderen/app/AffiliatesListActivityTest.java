/*
 * Robolectric tests that sign in as the merchant, open the Affiliates list from the Dashboard
 * drawer, and check what the list and the affiliate detail screen show, driving the app as a user
 * would against the replacement server set up by AppTestSupport. Downloads run in the background,
 * so each test polls with await until the list reaches its expected row count before tapping rows
 * or menu items, editing the served data, or taking the screen through pause, destroy or recreate.
 * The static helpers at the end turn list rows, listed traffic sources and visible buttons into
 * strings, so one assertEquals can compare a whole screen.
 */
package au.com.belderen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import au.com.belderen.data.DatabaseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Affiliates screens of a merchant account (issue 7) and the shared menu's status filter (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class AffiliatesListActivityTest extends ListsTestSupport {

    /**
     * Expected status backgrounds of the rows: GREEN marks approved affiliates and GREY pending
     * ones, as the later tests show, and RED appears on one row. The literals are negative ints,
     * and rows() appends ColorDrawable.getColor() as a signed decimal, so both sides print the
     * same text.
     */
    private static final int GREEN = 0xFF2ECC71, GREY = 0xFFBDC3C7, RED = 0xFFE74C3C;

    @Test
    public void merchantOpensAffiliatesAndSeesThemWithTheirStatuses() {
        AffiliatesListFragment list = fragment(openAffiliates(signIn(true)));
        // The list is filled by a background download, so rows() returns an empty list until the
        // adapter is set; await keeps running the main looper until all five rows are there.
        await(() -> rows(list).size() == 5);

        // The expected order is alphabetical by the first column, the business name; where the
        // first two columns are equal, the row shows the same name twice.
        assertEquals(Arrays.asList(
                "Coastal Deals Blog | Jane Citizen | JC | " + GREEN,
                "Deal Finders | Liam Brown | LB | " + RED,
                "Mia Rossi | Mia Rossi | MR | " + GREY,
                "Price Hunter Network | Tom Nguyen | TN | " + GREEN,
                "Smart Savers | Ava Patel | AP | " + GREY), rows(list));
    }

    @Test
    public void refreshFetchesTheAffiliatesAgain() throws Exception {
        AffiliatesListActivity screen = openAffiliates(signIn(true));
        AffiliatesListFragment list = fragment(screen);
        await(() -> rows(list).size() == 5);

        // on the server Deal Finders has left and Smart Savers is now approved
        JSONObject data = data();
        // The entry at index 7 is edited before index 6 is removed, because JSONArray.remove
        // shifts later entries down: removing first would make the old entry 8 sit at index 7 and
        // the wrong join would be approved.
        data.getJSONArray("joins").getJSONObject(7).put("Status", "Approved");
        data.getJSONArray("joins").remove(6);
        serve(data);
        menu(screen).performIdentifierAction(R.id.action_refresh, 0);
        // One join was removed on the server, so after the refresh the list must drop from five
        // rows to four.
        await(() -> rows(list).size() == 4);

        // With one row gone, the row that was fifth is now at index 3, and its status colour has
        // turned from GREY to GREEN.
        assertEquals("Smart Savers | Ava Patel | AP | " + GREEN, rows(list).get(3));
    }

    @Test
    public void selectingAnAffiliateDownloadsItsDetailOnceAndShowsIt() throws Exception {
        AffiliatesListActivity screen = openAffiliates(signIn(true));
        AffiliatesListFragment list = fragment(screen);
        await(() -> rows(list).size() == 5);

        select(list, 2); // Mia Rossi, pending, with sources
        // The detail is downloaded before the detail screen starts, so the test waits for a
        // started intent before open() builds that screen.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        View detail = detail(open(screen, AffiliatesDetailActivity.class));
        assertEquals("Mia Rossi | Pending | MR", text(detail, R.id.tvName) + " | "
                + text(detail, R.id.tvStatus) + " | " + text(detail, R.id.tvLogo));
        assertEquals(View.GONE, detail.findViewById(R.id.tvContactName).getVisibility()); // same as the name
        assertEquals(Arrays.asList("WEBSITE: Mia's Tech Picks", "EMAIL: Tech Picks Digest", "Pay Per Click",
                "Behavioural Retargeting"), sources(detail));
        // A positive height means an explicit pixel height was set, because MATCH_PARENT and
        // WRAP_CONTENT are the negative constants -1 and -2.
        assertTrue("sized to its rows", detail.findViewById(R.id.listView).getLayoutParams().height > 0);
        assertEquals("Approve Decline", buttons(detail));
        // Affiliate 103 is the row selected above; a download date stored with it is what marks
        // its detail as already fetched.
        assertNotNull(new DatabaseHandler(RuntimeEnvironment.getApplication()).getAffiliateById(103).getDateDownloaded());

        // the second time the stored detail opens at once, with no download
        select(list, 2);
        // open() above consumed the first intent, and no await runs here, so a second intent can
        // only exist if the detail opened at once without a background download.
        assertNotNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void paymentShowsUnlessPendingWithSourcesAndApprovedAffiliatesListOnlyApprovedSources() {
        AffiliatesListActivity screen = openAffiliates(signIn(true));
        AffiliatesListFragment list = fragment(screen);
        await(() -> rows(list).size() == 5);

        select(list, 0); // Coastal Deals Blog, approved
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        View approved = detail(open(screen, AffiliatesDetailActivity.class));
        assertEquals("Jane Citizen", text(approved, R.id.tvContactName));
        assertEquals(Arrays.asList("WEBSITE: Coastal Deals", "EMAIL: Coastal Deals Weekly", "Pay Per Click"),
                sources(approved));
        ListView sources = approved.findViewById(R.id.listView);
        // Sources of an approved affiliate show no check box, so it has nothing to tick for
        // approval.
        assertEquals(View.GONE, sources.getAdapter().getView(0, null, sources).findViewById(R.id.checkBox).getVisibility());
        assertEquals("Payment", buttons(approved));

        select(list, 4); // Smart Savers, pending without sources
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        View noSources = detail(open(screen, AffiliatesDetailActivity.class));
        // An affiliate without sources gets an empty list, and still only the Payment button.
        assertEquals(Arrays.asList(), sources(noSources));
        assertEquals("Payment", buttons(noSources));
    }

    @Test
    public void anAffiliateGoneFromTheServerOpensNoDetail() throws Exception {
        AffiliatesListActivity screen = openAffiliates(signIn(true));
        AffiliatesListFragment list = fragment(screen);
        await(() -> rows(list).size() == 5);

        JSONObject data = data();
        // Index 5 of joins belongs to the affiliate in row 2, so selecting that row asks the
        // server for a detail it no longer has.
        data.getJSONArray("joins").remove(5); // Mia Rossi's application
        serve(data);
        select(list, 2);
        // On that failure the list screen itself finishes, with the error toast checked below and
        // no detail started.
        await(screen::isFinishing);

        assertEquals("Error processsing request", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void leavingWhileTheListDownloadsThenComingBackListsTheAffiliates() throws Exception {
        Dashboard dashboard = signIn(true);
        List<Runnable> download = new ArrayList<>();
        // Per the step comment, the list's download is held back so the screen can be closed
        // before it ends.
        ActivityController<AffiliatesListActivity> screen = openHolding(dashboard, "Affiliates",
                AffiliatesListActivity.class, download);

        screen.pause().stop().destroy(); // Back before the download ends
        // The held work now runs against a destroyed screen; a new screen opened from the same
        // Dashboard must still list all five affiliates.
        runHeld(download);
        AffiliatesListFragment list = fragment(openAffiliates(dashboard));
        await(() -> rows(list).size() == 5);
    }

    @Test
    public void turningTheScreenBeforeAFailingDetailDownloadEndsOpensNoDetail() throws Exception {
        AffiliatesListActivity screen = openAffiliates(signIn(true));
        await(() -> rows(fragment(screen)).size() == 5);
        JSONObject data = data();
        data.getJSONArray("joins").remove(5); // Mia Rossi's application
        serve(data);
        // Selecting the row starts the detail download for an affiliate that is gone from the
        // server; that work is held and not yet run.
        List<Runnable> download = heldTasks(() -> select(fragment(screen), 2));

        // The order matters: the screen is recreated and the looper idled first, and only then
        // does the held download end and fail.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle(); // turned, then the download ends
        runHeld(download);
        // The failing download, ending after the turn, must not start a detail screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theAffiliatesMenuHidesTheMerchantsStatusFilterAndChoosingItDoesNothing() {
        AffiliatesListActivity screen = openAffiliates(signIn(true));
        await(() -> rows(fragment(screen)).size() == 5);

        assertFalse(menu(screen).findItem(R.id.action_statusFilter).isVisible());
        // The latest dialog is taken before the filter item is chosen, so assertSame proves that
        // choosing it opened no new dialog.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        menu(screen).performIdentifierAction(R.id.action_statusFilter, 0);
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(menu(screen).findItem(R.id.action_refresh).isVisible());
        // Choosing the hidden filter item must also leave the screen open.
        assertFalse(screen.isFinishing());
    }

    // ---- steps as a user takes them ----

    static AffiliatesListActivity openAffiliates(Dashboard dashboard) {
        chooseInDrawer(dashboard, "Affiliates");
        // open() fails unless the drawer row started exactly this screen.
        return open(dashboard, AffiliatesListActivity.class);
    }

    static AffiliatesListFragment fragment(AffiliatesListActivity screen) {
        // The list fragment is found by its id in the activity's layout.
        return (AffiliatesListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.affiliate_list);
    }

    static void select(AffiliatesListFragment list, int position) {
        ListView view = list.getListView();
        // The row view is built fresh from the adapter and the position doubles as the item id, as
        // a tap on that row would pass them.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    static View detail(AffiliatesDetailActivity screen) {
        // The detail fragment lives in the detail screen's container; its root view holds every
        // field the tests read.
        return screen.getSupportFragmentManager().findFragmentById(R.id.affiliate_detail_container).getView();
    }

    /** Each row's business name, contact name, initials and status colour as shown. */
    static List<String> rows(AffiliatesListFragment list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getListAdapter();
        // The null check lets await poll before the download has set an adapter; in that case an
        // empty list is returned.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row each time, so the row reflects
            // the current data and not a recycled view.
            View row = adapter.getView(i, null, list.getListView());
            out.add(text(row, R.id.tvBusinessName) + " | " + text(row, R.id.tvName) + " | "
                    + text(row, R.id.initalsText) + " | "
                    + ((ColorDrawable) row.findViewById(R.id.tvStatus).getBackground()).getColor());
        }
        return out;
    }

    /** The names of the traffic sources the detail lists. */
    static List<String> sources(View detail) {
        List<String> out = new ArrayList<>();
        ListView list = detail.findViewById(R.id.listView);
        // Same polling guard as in rows(): with no adapter yet the list stays empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), R.id.tvname));
        }
        return out;
    }

    /** The labels of the detail's visible buttons. */
    static String buttons(View detail) {
        List<String> out = new ArrayList<>();
        // The buttons are checked in a fixed order, so a match such as "Approve Decline" also
        // fixes their order.
        for (int id : new int[] {R.id.btnApprove, R.id.btnDecline, R.id.btnPayment}) {
            if (detail.findViewById(id).getVisibility() == View.VISIBLE) {
                out.add(text(detail, id));
            }
        }
        // Gives the empty string when no button is visible.
        return String.join(" ", out);
    }
}
