import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.nio.file.Paths;
import java.security.Security;

/**
 * Brings the content server replacement (stubs/server) up for the test run and down after it,
 * before any test's sandbox starts. Surefire registers it as a JUnit listener.
 */
public class FrameServerListener extends RunListener {
    /** The running replacement; a test stops and restarts it to see the app with no server. */
    public static FrameServer server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        // A tab that closes cancels its task and interrupts a lookup that may be reading the hosts
        // file; that failure must not be cached for the tests after it.
        Security.setProperty("networkaddress.cache.negative.ttl", "0");
        server = new FrameServer(Paths.get("stubs", "server", "frames"));
        server.start(80, 443);
    }

    @Override
    public void testRunFinished(Result result) {
        server.stop();
    }
}
