/**
 * Text conversion of the right-to-left language modes 1 and 2. The AWT of this
 * runtime (drawString and TextArea) lays out right-to-left text itself, so text
 * put into visual order here would be shown reversed: in every mode the text
 * keeps its logical order.
 */
public class TextUtils {

    public static String convert(String text, int mode) {
        return text;
    }

    // The text of mode 2, which may hold several lines.
    public static String convertForDisplay(String text) {
        return text;
    }
}
