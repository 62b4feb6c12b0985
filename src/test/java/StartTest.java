/*
 * Starts parts of the program and checks where they stop. The first test runs unnamed.ChatServer
 * in a separate JVM, in a fresh temporary folder with merged output. It expects exit code 1 and an
 * illegal-mode IllegalArgumentException raised by the RandomAccessFile constructor inside
 * ChatServer's constructor. The second test expects AppletHost.main to fail with a layout
 * constraint error thrown from Client.init. The third test calls each listed static String method
 * reflectively and expects an empty result for an empty argument.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Method;
import org.junit.Test;

public class StartTest {

    // The frame of the given class where the exception left the program's own code.
    static String firstFrameOf(Throwable e, String className) {
        // Returns the method name of the innermost frame whose class name matches exactly, or null
        // when there is none.
        for (StackTraceElement frame : e.getStackTrace())
            if (frame.getClassName().equals(className))
                return frame.getMethodName();
        return null;
    }

    @Test
    public void serverStartsInItsFolderAndStopsAtTheHiddenStatusFile() throws Exception {
        File folder = Files.createTempDirectory("server").toFile();
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "unnamed.ChatServer")
                .directory(folder).redirectErrorStream(true).start();
        // Reading to end of stream before waitFor keeps the child from blocking on a full output
        // pipe.
        String output = new String(server.getInputStream().readAllBytes());
        assertEquals(output, 1, server.waitFor());
        // configuration, users, rooms and messages were read before the status file, whose name and mode are hidden
        assertTrue(output, output.contains("java.lang.IllegalArgumentException: Illegal mode \"\""));
        // (?s) lets .* cross lines, and the pattern requires the ChatServer constructor frame on
        // the line right after the RandomAccessFile constructor frame.
        assertTrue(output, output.matches("(?s).*RandomAccessFile.<init>[^\\n]*\\n\\s+at unnamed.ChatServer.<init>.*"));
    }

    @Test
    public void clientHostRunsInitUpToTheFirstHiddenLayoutPosition() throws Exception {
        try {
            AppletHost.main(new String[] {"name=value"});
            fail("the layout positions are hidden");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("cannot add to layout: unknown constraint"));
            // the page's parameters were read before it
            assertEquals("init", firstFrameOf(e, "Client"));
        } finally {
            // Disposing every frame keeps windows opened by init from lingering into later tests.
            for (Frame frame : Frame.getFrames())
                frame.dispose();
        }
    }

    @Test
    public void everyDecoderGivesABlankStringForABlankArgument() throws Exception {
        String[][] decoders = {
            {"ChatPanel", "decryptString"}, {"ListTransferDialog", "decode"}, {"PasswordDialog", "xorChars"},
            {"ColorPickerDialog", "xorChars"}, {"ColorPickerFrame", "decode"}, {"DecoratedFrame", "xorChars"},
            {"InputDialog", "xorChars"}, {"Database", "decodeString"}, {"Client", "decodeString"},
            {"unnamed.ConnectionPool", "decodeString"}, {"unnamed.ChatServer", "decryptString"},
            {"unnamed.ClientAcceptor", "decodeString"}, {"unnamed.ClientHandler", "decodeString"},
            {"unnamed.AsyncLogger", "decodeString"}, {"unnamed.RotatingLogger", "decodeString"},
        };
        for (String[] decoder : decoders) {
            // getDeclaredMethod finds private methods declared on that exact class only. invoke
            // with a null receiver works only for static methods.
            Method method = Class.forName(decoder[0]).getDeclaredMethod(decoder[1], String.class);
            method.setAccessible(true);
            assertEquals(decoder[0], "", method.invoke(null, ""));
        }
    }
}
