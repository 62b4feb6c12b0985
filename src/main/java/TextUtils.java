import java.text.Bidi;
import java.util.StringTokenizer;

/**
 * Text conversion of the right-to-left language modes 1 and 2: AWT draws text
 * from left to right, so text is put into its visual order first. Mode 0 passes
 * text through unchanged.
 */
public class TextUtils {

    public static String convert(String text, int mode) {
        if (mode == 0 || text == null || text.length() == 0)
            return text;
        Bidi bidi = new Bidi(text, Bidi.DIRECTION_DEFAULT_RIGHT_TO_LEFT);
        int count = bidi.getRunCount();
        byte[] levels = new byte[count];
        Integer[] runs = new Integer[count];
        for (int i = 0; i < count; i++) {
            levels[i] = (byte) bidi.getRunLevel(i);
            runs[i] = Integer.valueOf(i);
        }
        Bidi.reorderVisually(levels, 0, runs, 0, count);
        StringBuffer visual = new StringBuffer(text.length());
        for (int i = 0; i < count; i++) {
            int run = runs[i].intValue();
            StringBuffer part = new StringBuffer(text.substring(bidi.getRunStart(run), bidi.getRunLimit(run)));
            visual.append((levels[run] & 1) == 1 ? part.reverse() : part);
        }
        return visual.toString();
    }

    // Converts a text of mode 2 line by line, keeping its line ends.
    public static String convertForDisplay(String text) {
        StringBuffer visual = new StringBuffer(text.length());
        StringTokenizer lines = new StringTokenizer(text, "\n", true);
        while (lines.hasMoreTokens()) {
            String line = lines.nextToken();
            visual.append(line.equals("\n") ? line : convert(line, 2));
        }
        return visual.toString();
    }
}
