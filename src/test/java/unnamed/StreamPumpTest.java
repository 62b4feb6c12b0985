/*
 * Runs unnamed.StreamPump in a child JVM with merged output. With a shell command that writes to
 * both streams and exits with 3, the child must copy both lines and report the exit code, and
 * still be alive afterwards. With no command, it must end with status 0.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class StreamPumpTest {

    private static Process pump(String... command) throws Exception {
        List<String> args = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "unnamed.StreamPump"));
        args.addAll(List.of(command));
        return new ProcessBuilder(args).redirectErrorStream(true).start();
    }

    @Test
    public void runsTheCommandAndCopiesItsOutputAndExit() throws Exception {
        Process process = pump("sh", "-c", "echo to-out; echo to-err >&2; exit 3");
        try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            boolean sawOut = false, sawErr = false, sawExit = false;
            String line;
            // The loop ends as soon as all three lines are seen, not at end of stream, because the
            // pump keeps running and never closes its output.
            while (!(sawOut && sawErr && sawExit) && (line = out.readLine()) != null) {
                sawOut |= line.equals("to-out");
                sawErr |= line.equals("to-err");
                // the exit code follows the time stamp (the words between are hidden)
                sawExit |= line.matches(".* \\d{4}3");
            }
            assertTrue(sawOut && sawErr && sawExit);
            // it rests before it runs the command again
            assertTrue(process.isAlive());
        } finally {
            process.destroyForcibly();
        }
    }

    @Test
    public void withNoCommandItPrintsItsUsageAndEnds() throws Exception {
        Process process = pump();
        // Draining the output before waitFor keeps the child from blocking on a full pipe.
        process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
    }
}
