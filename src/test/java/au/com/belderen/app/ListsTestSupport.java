package au.com.belderen.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

/** Steps shared by the tests of the Merchants and Affiliates screens. */
abstract class ListsTestSupport extends AppTestSupport {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Chooses a title in the Dashboard's drawer. */
    static void chooseInDrawer(Dashboard dashboard, String title) {
        ListView drawer = dashboard.findViewById(R.id.left_drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((menuParent) drawer.getItemAtPosition(i)).getTitle().equals(title)) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            }
        }
    }

    /** The options menu as the screen's fragments filled it. */
    static Menu menu(Activity screen) {
        return shadowOf(screen).getOptionsMenu();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(false);
    }

    /** The data file's records, to change and serve(). */
    static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
    }

    /** Restarts the replacement server on the same port with the given data. */
    void serve(JSONObject data) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.apiAfillDashboard)).getPort();
        server = ReplacementServer.start(port, file.getPath());
    }
}
