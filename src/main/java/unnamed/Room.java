package unnamed;

import java.util.Date;
import java.util.Vector;

/**
 * A chat room: its name, label, port, open and private flags, and its members, the ClientHandler
 * objects held in a Vector. Its methods add, find and remove members, send messages to all of
 * them, build roster strings and close the sockets of members connected too long. Only
 * sendToMembers locks the Room itself; the other methods rely on the Vector's locking of each
 * single call.
 */
final class Room {
    private String name;
    private String label;

    private int    port;
    private Vector members;

    private boolean open;
    private boolean privateRoom;

    /**
     * Rooms start closed and empty; the Vector begins with room for 10 members and grows as
     * needed.
     */
    public Room(ChatServer ignore, String roomName, int assignedPort, String roomLabel, boolean isPrivate) {
        port = assignedPort;
        open = false;
        name = roomName;
        members = new Vector(10);
        privateRoom = isPrivate;
        label = roomLabel;
    }

    public boolean isPrivate() {
        return privateRoom;
    }

    public String getLabel() {
        return label;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int value) {
        port = value;
    }

    /**
     * Returns one of two decoded labels, chosen by the private flag.
     */
    public String getType() {
        return privateRoom ? decode("") : decode("");
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean isOpen) {
        open = isOpen;
    }

    public String getName() {
        return name;
    }

    public int getMemberCount() {
        return members.size();
    }

    /**
     * Appends each member's name and level with decoded separators, guessing 20 characters per
     * member for the buffer size. The first member is written before the loop so that separators
     * fall only between entries. While ConnectionPool.skipChecks is set, nothing is appended.
     */
    public String describeMembers() {
        StringBuffer roster;
        int start;

        roster = new StringBuffer(members.size() * 20);

        start = 0;
        if (!ConnectionPool.skipChecks) {
            if (members.size() > 0) {
                roster.append(((ClientHandler) members.elementAt(0)).getUserName());
                roster.append("");
                roster.append(((ClientHandler) members.elementAt(0)).getLevel());
                start = 1;
            }
        }

        for (int i = start; i < members.size(); ++i) {
            if (!ConnectionPool.skipChecks) {
                roster.append("").append(((ClientHandler) members.elementAt(i)).getUserName());
                roster.append("");
                roster.append(((ClientHandler) members.elementAt(i)).getLevel());
            }
        }
        return roster.toString();
    }

    /**
     * Names only, joined by a decoded separator; for an empty room the result has no names.
     */
    public String listMembers() {
        StringBuffer roster;

        roster = new StringBuffer(members.size() * 20);

        if (members.size() > 0) {
            roster.append(((ClientHandler) members.elementAt(0)).getUserName());
            for (int i = 1; i < members.size(); ++i) {
                roster.append(decode("")).append(((ClientHandler) members.elementAt(i)).getUserName());
            }
        }

        return roster.toString();
    }

    /**
     * Inactive handlers are skipped without notice. Duplicates are not checked, so a handler added
     * twice is listed twice, and removeMember removes only its first entry.
     */
    void addMember(ClientHandler member) {
      if (member.isActive()) {
        members.addElement(member);
      }
    }

    public boolean hasMember(ClientHandler member) {
        if (members.contains(member)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false and leaves the handler alone when it is not a member. Otherwise destroy is
     * tried first, and any exception is ignored so the handler is still removed.
     */
    boolean removeAndDestroy(ClientHandler member) {
        if (members.contains(member)) {
            try { member.destroy(); } catch (Exception ignoreBecauseWereDone) {}
            members.removeElement(member);
            return true;
        }
        return false;
    }

    boolean removeMember(ClientHandler member) {
        if (members.removeElement(member)) {
            return true;
        }
        return false;
    }

    /**
     * An exception from one member is swallowed so the rest still receive the message.
     */
    public synchronized void sendToMembers(int code, String message) {
        for (int i = 0; i < members.size(); ++i) {
            try {
                ((ClientHandler) members.elementAt(i)).sendCoded(code, message);
            } catch (Exception keepRunningEvenIfOneClientFaults) {}
        }
    }

    /**
     * Unlike sendToMembers, an exception from one member ends the loop, and later members get
     * nothing.
     */
    public void sendToAll(final String message) {
        for (int i = 0; i < members.size(); ++i) {
            ((ClientHandler) members.elementAt(i)).sendMessage(message);
        }
    }

    public void pingMembers() {
        for (int i = 0; i < members.size(); ++i) {
            ((ClientHandler) members.elementAt(i)).flush();
        }
    }

    /**
     * Exact, case-sensitive match on the user name; the first match wins.
     */
    public boolean hasMemberNamed(String name) {
        for (int i = 0; i < members.size(); ++i) {
            if (((ClientHandler) members.elementAt(i)).getUserName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public ClientHandler findMember(String name) {
        for (int i = 0; i < members.size(); ++i) {
            if (((ClientHandler) members.elementAt(i)).getUserName().equals(name)) {
                return (ClientHandler) members.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Example: with members A (dead) and B, removing A at index 0 moves B to index 0; the
     * decrement and then the loop's increment check index 0 again.
     */
    public void removeDeadMembers() {
        for (int i = 0; i < members.size(); ++i) {
            if (!((ClientHandler) members.elementAt(i)).isAlive()) {
                members.removeElementAt(i);
                // the next member has moved into this slot
                i--;
            }
        }
    }

    /**
     * Closes the socket of each member connected for more than 300000 ms: a connect time of 0 with
     * now at 300001 is closed, while now at 300000 is not. The handlers stay in the list.
     */
    public void removeIdle(long now, Date d )
    {
      for (int i = 0; i < members.size(); ++i) {
        ClientHandler ch = ((ClientHandler) members.elementAt(i));
        if (now - ch.getConnectTime() > 300000L) {
          try {
            ch.socket.close();
          }
          catch (Exception ex )
          {
            // A failed close is printed, and the loop moves on to the next member.
            System.out.println(decode("") + ex);
          }
        }
      }
    }

    // XOR-decodes a string with a five-value repeating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: {
                    mask = 27;
                    break;
                }
                case 1: {
                    mask = 34;
                    break;
                }
                case 2: {
                    mask = 13;
                    break;
                }
                case 3: {
                    mask = 39;
                    break;
                }
                default: {
                    mask = 126;
                    break;
                }
            }

            chars[i] = (char) (chars[i] ^ mask);
        }

        return new String(chars);
    }
}
