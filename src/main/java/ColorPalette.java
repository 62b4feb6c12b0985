/*
 * Holds named colours as public static fields: three AWT constants and seven custom RGB mixes that
 * any code can read or reassign.
 */
import java.awt.Color;

public class ColorPalette {

    public static Color black = Color.black;
    public static Color blue = Color.blue;
    public static Color red = Color.red;
    /**
     * A darker green than Color.green, which is 0,255,0.
     */
    public static Color green = new Color( 0, 138, 0 );
    public static Color orchid = new Color( 190, 101, 203 );
    public static Color rose = new Color( 214, 114, 166 );
    public static Color brown = new Color( 135, 77, 8 );
    public static Color plum = new Color( 130, 50, 176 );
    public static Color amber = new Color( 240, 145, 50 );
    public static Color raspberry = new Color( 227, 49, 124 );

}
