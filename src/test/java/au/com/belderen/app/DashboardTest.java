/*
 * Robolectric tests of the Dashboard for a signed-in affiliate and merchant, where each shown
 * figure is checked against the replacement server's own answer, fetched directly with serverGet,
 * so the data file can change without editing expected numbers. loaded() signs in and waits until
 * both update-time keys appear in the update_times preferences, which marks that the figures and
 * the report rows for the chart have been fetched. Tests then tap controls, drawer rows and menu
 * items and check which screen started, what was stored or cleared, and what the charts hold.
 * chart() and pie() read the plotted values through reflection on a field named value_degree in
 * the chart views.
 */
package au.com.belderen.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.util.ISO8601;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends ListsTestSupport {

    // ---- the jobs ----

    @Test
    public void affiliateSeesTheFiguresTheServerComputed() throws Exception {
        // Waits for both fetches, then asks the server for the same overview so the expected
        // figures are the server's, not copies kept in the test.
        Dashboard d = loaded(false);
        JSONObject s = server(R.string.apiAfillDashboard, AFFILIATE_KEY);
        double pending = s.getDouble("CommissionPending"), balance = s.getDouble("AvailableBalance");
        assertEquals("Coastal Deals Blog", text(d, R.id.userNameText));
        assertEquals("JC", text(d, R.id.initalsText));
        assertEquals("COMMISSIONS", text(d, R.id.commissValText));
        assertEquals(amount(s.getDouble("CommissionToday")), text(d, R.id.commissVal));
        // Pending commission and available balance are shown with a dollar sign and two decimals,
        // while today's commission has no sign.
        assertEquals("$" + amount(pending), text(d, R.id.pendingVal));
        assertEquals("$" + amount(balance), text(d, R.id.approvedVal));
        assertEquals(s.getString("ClicksToday"), text(d, R.id.clicksVal));
        assertEquals(s.getString("ConversionsToday"), text(d, R.id.conversionsVal));
        // The two labels are joined with nothing between them, so together they must spell the
        // whole phrase.
        assertEquals("PENDING VS APPROVED", text(d, R.id.piePendingText) + text(d, R.id.pieApprovedText));
        // The first slice is pending's share of 360 degrees: pending 25 and balance 75 give 90
        // degrees, leaving 270 for the second slice.
        float share = (float) (pending / (pending + balance) * 360);
        assertArrayEquals(new float[] {share, 360 - share}, pie(d), 0.01f);
    }

    @Test
    public void merchantSeesTheFiguresTheServerComputed() throws Exception {
        Dashboard d = loaded(true);
        JSONObject s = server(R.string.apiMerchDashboard, MERCHANT_KEY);
        int active = s.getInt("ActiveAffiliates"), inactive = s.getInt("InactiveAffiliates");
        assertEquals("Gadget Hub", text(d, R.id.userNameText));
        assertEquals("SALES AMOUNT", text(d, R.id.commissValText));
        assertEquals(amount(s.getDouble("SaleAmountToday")), text(d, R.id.commissVal));
        assertEquals(s.getString("PendingAffiliates"), text(d, R.id.pendingVal));
        // the approved figure is active plus inactive affiliates (Dashboard's own rule)
        assertEquals(String.valueOf(active + inactive), text(d, R.id.approvedVal));
        assertEquals(s.getString("ClicksToday"), text(d, R.id.clicksVal));
        assertEquals(s.getString("ConversionsToday"), text(d, R.id.conversionsVal));
        // the first (white) slice is the inactive share
        float share = 360f * inactive / (active + inactive);
        // 360f comes first so the division is done in float: with 1 inactive and 3 active the
        // slice is 90 degrees, where int division 1 / 4 would have given 0.
        assertArrayEquals(new float[] {share, 360 - share}, pie(d), 0.01f);
        // a merchant's line chart plots the daily sale value
        assertArrayEquals(expectedChart(true, 7), chart(d), 0.001f);
    }

    @Test
    public void unreadCountShowsTheServersCountAndInboxOpens() throws Exception {
        Dashboard d = loaded(false);
        TextView count = d.findViewById(R.id.tvMessageCount);
        assertEquals(server(R.string.apiAfillDashboard, AFFILIATE_KEY).getString("UnreadMessages"), count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        // The inbox control is found by its visible label text, not by id.
        tap(d, R.string.dashboard_inbox);
        assertStarted(d, InboxListActivity.class);
    }

    @Test
    public void dayButtonsChartSevenFourteenAndThirtyDaysOfReportRows() throws Exception {
        Dashboard d = loaded(false);
        // A freshly loaded Dashboard charts seven days before any day button is pressed.
        assertArrayEquals(expectedChart(false, 7), chart(d), 0.001f);
        d.findViewById(R.id.fourteendaybtn).performClick();
        assertArrayEquals(expectedChart(false, 14), chart(d), 0.001f);
        d.findViewById(R.id.thirtydaybtn).performClick();
        assertArrayEquals(expectedChart(false, 30), chart(d), 0.001f);
        d.findViewById(R.id.sevendaybtn).performClick();
        // Going back to seven days must drop the extra values and leave seven.
        assertEquals(7, chart(d).length);
    }

    @Test
    public void refreshItemAndDashboardTitleFetchAgain() throws Exception {
        Dashboard d = loaded(false);
        TextView count = d.findViewById(R.id.tvMessageCount);
        // The data file starts the affiliate with two unread messages.
        assertEquals("2", count.getText().toString());

        merchantSendsToAffiliate("First");
        // The refresh item refetches both the figures and the report rows, so the wait covers both
        // keys; the message sent just before raises the server count to 3.
        fetch(d, () -> assertTrue(menu(d).performIdentifierAction(R.id.action_refresh, 0)),
                Dashboard.lASTUPDATESTRING, Dashboard.lASTUPDATESTRINGOVERVIEW);
        assertEquals("3", count.getText().toString());

        merchantSendsToAffiliate("Second");
        // Choosing the Dashboard's own drawer row refetches only the figures, so only that key is
        // awaited.
        fetch(d, () -> chooseInDrawer(d, "Dashboard"), Dashboard.lASTUPDATESTRING);
        assertEquals("4", count.getText().toString());
        // The drawer's Dashboard row reloads in place and starts no other screen.
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void affiliateDrawerTitlesOpenTheirScreens() throws Exception {
        // A LinkedHashMap keeps the drawer rows in insertion order, and assertStarted takes one
        // started intent per row.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("Overview Report", reportOverview.class);
        screens.put("Transactions", transactions.class);
        screens.put("Merchants", MerchantListActivity.class);
        screens.put("Invoices", Invoices.class);
        screens.put("Payment History", history.class);
        assertDrawerOpens(loaded(false), screens);
    }

    @Test
    public void merchantDrawerTitlesOpenTheirScreens() throws Exception {
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("Overview Report", reportOverview.class);
        screens.put("Transactions", transactions.class);
        screens.put("Affiliates", AffiliatesListActivity.class);
        screens.put("Payment History", history.class);
        assertDrawerOpens(loaded(true), screens);
    }

    @Test
    public void settingsItemOpensSettings() throws Exception {
        Dashboard d = loaded(false);
        assertTrue(menu(d).performIdentifierAction(R.id.action_settings, 0));
        // open() throws unless the menu item started the settings screen.
        open(d, SettingsActivity.class);
    }

    @Test
    public void logOutAsksThenClearsTheDataAndReturnsToSignIn() throws Exception {
        Dashboard d = loaded(false);
        SharedPreferences login = prefs(R.string.user_login);

        tapInDrawer(d, R.string.dashboard_log_out);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(ask).getMessage().toString());
        // Cancelling the confirmation must leave the stored key in place.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AFFILIATE_KEY, login.getString(d.getString(R.string.user_apikey), null));

        tapInDrawer(d, R.string.dashboard_log_out);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(d::isFinishing);
        // Confirming clears every login preference, then the stored dashboard figures and the
        // 30-day graph rows.
        assertTrue(login.getAll().isEmpty());
        DatabaseHandler db = new DatabaseHandler(d);
        assertNull(db.getDashboard());
        assertTrue(db.getGraphRDatesGraph(30).isEmpty());
        assertStarted(d, LoginActivity.class);
        // Exactly one screen, the sign-in one, may be started by logging out.
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    /** On mobile data with mobile data turned off in the settings, log out says why it can't. */
    @Test
    public void logOutOnMobileDataNotAllowedSaysWhy() throws Exception {
        Dashboard d = loaded(false);
        // With the mobile data setting off and only mobile data connected, logging out cannot
        // reach the server.
        PreferenceManager.getDefaultSharedPreferences(d).edit()
                .putBoolean(d.getString(R.string.pref_title_mobile_data_key), false).commit();
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        tapInDrawer(d, R.string.dashboard_log_out);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No wifi access available, change settings to allow mobile data.", ShadowToast.getTextOfLatestToast());
        // Because logging out could not run, the user stays signed in with the key still stored.
        assertEquals(AFFILIATE_KEY, prefs(R.string.user_login).getString(d.getString(R.string.user_apikey), null));
    }

    @Test
    public void privacyPolicyAndAffiliateTermsOpenTheirPages() throws Exception {
        Dashboard d = loaded(false);
        tapInDrawer(d, R.string.dashboard_privacy_policy);
        // Each page must load its bundled asset, and the asset's title must begin with the
        // expected text.
        assertPage(open(d, privacyPolicy.class), "privacy_policy.html", "Privacy Policy");
        tapInDrawer(d, R.string.dashboard_terms_of_use);
        assertPage(open(d, termsandconditions.class), "affiliate_terms_and_conditions.html", "Affiliate Terms");
    }

    @Test
    public void merchantTermsOpenTheMerchantPage() throws Exception {
        Dashboard d = loaded(true);
        tapInDrawer(d, R.string.dashboard_terms_of_use);
        // A merchant gets the merchant's terms page, not the affiliate's.
        assertPage(open(d, termsandconditions.class), "merchant_terms_and_conditions.html", "Merchant Terms");
    }

    // ---- rules and error paths ----

    /** A wrong key is refused (401) by both the figures and the graph request: one return to sign-in. */
    @Test
    public void refusedKeyReturnsToSignInOnce() throws Exception {
        LoginActivity login = submitLogin("no-such-key", "nothing", false);
        await(login::isFinishing);
        Dashboard d = open(login, Dashboard.class);
        await(d::isFinishing);
        // Both refused requests end in this toast, and the login preferences are emptied.
        assertEquals("Unauthorised!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs(R.string.user_login).getAll().isEmpty());
        assertStarted(d, LoginActivity.class);
        // A second started intent would mean each refused request sent the user back to sign-in on
        // its own.
        assertNull("a second sign-in screen was opened", shadowOf(d).getNextStartedActivity());
    }

    /** An account without a contact first name: the initials are the last name's alone. */
    @Test
    public void emptyFirstNameGivesTheLastNamesInitial() throws Exception {
        JSONObject data = data();
        // Clears the first name of the data file's first account before the server serves it.
        data.getJSONArray("accounts").getJSONObject(0).put("ContactFirstName", "");
        serve(data);
        Dashboard d = loaded(false);
        assertEquals("C", text(d, R.id.initalsText));
        // The message count is unaffected by the missing name.
        assertEquals("2", text(d, R.id.tvMessageCount));
    }

    /** Within the hour the stored figures are shown without a request; offline they are shown too. */
    @Test
    public void freshOrOfflineDashboardShowsTheStoredFigures() throws Exception {
        Dashboard first = loaded(false);
        float[] chart = chart(first);
        // The server now holds a third unread message that a fresh Dashboard must not fetch.
        merchantSendsToAffiliate("Not fetched");

        Dialog lastDialog = ShadowDialog.getLatestDialog();
        // Built directly rather than through sign-in, within the hour after loaded(), so its
        // figures are still fresh.
        Dashboard fresh = Robolectric.buildActivity(Dashboard.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Any fetch would open a Loading... dialog, so an unchanged latest dialog shows that
        // nothing was requested.
        assertSame("no fetch (its Loading... dialog) was started", lastDialog, ShadowDialog.getLatestDialog());
        // Still 2 although the server holds 3, so the stored figures are shown.
        assertEquals("2", text(fresh, R.id.tvMessageCount));
        assertEquals("Coastal Deals Blog", text(fresh, R.id.userNameText));
        assertArrayEquals(chart, chart(fresh), 0);

        // Clearing the update times makes the stored figures look stale, so only the missing
        // network keeps the next Dashboard from fetching them.
        prefs(R.string.update_times).edit().clear().commit();
        offline();
        Dashboard offline = Robolectric.buildActivity(Dashboard.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(offline, R.id.tvMessageCount));
        // Offline, the stored chart values must come back exactly, hence the zero tolerance.
        assertArrayEquals(chart, chart(offline), 0);
    }

    /** The line chart and the pie draw real pixels (native graphics) without failing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartsDraw() throws Exception {
        // Native graphics mode makes drawing produce real pixels, so the counts below are
        // meaningful.
        Dashboard d = loaded(false);
        d.findViewById(R.id.thirtydaybtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawnPixels(d.findViewById(R.id.mainGraph)) > 0);
        assertTrue(drawnPixels(d.findViewById(R.id.graphHolder)) > 0);
    }

    // ---- helpers ----

    /** Draws the view on a transparent bitmap and counts the pixels it painted. */
    private static int drawnPixels(View view) {
        // A new ARGB_8888 bitmap starts fully transparent; createBitmap throws if the view has not
        // been laid out to a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int painted = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Any pixel with non-zero alpha counts as painted, whatever its colour.
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) painted++;
            }
        }
        return painted;
    }

    /** Signs in and waits until the figures and the graph rows have been fetched and shown. */
    private static Dashboard loaded(boolean merchant) {
        Dashboard d = signIn(merchant);
        SharedPreferences times = prefs(R.string.update_times);
        // Both keys are written only when their fetch has finished, so their presence marks a
        // fully loaded Dashboard.
        await(() -> times.contains(Dashboard.lASTUPDATESTRING) && times.contains(Dashboard.lASTUPDATESTRINGOVERVIEW));
        return d;
    }

    /** Runs the action and waits until the given fetches have finished again. */
    private static void fetch(Dashboard d, Runnable action, String... keys) {
        SharedPreferences times = prefs(R.string.update_times);
        // The keys are cleared before the action runs, so timestamps from earlier fetches cannot
        // satisfy the wait.
        times.edit().clear().commit();
        action.run();
        await(() -> {
            for (String k : keys) {
                // The wait ends only when every named key is back; with no keys given it ends at
                // once.
                if (!times.contains(k)) return false;
            }
            return true;
        });
    }

    private static SharedPreferences prefs(int name) {
        Context c = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE, the same store the app uses.
        return c.getSharedPreferences(c.getString(name), 0);
    }

    private static String text(Dashboard d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String amount(double value) {
        // Locale.US keeps a dot as decimal separator whatever the device locale: 3.5 becomes
        // "3.50".
        return String.format(Locale.US, "%.2f", value);
    }

    /** Opens the drawer as a user swipes it in. */
    private static void openDrawer(Dashboard d) {
        ((DrawerLayout) d.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        // Idling lets the drawer finish opening before its controls are tapped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the drawer and clicks its control that shows the given text. */
    private static void tapInDrawer(Dashboard d, int label) {
        openDrawer(d);
        // The drawer is opened first so its labelled controls are on screen when tap() searches
        // for them.
        tap(d, label);
    }

    /** Clicks the visible control that shows the given text, as a user taps it. */
    private static void tap(Dashboard d, int label) {
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, d.getString(label), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may show the text, so a label that appears twice fails the test instead
        // of clicking the wrong control.
        assertEquals(1, found.size());
        // performClick returns true only if a click listener ran.
        assertTrue(found.get(0).performClick());
    }

    private static void assertDrawerOpens(Dashboard d, Map<String, Class<?>> screens) {
        for (Map.Entry<String, Class<?>> e : screens.entrySet()) {
            chooseInDrawer(d, e.getKey());
            assertStarted(d, e.getValue());
        }
        ListAdapter adapter = ((ListView) d.findViewById(R.id.left_drawer_list)).getAdapter();
        // The drawer lists every screen in the map plus one row for the Dashboard itself.
        assertEquals(screens.size() + 1, adapter.getCount()); // and "Dashboard"
    }

    private static void assertStarted(Dashboard d, Class<?> type) {
        Intent next = shadowOf(d).getNextStartedActivity();
        // A null intent is compared as a null class name, so a missing start fails with a clear
        // message instead of a NullPointerException.
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
    }

    private static void assertPage(android.app.Activity page, String asset, String title) throws Exception {
        WebView web = page.findViewById(R.id.webView);
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open(asset)) {
            // contains with only the opening tag lets the title run on after the expected text.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + title));
        }
    }

    private static float[] values(View chart) throws Exception {
        // getDeclaredField looks only at the view's own class, not its superclasses; setAccessible
        // lets the test read the field whatever its access.
        Field f = chart.getClass().getDeclaredField("value_degree");
        f.setAccessible(true);
        return (float[]) f.get(chart);
    }

    /** The values the line chart in mainGraph holds, oldest day first. */
    private static float[] chart(Dashboard d) throws Exception {
        ViewGroup graph = d.findViewById(R.id.mainGraph);
        // mainGraph must hold exactly one chart, so each day change replaces the old chart instead
        // of adding another.
        assertEquals(1, graph.getChildCount());
        return values(graph.getChildAt(0));
    }

    /** The slices (degrees) of the pie last put into graphHolder. */
    private static float[] pie(Dashboard d) throws Exception {
        ViewGroup holder = d.findViewById(R.id.graphHolder);
        // The last child is read because the pie is taken to be the view most recently added to
        // graphHolder.
        return values(holder.getChildAt(holder.getChildCount() - 1));
    }

    /** One value per day, oldest first, ending today: the day's pending plus approved commission (sales for merchants). */
    private float[] expectedChart(boolean merchant, int days) throws Exception {
        JSONArray rows = new JSONArray(serverGet(merchant ? R.string.apiMerchReportDate : R.string.apiAfillReportDate,
                "", merchant ? MERCHANT_KEY : AFFILIATE_KEY).getResponseData());
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Map<String, Float> byDay = new HashMap<>();
        String kind = merchant ? "SaleValue" : "Commission";
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            // Rows are keyed by their day in the default time zone; a later row for the same day
            // replaces an earlier one.
            byDay.put(day.format(ISO8601.toDate(r.getString("Date"))),
                    (float) (r.getDouble(kind + "Approved") + r.getDouble(kind + "Pending")));
        }
        float[] out = new float[days];
        for (int i = 0; i < days; i++) {
            Calendar c = Calendar.getInstance();
            // The offset is i - (days - 1): with 7 days, i = 0 is six days ago and i = 6 is today.
            c.add(Calendar.DAY_OF_YEAR, i - (days - 1));
            // A day with no report row plots as zero.
            out[i] = byDay.getOrDefault(day.format(c.getTime()), 0f);
        }
        return out;
    }

    private static JSONObject server(int url, String apiKey) throws Exception {
        // The body of a direct GET, parsed as one JSON object.
        return new JSONObject(serverGet(url, "", apiKey).getResponseData());
    }
}
