/*
 * Starts a stub server on port 8765 from stubs/data.json, finds the app's launcher activity
 * through the package manager and drives it through its lifecycle under Robolectric. It then draws
 * the activity's decor view into a bitmap and writes it as a PNG to target/screenshot.png. The
 * server is stopped in the finally block even if launching or saving fails.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ReplacementServer;

/**
 * The app's start on this machine (Robolectric is its host): starts the replacement server,
 * opens the manifest's launcher activity and saves a screenshot of it. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void launch() throws Exception {
        // Started before the activity is built, so the server is already listening while the
        // activity's lifecycle runs.
        ReplacementServer server = ReplacementServer.start(8765, "stubs/data.json");
        try {
            Context context = RuntimeEnvironment.getApplication();
            // If the manifest declares no launcher activity, this intent is null and the next line
            // throws.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs the lifecycle through resume and makes the activity visible, so the
            // decor view is laid out and has a size.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

            View screen = activity.getWindow().getDecorView();
            // A decor view of zero width or height makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, which is the project root under
            // Maven, and the target directory must already exist.
            File file = new File("target/screenshot.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(launcher.getSimpleName() + " is on screen; screenshot: " + file);
        } finally {
            server.stop();
        }
    }
}
