/*
 * Drives sign-in, sign-out, settings and push messages end to end through Robolectric, against the
 * replacement server. The tests check what each step leaves in the user_login preferences, in the
 * Dashboard cache in the database, and in the server's account records. Most tests sign in as an
 * affiliate (false) or a merchant (true), then wait until the Dashboard's name text fills, because
 * its fetch finishes off the main thread. awaitBackgroundWork drains the AsyncTask pool and the
 * main looper before later steps and after every test. The helpers at the end find drawer buttons,
 * settings rows and server accounts, and deliver a push as the manifest's receiver would.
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
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import au.com.belderen.data.DashboardDBItem;
import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.util.Utils;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    /** Lets the screens' requests finish while the server is up, so none reports into the next test. */
    @After
    public void finishBackgroundWork() {
        // JUnit runs @After methods whether the test passed or failed, so this draining also
        // happens after a failed assertion.
        awaitBackgroundWork();
    }

    @Test
    public void affiliateSignsInAndLandsOnTheDashboard() {
        Dashboard dashboard = signIn(false);
        TextView name = dashboard.findViewById(R.id.userNameText);
        await(() -> name.getText().length() > 0);
        assertEquals("Coastal Deals Blog", name.getText().toString());
    }

    @Test
    public void merchantSignsInAndLandsOnTheDashboard() {
        Dashboard dashboard = signIn(true);
        TextView name = dashboard.findViewById(R.id.userNameText);
        await(() -> name.getText().length() > 0);
        assertEquals("Gadget Hub", name.getText().toString());
        // The merchant account's Dashboard labels this value SALES AMOUNT.
        assertEquals("SALES AMOUNT", ((TextView) dashboard.findViewById(R.id.commissValText)).getText().toString());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        // Each pair leaves one field blank: first the key, then the secret.
        String[][] tries = {{"", AFFILIATE_SECRET}, {AFFILIATE_KEY, ""}};
        for (int i = 0; i < tries.length; i++) {
            LoginActivity login = submitLogin(tries[i][0], tries[i][1], false);
            shadowOf(Looper.getMainLooper()).idle();
            // The toast count must grow by one on each pass, 1 and then 2, so the second blank
            // field raises its own toast instead of reusing the first.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Please enter your API key and secret", ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
            assertNull(shadowOf(login).getNextStartedActivity());
            // Nothing is stored when a field is blank, so the check runs before anything is saved.
            assertTrue(userLogin().getAll().isEmpty());
        }
    }

    @Test
    public void aWrongKeyEndsBackOnTheSignInScreenWithEverythingCleared() {
        LoginActivity login = submitLogin("aff-101-wrong", AFFILIATE_SECRET, false);
        // The refusal does not show on the sign-in screen. The login finishes and opens the
        // Dashboard, the Dashboard's request is refused, and the Dashboard then finishes and opens
        // LoginActivity again.
        await(login::isFinishing);
        Dashboard dashboard = open(login, Dashboard.class);
        await(dashboard::isFinishing);
        awaitBackgroundWork();

        assertEquals("Unauthorised!!!", ShadowToast.getTextOfLatestToast());
        LoginActivity again = open(dashboard, LoginActivity.class);
        assertFalse(again.isFinishing());
        assertNotNull(again.findViewById(R.id.signIn));
        assertTrue(userLogin().getAll().isEmpty());
        // Both stores end up empty: no entries in user_login, and dashboardCache returns null.
        assertNull(dashboardCache());
    }

    @Test
    public void aSignedInStartOpensTheDashboardStraightAway() {
        Dashboard first = signIn(false);
        TextView firstName = first.findViewById(R.id.userNameText);
        await(() -> firstName.getText().length() > 0);
        awaitBackgroundWork();

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Starts LoginActivity from the app's launch intent, as a launcher tap would, while the
        // first sign-in's session is still stored.
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // The activity finishes at once and never shows the sign-in form.
        assertTrue(start.isFinishing());
        assertNull(start.findViewById(R.id.signIn));
        // within the hour the Dashboard shows its cache at once
        Dashboard dashboard = open(start, Dashboard.class);
        // There is no await here, so the name must already be set by the time open returns.
        assertEquals("Coastal Deals Blog", ((TextView) dashboard.findViewById(R.id.userNameText)).getText().toString());
    }

    @Test
    public void signingOutAndInAsTheOtherAccountShowsFreshData() {
        Dashboard affiliate = signIn(false);
        TextView affiliateName = affiliate.findViewById(R.id.userNameText);
        await(() -> affiliateName.getText().length() > 0);
        awaitBackgroundWork();

        clickDrawerButton(affiliate, R.string.dashboard_log_out);
        // Sign-out first asks for confirmation, and the positive button accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(affiliate::isFinishing);
        LoginActivity login = open(affiliate, LoginActivity.class);
        assertNotNull(login.findViewById(R.id.signIn));
        assertTrue(userLogin().getAll().isEmpty());
        assertNull(dashboardCache());

        // a second sign-in within the hour fetches again instead of reading the emptied cache
        Dashboard merchant = signIn(true);
        TextView merchantName = merchant.findViewById(R.id.userNameText);
        await(() -> merchantName.getText().length() > 0);
        // Gadget Hub here proves the merchant's data was fetched, rather than the affiliate's name
        // being left over.
        assertEquals("Gadget Hub", merchantName.getText().toString());
    }

    @Test
    public void signingOutOfflineIsRefusedAndKeepsTheSession() {
        Dashboard dashboard = signIn(false);
        await(() -> ((TextView) dashboard.findViewById(R.id.userNameText)).getText().length() > 0);
        awaitBackgroundWork();
        offline();

        clickDrawerButton(dashboard, R.string.dashboard_log_out);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the refusal toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Network connection required to log out", ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
        // The affiliate's key and the cache both remain, so a refused sign-out clears nothing.
        assertEquals(AFFILIATE_KEY, userLogin().getString(dashboard.getString(R.string.user_apikey), null));
        assertNotNull(dashboardCache());
    }

    @Test
    public void mobileDataTurnedOffInSettingsKeepsTheDashboardFromFetchingOnMobile() {
        Dashboard dashboard = signIn(false);
        TextView name = dashboard.findViewById(R.id.userNameText);
        await(() -> name.getText().length() > 0);
        awaitBackgroundWork();
        // Robolectric's network: mobile data connected, no wifi; the first fetch went over it
        assertTrue(Utils.isDataNetworkAvailable(dashboard));
        assertFalse(Utils.isWifiNetworkAvailable(dashboard));

        SettingsActivity settings = openSettings(dashboard);
        clickPreference(settings, R.string.pref_title_mobile_data_key);
        // The default of true means a missing value would read as allowed, so reading false proves
        // the click stored the new value.
        assertFalse(defaultPreferences().getBoolean(settings.getString(R.string.pref_title_mobile_data_key), true));

        // The latest dialog is saved before the refresh. If the refresh had started a fetch, a
        // newer dialog would be latest and assertSame would fail.
        Dialog lastDialog = ShadowDialog.getLatestDialog();
        clickMenu(dashboard, R.id.action_refresh);
        assertEquals("No wifi access available, change settings to allow mobile data.", ShadowToast.getTextOfLatestToast());
        assertSame("no loading dialog: nothing fetched", lastDialog, ShadowDialog.getLatestDialog());
        // The name still shows the value from the first fetch.
        assertEquals("Coastal Deals Blog", name.getText().toString());
    }

    @Test
    public void newMessageNotificationsTurnedOffInSettingsPostNone() {
        Dashboard dashboard = signIn(false);
        NotificationManager notifications = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);

        receiveNewMessagePush();
        // One push posts exactly one notification. cancelAll clears it so the second count starts
        // from zero.
        assertEquals(1, shadowOf(notifications).size());
        notifications.cancelAll();

        SettingsActivity settings = openSettings(dashboard);
        clickPreference(settings, R.string.notifications_new_message);
        assertFalse(defaultPreferences().getBoolean(settings.getString(R.string.notifications_new_message), true));

        receiveNewMessagePush();
        // With the preference off, the same push posts nothing.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void pushedNewMessageIsNotifiedAndOpensTheDashboardThenTheInbox() throws Exception {
        Dashboard dashboard = signIn(false);
        awaitBackgroundWork();
        NotificationManager notifications = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
        receiveNewMessagePush();
        // The notification is looked up under id 16, the same id that must be gone once the inbox
        // opens.
        Notification posted = shadowOf(notifications).getNotification(16);
        assertEquals("Hello", shadowOf(posted).getContentTitle().toString());
        assertEquals("A new message", shadowOf(posted).getContentText().toString());

        // Sending the content intent stands in for the user tapping the notification.
        posted.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // the inbox on top of the Dashboard (Robolectric hands back the latest start first)
        Application app = RuntimeEnvironment.getApplication();
        Intent inbox = shadowOf(app).getNextStartedActivity();
        assertEquals(InboxListActivity.class.getName(), inbox.getComponent().getClassName());
        assertEquals(Dashboard.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Setting up the inbox activity removes the notification.
        Robolectric.buildActivity(InboxListActivity.class, inbox).setup();
        assertNull(shadowOf(notifications).getNotification(16));
    }

    @Test
    public void signInAndOutGiveTheServerThePushIdAndFlags() throws Exception {
        // Runs the whole cycle twice, first as the affiliate and then as the merchant, each
        // signing in and then out.
        for (boolean merchant : new boolean[] {false, true}) {
            Dashboard dashboard = signIn(merchant);
            String pushId = dashboard.getSharedPreferences("LoginActivity", Context.MODE_PRIVATE)
                    .getString(Dashboard.PROPERTY_REG_ID, null);
            JSONObject account = account(merchant ? 201 : 101);
            // The push id stored under PROPERTY_REG_ID must reach the server's record for the
            // account. The test awaits because that record is updated in the background.
            await(() -> pushId.equals(account.opt("PushNotificationID")));
            // Both values are strings, while sign-out leaves the integer 0. assertEquals on
            // objects therefore checks the JSON type as well as the digits.
            assertEquals(merchant ? "34359738368" : "16", account.get("ApplicationFlags"));
            awaitBackgroundWork();

            clickDrawerButton(dashboard, R.string.dashboard_log_out);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(dashboard::isFinishing);
            // JSONObject.isNull is true for both a missing key and JSONObject.NULL, so either
            // counts as cleared.
            assertTrue(account.isNull("PushNotificationID"));
            assertEquals(0, account.get("ApplicationFlags"));
        }
    }

    /** The replacement server's record of the account with this id. */
    private JSONObject account(int id) throws Exception {
        // Reads the server's private data field by reflection. Tests such as the sign-in one await
        // changes the server makes to this record.
        JSONArray accounts = ((JSONObject) ReflectionHelpers.getField(server, "data")).getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getInt("Id") == id) {
                return accounts.getJSONObject(i);
            }
        }
        // Fails the test with the id when no account matches.
        throw new AssertionError("no account " + id);
    }

    private static SharedPreferences userLogin() {
        Context context = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(context.getString(R.string.user_login), 0);
    }

    private static SharedPreferences defaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static DashboardDBItem dashboardCache() {
        try {
            return new DatabaseHandler(RuntimeEnvironment.getApplication()).getDashboard();
        } catch (java.text.ParseException e) {
            // getDashboard declares a checked ParseException. Wrapping it as an AssertionError
            // fails the test without callers needing a throws clause.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until no AsyncTask is running or waiting to report back. */
    private static void awaitBackgroundWork() {
        // Android's AsyncTask.THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, which is what gives
        // access to the active count and the queue.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // All three conditions must hold at once: no task running, none queued, and nothing still
        // pending on the main looper.
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Clicks the drawer's link button with the given text. */
    private static void clickDrawerButton(Dashboard dashboard, int text) {
        ViewGroup links = dashboard.findViewById(R.id.left_drawer_links);
        for (int i = 0; i < links.getChildCount(); i++) {
            View child = links.getChildAt(i);
            // Every child is cast to Button, so the drawer's link container must hold only
            // buttons. Each button's text is compared with the resource string.
            if (((Button) child).getText().toString().equals(dashboard.getString(text))) {
                child.performClick();
                return;
            }
        }
        // No button with that text fails the test and names the text.
        throw new AssertionError("no drawer button " + dashboard.getString(text));
    }

    /** Opens the settings from the Dashboard's menu item. */
    private static SettingsActivity openSettings(Dashboard dashboard) {
        clickMenu(dashboard, R.id.action_settings);
        return open(dashboard, SettingsActivity.class);
    }

    /** Taps the settings row of the preference with the given key. */
    @SuppressWarnings("deprecation")
    private static void clickPreference(SettingsActivity settings, int key) {
        Preference preference = settings.findPreference(settings.getString(key));
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by identity against the Preference object found by key.
            if (list.getAdapter().getItem(i) == preference) {
                // Clicks a freshly built row view for position i, then idles the looper so the
                // preference's change has run before the caller reads it.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no settings row " + settings.getString(key));
    }

    /** A push for a new message arrives: the manifest's receiver hands it to GcmIntentService. */
    private static void receiveNewMessagePush() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast carries the app's package as its category and the type, subject and
        // content extras that GcmIntentService turns into the notification.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("type", "New Message").putExtra("subject", "Hello").putExtra("content", "A new message"));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver only starts the service. The test checks that it is GcmIntentService and
        // then runs it itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Calling onHandleIntent directly runs the work on the test thread, so the notification
        // exists when this method returns.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
    }
}
