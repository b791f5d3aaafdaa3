import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.nio.file.Paths;

/**
 * Brings the content server replacement (stubs/server) up for the test run and down after it,
 * before any test's sandbox starts. Surefire registers it as a JUnit listener.
 */
public class FrameServerListener extends RunListener {
    private final FrameServer server = new FrameServer(Paths.get("stubs", "server", "frames"));

    @Override
    public void testRunStarted(Description description) throws Exception {
        server.start(80, 443);
    }

    @Override
    public void testRunFinished(Result result) {
        server.stop();
    }
}
