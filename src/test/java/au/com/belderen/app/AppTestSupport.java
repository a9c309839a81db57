package au.com.belderen.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

/**
 * Shared steps of the app's tests: the replacement server with fresh data for each test, signing
 * in as a user does, and running the main looper while background tasks talk to the server.
 */
public abstract class AppTestSupport {

    protected static final String AFFILIATE_KEY = "aff-101-k3y";
    protected static final String AFFILIATE_SECRET = "aff-101-s3cret";
    protected static final String MERCHANT_KEY = "mer-201-k3y";
    protected static final String MERCHANT_SECRET = "mer-201-s3cret";

    protected ReplacementServer server;

    @Before
    public void startServer() throws IOException {
        // the port that the app's own URL settings name
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.apiAfillDashboard)).getPort();
        server = ReplacementServer.start(port, "stubs/data.json");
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
        await(login::isFinishing);
        return open(login, Dashboard.class);
    }

    /** Creates and shows the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds or 20 seconds have passed. */
    protected static void await(BooleanSupplier done) {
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
        shadowOf(Looper.getMainLooper()).idle();
    }
}
