package jalberix.happynewyear.videostatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The stand-in services from stubs/ for the tests, and a wait for the app's background fetches. */
final class TestServer {
    static final Path STUBS = Paths.get("stubs");
    private static StubServer server;

    /** Serves the data under root, with fresh counts, in place of any earlier server. */
    static StubServer restart(Path root) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(root);
        return server;
    }

    /**
     * Waits for the app's AsyncTasks, which run one after another on AsyncTask's serial executor,
     * then runs their onPostExecute and the frames that follow on the main looper.
     */
    static void awaitFetches() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
