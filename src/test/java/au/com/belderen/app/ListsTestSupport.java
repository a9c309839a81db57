package au.com.belderen.app;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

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
        File file = tmp.newFile();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = ReplacementServer.start(port(), file.getPath());
    }
}
