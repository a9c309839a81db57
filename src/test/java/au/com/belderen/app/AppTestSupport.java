package au.com.belderen.app;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import au.com.belderen.data.RequestItem;
import au.com.belderen.data.ResponseItem;
import au.com.belderen.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.ReplacementServer;

/**
 * Shared steps of the app's tests: the replacement server with fresh data for each test, signing
 * in as a user does, the drawer, menus and network as a user meets them, and running the main
 * looper while background tasks talk to the server.
 */
public abstract class AppTestSupport {

    /**
     * Credentials that the stub data file accepts; signIn picks the pair by role.
     */
    protected static final String AFFILIATE_KEY = "aff-101-k3y";
    protected static final String AFFILIATE_SECRET = "aff-101-s3cret";
    protected static final String MERCHANT_KEY = "mer-201-k3y";
    protected static final String MERCHANT_SECRET = "mer-201-s3cret";

    protected ReplacementServer server;

    @Before
    public void startServer() throws IOException {
        // A fresh server from stubs/data.json for each test, so data that one test serves does not
        // reach the next.
        server = ReplacementServer.start(port(), "stubs/data.json");
    }

    /** The port that the app's own URL settings name. */
    protected static int port() {
        // Takes the port from the app's own URL resource, so the server listens where the app
        // sends its requests.
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.apiAfillDashboard)).getPort();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Fills in and submits the sign-in screen; returns it (it finishes once signed in). */
    protected static LoginActivity submitLogin(String apiKey, String secret, boolean merchant) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.apiKey)).setText(apiKey);
        ((EditText) login.findViewById(R.id.secret)).setText(secret);
        ((RadioButton) login.findViewById(merchant ? R.id.merchant : R.id.affiliate)).setChecked(true);
        login.findViewById(R.id.signIn).performClick();
        return login;
    }

    /** Signs in as the data file's affiliate or merchant and returns the Dashboard it opens. */
    protected static Dashboard signIn(boolean merchant) {
        LoginActivity login = merchant ? submitLogin(MERCHANT_KEY, MERCHANT_SECRET, true)
                : submitLogin(AFFILIATE_KEY, AFFILIATE_SECRET, false);
        // Waiting for the sign-in screen to finish marks the end of the sign-in request, without a
        // fixed sleep.
        await(login::isFinishing);
        return open(login, Dashboard.class);
    }

    /** Creates and shows the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with the intent that was actually started when nothing started or another screen
        // started.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        // setup() runs create, start and resume with the started intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds or 20 seconds have passed. */
    protected static void await(BooleanSupplier done) {
        // Background tasks run on real threads, so the looper is idled in a loop with 10 ms sleeps
        // until a 20000 ms deadline.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs any work posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the Dashboard's drawer and taps the row with this title. */
    protected static void chooseInDrawer(Dashboard dashboard, String title) {
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        // Lets the drawer finish opening before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView drawer = dashboard.findViewById(R.id.left_drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Every drawer item must be a menuParent; the first whose title matches exactly is
            // clicked, and a missing title fails the test.
            if (((menuParent) drawer.getItemAtPosition(i)).getTitle().equals(title)) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, drawer.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no drawer title " + title);
    }

    /** Taps the drawer row with this title and creates the screen it starts. */
    protected static <T extends Activity> T openFromDrawer(Dashboard dashboard, String title, Class<T> type) {
        chooseInDrawer(dashboard, title);
        return open(dashboard, type);
    }

    /**
     * The screen's options menu. Robolectric keeps it only for screens that call super in
     * onCreateOptionsMenu; for the others it is built by the screen's own onCreateOptionsMenu.
     */
    protected static Menu menu(Activity screen) {
        // Idles first so that a menu invalidated by the last step has been rebuilt.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(screen).getOptionsMenu();
        if (menu == null) {
            // PopupMenu only supplies an empty Menu for the screen to inflate into.
            menu = new PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
            // onCreateOptionsMenu must return true, or the menu would not be shown.
            assertTrue(screen.onCreateOptionsMenu(menu));
        }
        return menu;
    }

    /** Taps an item of the screen's options menu: its android:onClick handler runs. */
    protected static void clickMenu(Activity screen, int id) {
        // performIdentifierAction returns false when no item has this id or nothing handles it.
        assertTrue(menu(screen).performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the device on wifi, on mobile data or (any other type) offline. */
    protected static void setNetwork(int type) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo active = null;
        // Wifi and mobile both get a NetworkInfo, and only the matching type is connected; any
        // other type leaves both disconnected.
        for (int t : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(t == type ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, t, 0, true, t == type);
            cm.setNetworkInfo(t, info);
            active = t == type ? info : active;
        }
        // A null active network is how the app sees being offline.
        cm.setActiveNetworkInfo(active);
    }

    /** On wifi, where every fetch is allowed. */
    protected static void onWifi() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /** No network at all. */
    protected static void offline() {
        // -1 matches neither wifi nor mobile.
        setNetwork(-1);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The server's answer to a GET of one of the app's URLs (a string resource), plus a path, for the key. */
    protected static ResponseItem serverGet(int url, String path, String apiKey) throws Exception {
        RequestItem request = new RequestItem();
        // The path goes before ?apiKey, so it must not carry its own query.
        request.setUrl(RuntimeEnvironment.getApplication().getString(url) + path + "?apiKey=" + apiKey);
        return Utils.httpGET(request);
    }

    /** The merchant sends the affiliate a message, straight to the server: one more unread message. */
    protected static void merchantSendsToAffiliate(String subject) throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.apiMerchSentMessages) + "?apiKey=" + MERCHANT_KEY;
        List<String> params = new ArrayList<>();
        params.add("apiKey=" + MERCHANT_KEY);
        RequestItem request = new RequestItem();
        // The signature is computed over POST, the URL that already holds apiKey, the secret and
        // the apiKey parameter, then appended as the last parameter.
        request.setUrl(url + "&signature=" + Utils.sha1("POST", url, MERCHANT_SECRET, params));
        request.setContent(new JSONObject().put("Recipients", new JSONArray().put(new JSONObject().put("Id", 101)))
                .put("Subject", subject).put("Body", "Hello").toString());
        // 201 means the message was created; any other code fails the test here, before the app is
        // involved.
        assertEquals(201, Utils.httpPOST(request).getResponseCode());
    }

    /** The stored key is one that the server doesn't know. */
    protected static void revokeKey() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the next request already reads the revoked key.
        app.getSharedPreferences(app.getString(R.string.user_login), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.user_apikey), "revoked").commit();
    }
}
