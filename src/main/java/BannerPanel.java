/*
 * Scrolls the client's banner text leftward across a canvas, using the client's font name, accent
 * colour and text colour. start launches one daemon thread, and only for non-empty text; the
 * thread adds 2 to offset and repaints every 50 ms until it is interrupted, and paint turns offset
 * into the text's x position.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Scrolls the page's banner text from right to left.
 */
public class BannerPanel extends Canvas implements Runnable {

    private String text;
    private Thread thread;
    private int offset = 0;

    public BannerPanel(Client client) {
        text = client.bannerText;
        setFont(new Font(client.fontName, Font.BOLD, 14));
        setBackground(client.accentColor);
        setForeground(client.textColor);
    }

    public void start() {
        if (thread == null && text.length() > 0) {
            thread = new Thread(this);
            thread.setDaemon(true);
            thread.start();
        }
    }

    public void run() {
        while (true) {
            offset += 2;
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public Dimension preferredSize() {
        return new Dimension(300, 60);
    }

    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        int w = size().width;
        int span = w + fm.stringWidth(text);
        // The x position wraps modulo the width plus the text width. With a width of 300 and a
        // text width of 100, offset 0 draws at x 300, just past the right edge, and offset 398
        // draws at x -98; offset 400 starts the text again at 300.
        g.drawString(text, w - offset % span, (size().height + fm.getAscent() - fm.getDescent()) / 2);
    }
}
