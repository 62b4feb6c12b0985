/*
 * waitFor polls a condition up to 100 times at 100 ms intervals and then asserts it, giving
 * background writers about ten seconds. read treats a missing or unreadable file as empty. The
 * AsyncLogger test uses a PrintWriter that records close, and checks queued lines, disabling and
 * shutdown. The RotatingLogger tests grow a file past its limit and create the folder only after
 * logging.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.file.Files;
import org.junit.Test;

public class LoggersTest {

    static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // The loop stops as soon as the condition holds. The final assert fails the test if it
        // never does.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    static String read(File file) {
        try {
            // Returning an empty string for a missing file lets waitFor poll before the logger has
            // created it.
            return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void asyncLoggerWritesQueuedLinesAndStopsOnShutdown() throws Exception {
        StringWriter text = new StringWriter();
        boolean[] closed = {false};
        // The subclass records close so the test can tell that shutdown closed the writer.
        PrintWriter writer = new PrintWriter(text) {
            public void close() {
                closed[0] = true;
                super.close();
            }
        };
        AsyncLogger logger = new AsyncLogger(writer);
        logger.log("first line");
        logger.log(new IllegalStateException("boom"));
        waitFor(() -> text.toString().contains("IllegalStateException: boom"));
        assertTrue(text.toString().contains(" first line"));

        logger.setEnabled(false);
        logger.log("not queued");
        logger.setEnabled(true);
        logger.log("queued again");
        waitFor(() -> text.toString().contains("queued again"));
        // This is checked only after the later line has been written.
        assertFalse(text.toString().contains("not queued"));

        logger.shutdown();
        logger.join(5000);
        assertFalse(logger.isAlive());
        assertTrue(closed[0]);
    }

    @Test
    public void rotatingLoggerGoesOnInTheNextFilePastItsSizeLimit() throws Exception {
        File dir = Files.createTempDirectory("rotating").toFile();
        File first = new File(dir, "chat.log");
        RotatingLogger logger = new RotatingLogger(first.getPath());
        logger.append2("first line");
        waitFor(() -> read(first).contains("first line\n"));

        try (RandomAccessFile file = new RandomAccessFile(first, "rw")) {
            // Growing the file to 10000001 bytes pushes it past the logger's size limit without
            // writing through the logger.
            file.setLength(10000001);
        }
        File next = new File(dir, "chat.log1");
        waitFor(next::exists);
        logger.append2("second line");
        waitFor(() -> read(next).contains("second line\n"));
        assertFalse(read(first).contains("second line"));
    }

    @Test
    public void rotatingLoggerKeepsLinesUntilItsFileCanBeOpened() throws Exception {
        File dir = new File(Files.createTempDirectory("rotating").toFile(), "later");
        File file = new File(dir, "chat.log");
        RotatingLogger logger = new RotatingLogger(file.getPath());
        // The folder does not exist yet when this line is logged; it is made just after.
        logger.append2("kept line");
        dir.mkdir();
        waitFor(() -> read(file).contains("kept line\n"));
    }
}
