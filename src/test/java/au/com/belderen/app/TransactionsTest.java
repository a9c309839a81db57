package au.com.belderen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.data.RequestItem;
import au.com.belderen.util.Utils;

/**
 * Transactions (issue 8): the last days, a picked date range, refresh, a merchant's approve and
 * void. Its static helpers serve the other money screens' tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionsTest extends AppTestSupport {

    @Test
    public void affiliateSeesTheLastWeeksTransactions() {
        ListView list = openTransactions(false);

        // 5001, 5007, 5002, 5008 and 5003 fall in the last seven days, newest first; 5004 (8 days) not
        assertEquals(Arrays.asList("ORD-8800", "ORD-8806", "ORD-8801", "ORD-8807", "ORD-8802"), texts(list, R.id.tvOrderID));
        View first = row(list, 0);
        assertEquals("Gadget Hub", text(first, R.id.tvName));
        assertEquals("$9.75", text(first, R.id.sales_val)); // an affiliate sees the commission
    }

    @Test
    public void pickedStartAndEndDatesChangeTheTransactions() {
        ListView list = openTransactions(false);
        Activity screen = (Activity) list.getContext();

        // Moving the start date 30 days back widens the range. The end date stays today.
        pickDate(screen, R.id.action_startDate, 30);
        assertEquals(7, list.getAdapter().getCount()); // adds 5004 (8 days) and 5005 (20 days)

        // With the start still 30 days back, an end 10 days back leaves only the 20-day-old
        // transaction.
        pickDate(screen, R.id.action_endDate, 10);
        assertEquals(Arrays.asList("ORD-8804"), texts(list, R.id.tvOrderID)); // 5005 only
    }

    @Test
    public void refreshShowsWhatChangedOnTheServer() throws Exception {
        ListView list = openTransactions(false);
        assertEquals(GREY, status(list, 0));

        // meanwhile the merchant approves 5001 on the server
        String url = RuntimeEnvironment.getApplication().getString(R.string.apiMerchTransactions) + "/5001/?apiKey=" + MERCHANT_KEY;
        RequestItem approve = new RequestItem();
        approve.setUrl(url + "&signature=" + Utils.sha1("APPROVE", url, MERCHANT_SECRET, Arrays.asList("apiKey=" + MERCHANT_KEY)));
        approve.setMethod("APPROVE");
        assertEquals(200, Utils.httpPOST(approve).getResponseCode());

        // The refresh has to fetch again rather than show the cached status, or the row stays
        // grey.
        clickMenu((Activity) list.getContext(), R.id.action_refresh);
        awaitLoaded();
        assertEquals(GREEN, status(list, 0));
    }

    @Test
    public void merchantApprovesAPendingTransaction() throws Exception {
        ListView list = openTransactions(true);
        assertEquals("ORD-8800", text(row(list, 0), R.id.tvOrderID)); // 5001, Pending
        assertEquals("$129.95", text(row(list, 0), R.id.sales_val)); // a merchant sees the sale value

        assertTrue(list.showContextMenuForChild(list.getChildAt(0)));
        chooseContextItem("Approve");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitLoaded();

        assertEquals(GREEN, status(list, 0));
        assertEquals("Approved", serverTransaction(5001).getString("Status"));
    }

    @Test
    public void merchantVoidsAPendingTransactionWithAReason() throws Exception {
        ListView list = openTransactions(true);
        assertEquals("ORD-8808", text(row(list, 1), R.id.tvOrderID)); // 5009, Pending

        assertTrue(list.showContextMenuForChild(list.getChildAt(1)));
        chooseContextItem("Void");
        // Item 6 of the void-reason list is the reason asserted on the server below. Reordering
        // the list breaks this index.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitLoaded();

        assertEquals(RED, status(list, 1));
        JSONObject onServer = serverTransaction(5009);
        assertEquals("Void", onServer.getString("Status"));
        assertEquals("Returned Order / Unclaimed Shipment", onServer.getString("VoidReason"));
    }

    @Test
    public void offlineTheCachedTransactionsShow() {
        // Offline, the cache holds the same 5 rows as the online last-seven-days list.
        assertEquals(5, cachedRowsShownOffline("Transactions", transactions.class, transactions.lASTUPDATESTRINGTRANSACTIONS));
    }

    /** Approve and void are merchant calls: an affiliate trying one gets an error, not a sign-out. */
    @Test
    public void anAffiliateApprovingIsRefusedWithoutSigningOut() throws Exception {
        ListView list = openTransactions(false);
        assertTrue(list.showContextMenuForChild(list.getChildAt(0))); // 5001, Pending
        chooseContextItem("Approve");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitLoaded();

        // The toast text is matched exactly, including its spelling.
        assertEquals("Error processsing request", ShadowToast.getTextOfLatestToast());
        assertEquals(GREY, status(list, 0));
        assertEquals("Pending", serverTransaction(5001).getString("Status"));
        // The key is still stored, which means the user was not signed out.
        assertNotNull(list.getContext().getSharedPreferences("user_login", 0).getString("user_apikey", null));
    }

    /** Each screen counts its own cached rows: cached transactions are no cache of invoices, payments or report rows. */
    @Test
    public void offlineWithOnlyTransactionsCachedOtherScreensClaimNoCache() {
        // Only Transactions is opened online, so only its rows are cached.
        onWifi();
        Dashboard dashboard = signIn(false);
        openFromDrawer(dashboard, "Transactions", transactions.class);
        awaitLoaded();
        offline();

        assertNoCacheClaimed(openFromDrawer(dashboard, "Invoices", Invoices.class));
        assertNoCacheClaimed(openFromDrawer(dashboard, "Payment History", history.class));
        assertNoCacheClaimed(openFromDrawer(dashboard, "Overview Report", reportOverview.class));
    }

    private static void assertNoCacheClaimed(Activity screen) {
        assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
        // A null adapter means the screen built no list from another screen's cache.
        assertNull(((ListView) screen.findViewById(R.id.listview)).getAdapter());
    }

    /** A key the server no longer accepts signs the user out and wipes the cache. */
    @Test
    public void aRefusedKeyLogsOut() {
        ListView list = openTransactions(true);
        transactions screen = (transactions) list.getContext();
        SharedPreferences login = screen.getSharedPreferences(screen.getString(R.string.user_login), 0);
        // apply() updates the in-memory preferences at once, so the refresh below already sends
        // "revoked".
        login.edit().putString(screen.getString(R.string.user_apikey), "revoked").apply();

        clickMenu(screen, R.id.action_refresh);
        // Signing out finishes the screen. The checks below run only after that.
        await(screen::isFinishing);

        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertNull(login.getString(screen.getString(R.string.user_apikey), null));
        // Signing out also empties the cached transactions.
        assertEquals(0, new DatabaseHandler(screen).getTransactionCount());
    }

    @Test
    public void aKeyRefusedAsTheNetworkDropsAsksForANetworkToSignOut() {
        refusedKeyAsTheNetworkDrops("Transactions", transactions.class);
    }

    @Test
    public void rotatedWhileLoadingTheNewScreenShowsTheTransactions() {
        assertEquals(5, rowsAfterRotatingWhileLoading("Transactions", transactions.class, transactions.lASTUPDATESTRINGTRANSACTIONS));
    }

    @Test
    public void aDatePickerOpenWhenTheScreenRotatesCloses() {
        pickerShownAfterRotating("Transactions", transactions.class);
    }

    // ---- helpers, shared with the other money screens' tests ----

    /**
     * Opens the screen, then the server refuses the stored key while the network drops during a
     * refresh: the screen says so, and asks for a network to sign out.
     */
    static void refusedKeyAsTheNetworkDrops(String title, Class<? extends Activity> type) {
        onWifi();
        Activity screen = openFromDrawer(signIn(false), title, type);
        awaitLoaded();
        revokeKey();
        // The network drops as the refresh's task is handed to the pool. The refusal therefore
        // comes back with no network left for signing out.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            offline();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        });
        clickMenu(screen, R.id.action_refresh);
        // "Unauthorised!!!" is shown first. The log-out message must then be the latest toast.
        await(() -> ShadowToast.showedToast("Unauthorised!!!"));
        assertEquals("Network connection required to log out", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Signs in on wifi and opens the screen from the drawer, as a controller that can rotate it;
     * the screen's background tasks run on the given executor.
     */
    private static ActivityController<? extends Activity> openRotatable(String title, Class<? extends Activity> type, Executor tasks) {
        onWifi();
        Dashboard dashboard = signIn(false);
        chooseInDrawer(dashboard, title);
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        return Robolectric.buildActivity(type, shadowOf(dashboard).getNextStartedActivity()).setup();
    }

    /** Rotates the screen while its first fetch runs; gives the rows the new screen shows once it ends. */
    static int rowsAfterRotatingWhileLoading(String title, Class<? extends Activity> type, String lastUpdateKey) {
        List<Runnable> fetch = new ArrayList<>();
        // The screen's tasks are only collected here, so none runs before the rotation.
        ActivityController<? extends Activity> screen = openRotatable(title, type, fetch::add);
        screen.recreate();
        // The held fetch runs only now, after the first screen is gone.
        fetch.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        Context app = RuntimeEnvironment.getApplication();
        // A nonzero last-update time is the sign that the fetch has finished and stored its rows.
        await(() -> app.getSharedPreferences(app.getString(R.string.update_times), 0).getLong(lastUpdateKey, 0) != 0);
        return ((ListView) screen.get().findViewById(R.id.listview)).getAdapter().getCount();
    }

    /** Rotates the screen with its start date picker open: no picker of the gone screen is shown again. */
    static void pickerShownAfterRotating(String title, Class<? extends Activity> type) {
        ActivityController<? extends Activity> screen = openRotatable(title, type, AsyncTask.THREAD_POOL_EXECUTOR);
        awaitLoaded();
        clickMenu(screen.get(), R.id.action_startDate);
        screen.recreate();
        // This runs the main-thread work the recreation queued before the picker is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Opaque ARGB values, compared with ColorDrawable.getColor().
     */
    static final int GREEN = 0xFF2ECC71, RED = 0xFFE74C3C, GREY = 0xFFBDC3C7;

    /** Signs in on wifi and opens Transactions from the drawer; returns its loaded list. */
    private ListView openTransactions(boolean merchant) {
        onWifi();
        transactions screen = openFromDrawer(signIn(merchant), "Transactions", transactions.class);
        awaitLoaded();
        return screen.findViewById(R.id.listview);
    }

    private static int status(ListView list, int position) {
        // The status background has to be a ColorDrawable, otherwise the cast fails.
        return ((ColorDrawable) row(list, position).findViewById(R.id.tvStatus).getBackground()).getColor();
    }

    /** Picks the item with this title in the context menu the list's long press showed. */
    private static void chooseContextItem(String title) {
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            // Items are matched by their toString(). The first match wins.
            if (title.equals(menu.getListView().getAdapter().getItem(i).toString())) {
                shadowOf(menu).clickOnItem(i);
                // Idling lets the dialog the item opens show before the caller reads the latest
                // dialog.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no context item " + title);
    }

    private JSONObject serverTransaction(int id) throws Exception {
        // The transaction list is read with the merchant's key, whoever is signed in.
        JSONArray all = new JSONArray(serverGet(R.string.apiMerchTransactions, "", MERCHANT_KEY).getResponseData());
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("Id") == id) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no transaction " + id);
    }

    /**
     * Signs in as the affiliate, opens the screen from the drawer on wifi, makes its cache an hour
     * old, and opens it again offline: it tells the user to refresh and gives the rows it shows.
     */
    static int cachedRowsShownOffline(String title, Class<? extends Activity> type, String lastUpdateKey) {
        onWifi();
        Dashboard dashboard = signIn(false);
        openFromDrawer(dashboard, title, type);
        awaitLoaded();
        // Aging the cache makes the screen treat it as stale on the next open.
        ageCache(lastUpdateKey);
        offline();

        // Opened again offline, the screen shows the aged cache instead of fetching.
        Activity again = openFromDrawer(dashboard, title, type);
        assertEquals("Refresh for latest data", ShadowToast.getTextOfLatestToast());
        return ((ListView) again.findViewById(R.id.listview)).getAdapter().getCount();
    }

    /** Moves a screen's last update two hours back, so its cache no longer counts as fresh. */
    static void ageCache(String key) {
        Context app = RuntimeEnvironment.getApplication();
        // 2 * 3600 * 1000 = 7,200,000 ms, that is two hours. It is long, so the product cannot
        // overflow int.
        app.getSharedPreferences(app.getString(R.string.update_times), 0).edit()
                .putLong(key, System.currentTimeMillis() - 2 * 3600 * 1000L).apply();
    }

    /** Opens the start or end date dialog from the menu, sets the date so many days back and confirms it. */
    static void pickDate(Activity screen, int menuId, int daysAgo) {
        clickMenu(screen, menuId);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // A negative add crosses month and year ends. For example, 30 days back from 10 March is 8
        // February in a non-leap year.
        day.add(Calendar.DATE, -daysAgo);
        // Calendar.MONTH is zero-based, as updateDate expects.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitLoaded();
    }

    /** Waits until the latest dialog (a fetch's progress dialog) is gone. */
    static void awaitLoaded() {
        // This needs some dialog to have been shown. With none, getLatestDialog gives null.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static View row(ListView list, int position) {
        // A null convertView builds a fresh row, so rows beyond the visible ones can be read too.
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of one view in every row. */
    static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(row(list, i), id));
        }
        return out;
    }
}
