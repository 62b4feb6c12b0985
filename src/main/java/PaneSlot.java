import java.awt.Dimension;
import java.awt.Event;
import java.awt.Scrollbar;

/**
 * A scroll bar of a SplitPanel, horizontal (1) or vertical (2). Moving it posts an
 * action event whose key is the new position, which the SplitPanel hands to its content.
 */
public class PaneSlot extends Scrollbar {

    public int position = 0;

    private Dimension fixedSize;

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
        setValues(position, Math.max(visible, 1), 0, Math.max(total, visible));
        position = getValue();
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
            postEvent(new Event(this, 0, Event.ACTION_EVENT, 0, 0, position, 0));
            return true;
        }
        return super.handleEvent(event);
    }
}
