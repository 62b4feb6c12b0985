import java.awt.Color;

/**
 * Takes the message colour chosen in a colour dialog.
 */
public interface ColorListener {

    public void setChatColor(Color color);
}
