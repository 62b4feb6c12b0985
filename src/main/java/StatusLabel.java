/*
 * Draws a caption on a yellow box with a black border.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

public class StatusLabel extends Canvas {
  protected String caption;

  public void setCaption(String s) {
    caption= s;
  }
  public void paint(Graphics g) {
    // One less than the size, so the border outline stays inside the canvas.
    int w= size().width - 1;
    int h= size().height - 1;
    
    g.setColor(Color.yellow);
    g.fillRect(0, 0, w, h);
    
    g.setColor(Color.black);
    g.drawRect(0, 0, w, h);
    
    g.drawString(caption, 4, h - 3);
  }
}
