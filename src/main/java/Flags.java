/*
 * A fixed-size canvas button. paint fills its colour inset by 3 pixels, or else draws its image
 * scaled to fit. It then centres its text and draws a 3D border that looks pressed while locked. A
 * white inner frame is added only when highlight is set and the mouse is over the button. Entering
 * the button shows its tip in the nearest enclosing TooltipPanel, and leaving hides it there. A
 * release inside an enabled button flips locked for toggle buttons and posts an action event
 * carrying the label.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * The image button of the chat panel. It shows its colour or its image, and its
 * label, or its tip where it has neither image nor label; a click posts an action
 * event with itself as the target, and a toggle button keeps its state in locked.
 */
public class Flags extends Canvas {

    public static boolean flowGuard;
    public static boolean altPath;
    public static boolean state;

    public boolean locked = false;

    private Image image;
    private String label;
    private String tip;
    private boolean toggle;
    private boolean highlight = false;
    private boolean hovered = false;
    private Color color;
    private Dimension fixedSize;

    public Flags(Image image, String label, String tip, boolean toggle, int w, int h) {
        this.image = image;
        this.label = label;
        this.tip = tip;
        this.toggle = toggle;
        fixedSize = new Dimension(w, h);
        resize(fixedSize);
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
        repaint();
    }

    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    public Dimension preferredSize() {
        return fixedSize;
    }

    public Dimension minimumSize() {
        return fixedSize;
    }

    public void paint(Graphics g) {
        int w = size().width;
        int h = size().height;
        // An image that is still loading counts as present; only the ERROR bit hides it. drawImage
        // with this as observer repaints as more of the image arrives.
        boolean hasImage = image != null && (checkImage(image, this) & ImageObserver.ERROR) == 0;
        if (color != null) {
            g.setColor(color);
            g.fillRect(3, 3, w - 6, h - 6);
        } else if (hasImage) {
            g.drawImage(image, 0, 0, w, h, this);
        }
        // The tip stands in only when there is no label, no usable image and no colour. An image
        // or colour with a null label draws no text.
        String text = label != null || hasImage || color != null ? label : tip;
        if (text != null) {
            FontMetrics fm = g.getFontMetrics();
            g.setColor(isEnabled() ? getForeground() : Color.gray);
            g.drawString(text, (w - fm.stringWidth(text)) / 2, (h + fm.getAscent() - fm.getDescent()) / 2);
        }
        g.setColor(getBackground());
        g.draw3DRect(0, 0, w - 1, h - 1, !locked);
        if (highlight && hovered) {
            g.setColor(Color.white);
            g.drawRect(1, 1, w - 3, h - 3);
        }
    }

    public boolean mouseEnter(Event event, int x, int y) {
        hovered = true;
        repaint();
        int px = x;
        int py = y;
        // The loop adds each component's location, up to but not including the TooltipPanel, to
        // turn the mouse point into that panel's coordinates. For example, a point of (5,5) in a
        // button at (10,40), inside a panel at (0,100), gives (15,145), and the tip goes at y 165.
        for (Component c = this; c != null; c = c.getParent()) {
            if (c instanceof TooltipPanel) {
                if (tip != null && tip.length() > 0)
                    ((TooltipPanel) c).showTooltip(this, px, py + 20, tip);
                break;
            }
            px += c.location().x;
            py += c.location().y;
        }
        return true;
    }

    public boolean mouseExit(Event event, int x, int y) {
        hovered = false;
        repaint();
        for (Component c = getParent(); c != null; c = c.getParent()) {
            if (c instanceof TooltipPanel) {
                ((TooltipPanel) c).hideTooltip(this);
                break;
            }
        }
        return true;
    }

    public boolean mouseUp(Event event, int x, int y) {
        // A release dragged outside the bounds, or on a disabled button, neither toggles nor
        // posts.
        if (!isEnabled() || !inside(x, y))
            return true;
        if (toggle) {
            locked = !locked;
            repaint();
        }
        // For a toggle button, locked is already flipped here, so the receiver of the event sees
        // the new state.
        postEvent(new Event(this, Event.ACTION_EVENT, label));
        return true;
    }
}
