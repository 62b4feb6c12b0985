import java.awt.Dimension;
import java.awt.Event;
import java.awt.Scrollbar;

/**
 * A scroll bar of a SplitPanel, horizontal (1) or vertical (2). It runs in the steps
 * that setLimits gives; moving it posts an action event whose key is the pixel offset
 * that its place stands for in the extent that setExtent gives, which the SplitPanel
 * hands to its content.
 */
public class PaneSlot extends Scrollbar {

    public int position = 0;

    private Dimension fixedSize;

    private int total, visible;

    public PaneSlot(int which, SplitPanel panel, int w, int h) {
        super(which == 1 ? Scrollbar.HORIZONTAL : Scrollbar.VERTICAL);
        fixedSize = new Dimension(w, h);
        resize(fixedSize);
    }

    public void setLimits(int pos, int max, int visible) {
        position = Math.max(0, Math.min(pos, max));
        setValues(position, visible, 0, Math.max(max, 0) + visible);
    }

    public void setExtent(int total, int visible) {
        this.total = total;
        this.visible = visible;
    }

    public void setPosition(int pos) {
        setValue(pos);
        position = getValue();
    }

    public Dimension preferredSize() {
        return fixedSize;
    }

    public Dimension minimumSize() {
        return fixedSize;
    }

    public boolean handleEvent(Event event) {
        if (event.target == this && event.id >= Event.SCROLL_LINE_UP && event.id <= Event.SCROLL_END) {
            position = getValue();
            int steps = getMaximum() - getVisibleAmount();
            int offset = steps > 0 ? position * Math.max(total - visible, 0) / steps : 0;
            postEvent(new Event(this, 0, Event.ACTION_EVENT, 0, 0, offset, 0));
            return true;
        }
        return super.handleEvent(event);
    }
}
