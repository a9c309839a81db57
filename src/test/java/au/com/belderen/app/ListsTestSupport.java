package au.com.belderen.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.ReplacementServer;

/** Steps shared by the tests of the Merchants and Affiliates screens. */
abstract class ListsTestSupport extends AppTestSupport {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The data file's records, to change and serve(). */
    static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
    }

    /** Restarts the replacement server on the same port with the given data. */
    void serve(JSONObject data) throws Exception {
        // The TemporaryFolder rule deletes this file after the test.
        File file = tmp.newFile();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The old server must stop before the new one takes the same port, which the app under
        // test keeps calling.
        server.stop();
        server = ReplacementServer.start(port(), file.getPath());
    }

    /** Takes the step with the AsyncTasks it starts held back, and returns them for runHeld. */
    static List<Runnable> heldTasks(Runnable step) {
        List<Runnable> held = new ArrayList<>();
        // AsyncTasks executed while this override is in place are added to the list instead of
        // being run.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        try {
            step.run();
        } finally {
            // Restored even if the step throws, so later tests run their tasks normally.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        return held;
    }

    /** Runs the held tasks' background work to its end, then the main looper with what they post. */
    static void runHeld(List<Runnable> held) throws Exception {
        for (Runnable task : held) {
            // Each task runs on its own thread and is joined before the next starts, so tasks run
            // one at a time in the order they were started.
            Thread worker = new Thread(task);
            worker.start();
            worker.join();
            ((Future<?>) task).get(); // what the background work threw fails the test
        }
        // Only after all background work has ended do the results the tasks posted run on the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen of the Dashboard's drawer title, its AsyncTasks added to held instead of run. */
    static <T extends Activity> ActivityController<T> openHolding(Dashboard dashboard, String title, Class<T> type,
            List<Runnable> held) {
        chooseInDrawer(dashboard, title);
        // The Dashboard's drawer choice started the screen; this takes that intent and builds the
        // screen from it.
        ActivityController<T> screen = Robolectric.buildActivity(type, shadowOf(dashboard).getNextStartedActivity());
        // Tasks started while the screen is created, started and resumed are held.
        held.addAll(heldTasks(screen::setup));
        return screen;
    }

    /** The affiliate's key expires: from now on the server refuses it. */
    void keyExpires() throws Exception {
        JSONObject data = data();
        // The app still holds the old key, which the server no longer has.
        data.getJSONArray("accounts").getJSONObject(0).put("apiKey", "expired");
        serve(data);
    }

    /** Serves the data file with the third merchant's name (Urban Threads, listed before Book Nook) empty. */
    void serveAMerchantWithNoName() throws Exception {
        JSONObject data = data();
        data.getJSONArray("merchants").getJSONObject(2).put("Name", "");
        serve(data);
    }
}
