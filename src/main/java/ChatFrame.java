import java.awt.Event;
import java.awt.Frame;

/**
 * The floating window of the chat panel; closing it posts event 10015 to the
 * panel, which docks it back into the page.
 */
public class ChatFrame extends Frame {

    private ChatPanel chatPanel;

    public ChatFrame(String title, ChatPanel chatPanel) {
        super(title);
        this.chatPanel = chatPanel;
    }

    public boolean handleEvent(Event event) {
        if (event.id == Event.WINDOW_DESTROY) {
            chatPanel.postEvent(new Event(chatPanel, 10015, null));
            return true;
        }
        return super.handleEvent(event);
    }
}
