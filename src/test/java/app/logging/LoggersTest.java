/*
 * Tests FileLogger, StdoutLogger and StderrLogger. capture redirects System.out or System.err into
 * a buffer only while the action runs. FileLogger must append timestamped lines to a file named
 * after today's date. StdoutLogger starts at the error level and drops info lines until it is set
 * to debug. StderrLogger prints a message followed by a stack trace. setLevelByName must ignore
 * "debug", while the blank name silences all output.
 */
package app.logging;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Timestamp;
import org.junit.Test;

public class LoggersTest {

    @Test
    public void fileLoggerWritesToTheDaysFileInItsFolder() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        FileLogger logger = new FileLogger();
        logger.setBaseDir(dir.getPath());
        logger.log("a user came in");
        logger.log("a user left");
        // Timestamp.toString begins with yyyy-mm-dd, so the first ten characters are the date that
        // names the file.
        String day = new Timestamp(System.currentTimeMillis()).toString().substring(0, 10);
        String text = new String(Files.readAllBytes(new File(dir, day).toPath()));
        assertTrue(text, text.matches(day + " \\d\\d:\\d\\d:\\d\\d a user came in\n" + day + " \\d\\d:\\d\\d:\\d\\d a user left\n"));
    }

    /**
     * The finally block restores the saved stream even when the action throws, so later tests
     * print normally.
     */
    private static String capture(boolean err, Runnable action) {
        PrintStream saved = err ? System.err : System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (err)
            System.setErr(new PrintStream(bytes, true));
        else
            System.setOut(new PrintStream(bytes, true));
        try {
            action.run();
        } finally {
            if (err)
                System.setErr(saved);
            else
                System.setOut(saved);
        }
        return bytes.toString();
    }

    @Test
    public void consoleLoggersLogByLevel() {
        StdoutLogger out = new StdoutLogger();
        assertEquals(Logger.LEVEL_ERROR, out.getLevel());
        // Both calls run under one capture, and only the error-level line may appear.
        assertEquals("an error\n", capture(false, () -> {
            out.logAtLevel("an error", Logger.LEVEL_ERROR);
            out.logAtLevel("some info", Logger.LEVEL_INFO);
        }));
        out.setLevel(Logger.LEVEL_DEBUG);
        assertEquals("some info\n", capture(false, () -> out.logAtLevel("some info", Logger.LEVEL_INFO)));

        StderrLogger err = new StderrLogger();
        String trace = capture(true, () -> err.logThrowable("it failed", new IllegalStateException("boom")));
        assertTrue(trace, trace.startsWith("it failed\njava.lang.IllegalStateException: boom\n\tat "));
    }

    @Test
    public void levelNamesAreHiddenSoOnlyTheBlankNameSetsALevel() {
        StdoutLogger out = new StdoutLogger();
        out.setLevelByName("debug");
        assertEquals(Logger.LEVEL_ERROR, out.getLevel());
        // After this call, even an error-level message prints nothing.
        out.setLevelByName("");
        assertEquals(Logger.LEVEL_NONE, out.getLevel());
        assertEquals("", capture(false, () -> out.logAtLevel("an error", Logger.LEVEL_ERROR)));
    }
}
