/*
 * A canvas that draws three lines: the nick, the room and the user count. Each line is prefixed by
 * a caption from the chat panel's bundle. Nick and room pass through TextUtils.convert with the
 * given mode. Each setter stores its value and repaints.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The Nick / Room / Users box of the chat panel; its captions come from the
 * chat panel's resource bundle.
 */
public class UserList extends Canvas {

    private Client client;
    private String nick;
    private String room = "";
    private String count = "";
    private int mode;

    public UserList(Client client, String nick, int mode) {
        this.client = client;
        this.nick = nick;
        this.mode = mode;
        setFont(new Font(client.fontName, Font.PLAIN, 11));
        setBackground(client.accentColor);
        setForeground(client.textColor);
    }

    public void setTitle(String room) {
        this.room = room;
        repaint();
    }

    public void setCount(String count) {
        this.count = count;
        repaint();
    }

    public void showName(String nick) {
        this.nick = nick;
        repaint();
    }

    public Dimension preferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        // Height fits three font lines plus 4 pixels; with a line height of 13 this gives 43.
        return new Dimension(160, 3 * fm.getHeight() + 4);
    }

    public void paint(Graphics g) {
        // The captions need the chat panel's bundle, so the box stays blank until client.chatPanel
        // is set.
        if (client.chatPanel == null)
            return;
        FontMetrics fm = g.getFontMetrics();
        int y = fm.getAscent() + 2;
        g.drawString(client.chatPanel.bundle.getString("InfoPanelNick") + " " + TextUtils.convert(nick, mode), 4, y);
        y += fm.getHeight();
        g.drawString(client.chatPanel.bundle.getString("InfoPanelRoom") + " " + TextUtils.convert(room, mode), 4, y);
        y += fm.getHeight();
        g.drawString(client.chatPanel.bundle.getString("InfoPanelUsers") + " " + count, 4, y);
    }
}
