/*
 * A plain record of public fields for an entry: caption, host, user and password strings, counters
 * and a bounding rectangle.
 */
import java.awt.Rectangle;

class ServerInfo {

    /**
     * caption, userName and info start empty, while realName, password, hostName and bounds start
     * null.
     */
    ServerInfo() {

        caption         = "";
        realName        = null;
        password        = null;
        count           = 0;
        maxLength       = 0;
        state           = 0;
        order           = 0;
        userName        = "";
        lineCount       = 0;
        info            = "";
        bounds          = null;
        flags           = 0;

    }

    public String caption, hostName, userName, realName, password, info;
    public int    style, state, count, maxLength, lineCount, order;
    public int    flags, level, index, width;
    public Rectangle bounds;

}
