/*
 * Runs a multi-room chat server around one shared instance. The constructor reads configuration,
 * banned hosts, rooms and stored messages from files, checks a key file against the local address
 * (which may lower the connection limit), then opens the status file and logger, starts a
 * ClientAcceptor on the port and, if enabled, a database pool. Client lines of the form
 * number-colon-data reach handleCommand, which routes them by number range to login, query,
 * message or admin handlers. These handlers share the rooms Vector, the sessions table keyed by
 * user name and the two ban tables. main then keeps the start-up thread in runMaintenance, which
 * every two minutes expires bans, logs a timestamp and asks each room to drop idle members.
 */
package unnamed;

import app.logging.FileLogger;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.Socket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * main keeps a single instance in the static instance field, and ClientAcceptor, ClientHandler and
 * Room objects receive it through their constructors.
 */
public final class ChatServer {
    /**
     * The constructor sets this to 5347 before loadConfig runs, so a configured value replaces it;
     * a configured value that does not parse falls back to 5347 again.
     */
    protected static int port;
    /**
     * writeStatus always seeks to offset 0 before writing, so the start of this file holds the
     * most recently written user count, even though the constructor first positions it at the end.
     */
    private RandomAccessFile statusFile;

    private String serverName;
    private int counter;
    private boolean testMode = false;
    private ClientAcceptor listener;
    /**
     * Holds Room objects in load order; the constructor makes the first element the default room,
     * and lookups otherwise go by name or by the number Room reports through getPort.
     */
    private Vector rooms;
    private String hostName;
    /**
     * Filled from five separate configuration labels; the operator-login admin command grants
     * operator rights when its argument equals any element.
     */
    private Vector operators;
    private String ownerName;
    private String defaultRoomName;
    /**
     * Lines loaded at start-up; query 380 replays them to a client, one coded reply per element,
     * in load order.
     */
    private Vector messages;
    /**
     * This field and the two below are overwritten for each room by the member-listing admin
     * command, so after its loop they describe the last room in the Vector.
     */
    private int lastMemberCount = 1;

    private String lastMemberList = "";
    private String lastRoomName = "";

    /**
     * main sets this to the thread that runs runMaintenance; shutdown and finalize stop that
     * thread.
     */
    private Thread mainThread = null;

    /**
     * Only a configuration line can set this, and only to true; when true, login checks the name
     * and password against the database pool built in the constructor.
     */
    public boolean sqlEnabled = false;
    /**
     * acceptClient compares it with the logged-in count plus one; checkLicense lowers it to at
     * most 10 when the key does not match.
     */
    private int maxConnections = 10;
    /**
     * checkLicense appends this to the address prefix before hashing and resets it to 10 when the
     * key does not match.
     */
    private int salt = 10;
    private static String keyFile = decryptString("");
    private String serverTitle = decryptString("");
    /**
     * Starts at 1; loadRooms adds one per room line and subtracts one when done, and createRoom
     * gives a new room the number roomCount + 1.
     */
    private int roomCount = 1;
    private boolean showDetails = false;
    private String dbHost = decryptString("");
    private String dbPassword = "";
    private File logFile;

    private String dbUser = decryptString("");
    private String dbUrl = decryptString("");
    /**
     * Holds the flag parsed by the most recent create-room command until it is passed to
     * createRoom.
     */
    private boolean silent;
    /**
     * runMaintenance opens this before its loop starts; logTimestamp reads logFile and writes
     * through this writer, so logTimestamp depends on runMaintenance having run first.
     */
    private FileWriter logWriter;

    private String welcome = decryptString("");
    private String prefix = decryptString("");

    private static int instanceCount;

    /**
     * Created in the constructor; if that throws, a message is printed and the field stays null,
     * and logLine calls it without a check.
     */
    public FileLogger logger = null;

    /**
     * Set from configuration: true makes loadConfig use the readUTF-based room and message
     * loaders, false the line-based ones.
     */
    private boolean useFileStore = false;
    /**
     * Settles a name clash at login: true logs the older session out and admits the new one, false
     * refuses the new one; false also enables the rename command and one extra help line.
     */
    private boolean allowDuplicate = false;
    /**
     * loadRooms sets this to the room whose name equals defaultRoomName at that moment.
     */
    private Room lobby;

    /**
     * Maps each logged-in user name to the level text sent at login; its size is the user count
     * used for capacity and the status file, and findUserSession needs a key here before it
     * searches any room.
     */
    public Hashtable sessions;

    private static final boolean DEBUG_FLAG = false;

    protected static final boolean SHOW_BANNER = true;
    private static final String tag;

    private static ChatServer instance;
    private static String startArg;
    private static boolean standaloneMode;

    private static final boolean TRACE_ENABLED = false;

    private ConnectionPool database;

    /**
     * Session objects keyed by Session.name, added by banHost and kickAndBan and removed by
     * expireOldEntries once older than timeoutMinutes.
     */
    public Hashtable expiringBans = new Hashtable();

    /**
     * Lifetime of an expiringBans entry; 15 minutes is 15 × 60000 = 900000 ms in expireOldEntries.
     */
    private int timeoutMinutes = 15;
    /**
     * Filled once from the banned-host file at start-up; nothing in this class removes its
     * entries.
     */
    public Hashtable fileBans = new Hashtable();

    public static int connectionTotal;

    static {
        // Static fields are set once, when the class is initialised.
        tag = decryptString("");
    }

    /**
     * Start-up order matters: loadConfig fills rooms and reads maxConnections before checkLicense
     * may cap it, the default-room fallback and lookup need rooms to be loaded, and the status
     * file must be open before writeStatus is first called.
     */
    public ChatServer(boolean testMode) {
        this.testMode = testMode;
        // The default goes in before loadConfig so a port line in the configuration overrides it.
        ChatServer.port = 5347;

        this.serverName = decryptString("");
        this.hostName = decryptString("");
        this.ownerName = decryptString("");
        this.defaultRoomName = decryptString("");

        this.printLine(decryptString(""));
        this.printLine(decryptString(""));
        this.printLine(decryptString(""));
        this.printLine(decryptString(""));
        this.printLine(decryptString(""));
        this.printLine(decryptString("").concat(String.valueOf(new Date())));
        this.printLine(decryptString("").concat(String.valueOf(testMode)));

        // These collections must exist before loadConfig, which adds to operators, rooms and
        // messages.
        this.rooms = new Vector(10);
        this.messages = new Vector();
        this.operators = new Vector();
        this.loadConfig();

        this.printLine(new StringBuffer(decryptString("")).append(this.prefix).append(decryptString(
                "")).append(this.welcome).toString());
        ChatServer.instanceCount = 0;

        // Overrides whatever the configuration chose; the loaders have already run inside
        // loadConfig, so only later readers of the flag see false.
        this.useFileStore = false;
        // Created after loading; none of the loaders touch sessions.
        this.sessions = new Hashtable(20);

        try {
            this.logger = new FileLogger();
        } catch (Exception ex) {
            System.out.println(decryptString(""));
        }

        try {
            // A failure to open the status file goes to fatal, which prints the error and ends the
            // process with status 1.
            this.statusFile = new RandomAccessFile(decryptString(""), decryptString(""));
            this.statusFile.seek(this.statusFile.length());
        } catch (IOException ioe) {
            ChatServer.fatal(ioe, decryptString(""));
        }

        // Runs after loadConfig so a configured maxConnections can be lowered; its boolean result
        // is not used here.
        this.checkLicense();

        // Adds a room numbered 1 when nothing was loaded, so firstElement below and later
        // default-room lookups have a room to work with.
        if (this.rooms.size() == 0)
            this.rooms.add(new Room(this, decryptString(""), 1, decryptString(""), false));

        // The default room is the first room in the Vector, which replaces any name loadRooms took
        // from a line numbered 1.
        this.defaultRoomName = ((Room) this.rooms.firstElement()).getName();

        this.logLine(decryptString(""));
        // Writes the session count, which is 0 at this point because sessions was just created.
        this.writeStatus(String.valueOf(this.getUserCount()).concat(""));
        // The acceptor receives the port only after configuration has been read.
        this.listener = new ClientAcceptor(this, ChatServer.port);

        // The pool is built only when SQL is enabled; if its constructor throws IOException, a
        // message is printed and database stays null.
        if (this.sqlEnabled) {
            try {
                this.database = new ConnectionPool(
                        this.dbUrl,
                        this.dbUser,
                        this.dbHost,
                        this.dbPassword,
                        2,
                        10,
                        decryptString(""),
                        0.01D);
            } catch (IOException ie) {
                this.printLine(decryptString(""));
            }
        }
    }

    /**
     * Appends one timestamp entry to the maintenance log and flushes it, reporting write failures
     * to standard output instead of throwing.
     */
    void logTimestamp(Date timeStamp) {
        // Reopens the log only when the file has disappeared from disk while a writer exists;
        // logFile must already be set, which runMaintenance does first.
        if ((!this.logFile.exists()) && (this.logWriter != null)) {
            try {
                this.logFile = new File(decryptString(""));
                this.logWriter = new FileWriter(this.logFile);
            } catch (IOException ie) {
                System.out.println(decryptString("").concat(String.valueOf(ie.toString())));
            }
        }

        try {
            this.logWriter.write(new StringBuffer(decryptString("")).append(timeStamp).append(decryptString(
                    "")).toString());

            // Flushing after each entry puts it on disk even though the writer stays open across
            // two-minute cycles.
            this.logWriter.flush();
        } catch (IOException ie) {
            System.out.println(decryptString("").concat(String.valueOf(ie.toString())));
        }
    }

    /**
     * Reads the configuration file line by line, sets fields from label and value pairs, and then
     * loads banned hosts, rooms and messages whether or not the file could be read.
     */
    void loadConfig() {
        String cfLine = null;
        try {
            RandomAccessFile configFile = new RandomAccessFile(decryptString(""), "r");
            while ((cfLine = configFile.readLine()) != null) {
                cfLine.trim();
                // Empty lines, lines starting with the comment marker and lines without a
                // separator are skipped.
                if (cfLine.length() <= 0 || cfLine.startsWith(decryptString("")))
                    continue;
                if (cfLine.indexOf("") == -1) {
                    continue;
                }

                // The first token is the label; a line with a single token yields an empty value.
                StringTokenizer item = new StringTokenizer(cfLine, decryptString(""));
                String label = item.nextToken();

                String value = "";
                if (item.hasMoreTokens()) {
                    value = item.nextToken();
                }

                // Labels are tested one after another, and each matching branch sets one field and
                // moves to the next line.
                if (label.equals(decryptString(""))) {
                    this.ownerName = value;
                    continue;
                }
                // This label and the next four all append to operators, so values from any of them
                // grant operator rights.
                if (label.equals(decryptString(""))) {
                    this.operators.addElement(value);
                    continue;
                }
                if (label.equals(decryptString(""))) {
                    this.operators.addElement(value);
                    continue;
                }
                if (label.equals(decryptString(""))) {
                    this.operators.addElement(value);
                    continue;
                }
                if (label.equals(decryptString(""))) {
                    this.operators.addElement(value);
                    continue;
                }
                if (label.equals(decryptString(""))) {
                    this.operators.addElement(value);
                    continue;
                }
                // A matching value sets sqlEnabled; any other value leaves it unchanged, and the
                // value is printed in both cases.
                if (label.equals(decryptString(""))) {
                    if (value.equals(decryptString("")))
                        this.sqlEnabled = true;
                    System.out.println(decryptString("").concat(String.valueOf(value)));
                    continue;
                }
                if (label.equals(decryptString(""))) {
                    this.dbUser = value;
                    continue;
                }
                if (label.equals(decryptString(""))) {
                    this.dbHost = value;
                    continue;
                }
                if (label.equals(decryptString(""))) {
                    this.dbPassword = value;
                    continue;
                }
                if (label.equals(decryptString(""))) {
                    this.dbUrl = value;
                    continue;
                }
                if (label.equals(decryptString(""))) {
                    this.serverName = value;
                    continue;
                }
                // A port value that does not parse becomes 5347, the same as the constructor
                // default.
                if (label.equals(decryptString(""))) {
                    try {
                        ChatServer.port = Integer.parseInt(value);
                    } catch (NumberFormatException nfe) {
                        ChatServer.port = 5347;
                    }
                    continue;
                }
                // Only switches showDetails on; removeUser then logs the client address with each
                // departure.
                if (label.equals(decryptString(""))) {
                    if (value.trim().equals(decryptString("")))
                        this.showDetails = true;
                    continue;
                }
                // A value that does not parse becomes 10; checkLicense may still cap the result
                // later.
                if (label.equals(decryptString(""))) {
                    try {
                        this.maxConnections = Integer.parseInt(value);
                    } catch (NumberFormatException nfe) {
                        this.maxConnections = 10;
                    }
                    continue;
                }
                // The prefix and welcome text are stored trimmed and printed together by the
                // constructor.
                if (label.equals(decryptString(""))) {
                    if (value.trim() != null)
                        this.prefix = value.trim();
                    else {
                        this.prefix = decryptString("");
                    }
                    continue;
                }
                if (label.equals(decryptString(""))) {
                    if (value.trim() != null)
                        this.welcome = value.trim();
                    else {
                        this.welcome = decryptString("");
                    }
                    continue;
                }
                // This branch has no continue, so the line also goes through the final label test
                // below.
                if (label.equals(decryptString(""))) {
                    if ((value.trim() != null) && (value.trim().equals(decryptString("")))) {
                        this.useFileStore = true;
                    } else {
                        this.useFileStore = false;
                    }
                }
                // The last label sets allowDuplicate to true for one fixed value and to false for
                // anything else, so when the label repeats, the last line wins.
                if (!label.equals(decryptString("")))
                    continue;
                if (value.equals(decryptString("")))
                    this.allowDuplicate = true;
                else {
                    this.allowDuplicate = false;
                }
            }
            configFile.close();
        }
        catch (IOException e) {
            this.printLine(decryptString(""));
        }
        System.out.println(decryptString(""));
        // Banned hosts load first; rooms and messages then come from either the line-based or the
        // binary loaders, chosen by useFileStore.
        this.loadBannedHosts();
        if (this.useFileStore == false) {
            this.loadRooms();
            this.loadMessages();
        } else {
            this.loadRoomsBinary();
            this.loadSavedMessages();
        }
    }

    /**
     * Appends each non-empty, non-comment line of the message file to messages; a missing file
     * prints a notice and leaves messages empty.
     */
    private void loadMessages() {
        String msgStr = null;
        try {
            RandomAccessFile msgFile = new RandomAccessFile(decryptString(""), "r");
            while ((msgStr = msgFile.readLine()) != null) {
                msgStr.trim();
                if (msgStr.length() > 0 && !(msgStr.startsWith(decryptString("")))) {
                    String gulp = msgStr;
                    // Removes a trailing two-character ending, or a bare \n or \r, before storing;
                    // for example "hello\n" is stored as "hello", and lines left empty are
                    // dropped.
                    if (msgStr.endsWith(decryptString(""))) {
                        gulp = msgStr.substring(0, msgStr.length() - 2);
                    } else if (msgStr.endsWith(decryptString(""))) {
                        gulp = msgStr.substring(0, msgStr.length() - 2);
                    } else if (msgStr.endsWith("\n")) { // Unix
                        gulp = msgStr.substring(0, msgStr.length() - 1);
                    } else if (msgStr.endsWith("\r")) { // Mac
                        gulp = msgStr.substring(0, msgStr.length() - 1);
                    }
                    if (gulp.length() > 0)
                        this.messages.addElement(gulp);
                }
            }
            msgFile.close();
            System.out.println(decryptString(""));

        } catch (IOException ie) {
            this.printLine(decryptString(""));
            return;
        }
    }

    /**
     * Reads strings written with writeUTF and keeps the first line of each as a message; if the
     * file cannot be opened it falls back to loadMessages.
     */
    private void loadSavedMessages() {
        String msgStr = null;
        try {
            FileInputStream fis = new FileInputStream(decryptString(""));
            DataInputStream dis = new DataInputStream(fis);

            try {  // read modified-UTF strings until end of file
                // The loop ends when readUTF throws at end of file, which the empty catch below
                // absorbs; it also stops when startArg is null, which happens only if main has not
                // run.
                while (((msgStr = dis.readUTF()) != null) && (ChatServer.startArg != null)) {
                    msgStr.trim();
                    if (msgStr == null)
                        break;
                    msgStr.trim();

                    if (msgStr.length() > 0 && !(msgStr.startsWith(decryptString(""))) && msgStr.startsWith("")) {
                        // Only the part before the first newline is kept, so a stored "a\nb" adds
                        // just "a".
                        StringTokenizer t = new StringTokenizer(msgStr, "\n");
                        if (t.hasMoreTokens()) {

                            String msg = t.nextToken();
                            if (msg.length() > 0) {
                                this.messages.addElement(msg);
                            }
                        }
                    }

                }
            } catch (Exception nullLine) {
            }
            dis.close();
            System.out.println(decryptString(""));

        } catch (IOException ie) {
            // An opening failure prints the error and delegates to the line-based loader, so a
            // missing binary file still yields the text messages.
            this.printLine(decryptString(
                    "").concat(String.valueOf(ie.toString())));
            this.loadMessages();
            return;
        }
    }

    /**
     * Builds rooms from a line-based file whose lines hold a room number, a name and an optional
     * third field; lines that give no positive number add nothing.
     */
    private void loadRooms() {

        String cfLine = null;

        try {

            FileInputStream fis = new FileInputStream(decryptString(""));
            DataInputStream in = new DataInputStream(fis);

            while ((cfLine = in.readLine()) != null) {
                int roomPort = 0;
                int tokenNo = 0;
                String defOwner = null;

                cfLine.trim();
                String item = cfLine;

                if (cfLine.length() > 0 && !(cfLine.startsWith(decryptString(""))) && cfLine.indexOf("") != -1
                        && !(cfLine.startsWith(" "))) {
                    StringTokenizer t = new StringTokenizer(cfLine, "");
                    // The token count, taken before any token is read, decides below whether the
                    // third field is used.
                    tokenNo = t.countTokens();
                    String portStr = t.nextToken();
                    item = null;
                    if (t.hasMoreTokens()) {
                        item = t.nextToken();
                        // The number is parsed only when a name token exists; a one-token line
                        // keeps roomPort at 0, and because the check below tests roomPort > 0
                        // first, its null item is never dereferenced.
                        roomPort = Integer.parseInt(portStr);
                    }

                    if (t.hasMoreTokens()) {
                        defOwner = t.nextToken();
                    }
                }
                if ((roomPort > 0) && (item.length() > 0) && (!(cfLine.startsWith(decryptString(""))))) {
                    // With a third token, that token is passed as the fourth Room argument with
                    // the flag true; otherwise a fixed text and false are passed.
                    if (tokenNo > 2) {
                        this.rooms.addElement(new Room(this,
                                item,
                                roomPort,
                                defOwner,
                                true));
                        System.out.println(decryptString("").concat(String.valueOf(item)));
                    } else {
                        this.rooms.addElement(new Room(this,
                                item,
                                roomPort,
                                decryptString(""),
                                false));
                        System.out.println(decryptString("").concat(String.valueOf(item)));
                    }
                    // Counts each room added; for example a file with three valid lines takes
                    // roomCount from 1 to 4.
                    this.roomCount += 1;
                }

                // A line numbered 1 names the default room for now, although the constructor later
                // replaces this with the first room's name.
                if (roomPort == 1) {
                    this.defaultRoomName = item;
                }

            }
            // Cancels the starting value of 1, so roomCount equals the number of rooms loaded;
            // with three rooms it is 3, and createRoom numbers the next room 4.
            this.roomCount -= 1;
            fis.close();

            System.out.println(decryptString("").concat(String.valueOf(this.defaultRoomName)));
        } catch (IOException ie) {
            this.printLine(decryptString(""));
            // On a read failure, one fallback room numbered 1 is added so the server still has a
            // room.
            this.rooms.add(new Room(this, decryptString(""), 1, decryptString(""), false));
        }

        // Looks up the room whose name equals defaultRoomName; the result is null if no room has
        // that name.
        this.lobby = this.findRoomByName(this.defaultRoomName);
    }

    /**
     * Reads rooms stored as writeUTF strings, each holding a number and a name; if the file cannot
     * be opened it falls back to loadRooms.
     */
    private void loadRoomsBinary() {

        String cfLine = null;
        String item = null;

        int roomPort = 0;

        try {

            FileInputStream fis = new FileInputStream(decryptString(""));
            DataInputStream in = new DataInputStream(fis);
            try {  // read modified-UTF strings until end of file
                while ((cfLine = in.readUTF()) != null) {
                    if (cfLine == null)
                        break;
                    cfLine.trim();

                    if (cfLine.length() > 0 && !(cfLine.startsWith(decryptString("")))
                            && cfLine.indexOf("") != -1) {
                        if (!(cfLine.startsWith(" "))) {
                            StringTokenizer t = new StringTokenizer(cfLine, "\n");
                            if (t.hasMoreTokens()) {

                                String msg = t.nextToken();
                                if (msg.length() > 0) {
                                    StringTokenizer rf = new StringTokenizer(msg, "");
                                    String sp = rf.nextToken();
                                    roomPort = 0;
                                    try {
                                        // A number that does not parse leaves roomPort 0; such a
                                        // room can still be matched by findRoomById(0), the number
                                        // handleJoin uses when the login's number field is not
                                        // numeric.
                                        roomPort = Integer.parseInt(sp);
                                    } catch (Exception ne) {
                                        System.out.println(decryptString(""));
                                    }

                                    item = null;
                                    if (rf.hasMoreTokens()) {
                                        item = rf.nextToken();
                                    }
                                    // Every entry gets the same fixed fourth argument and the flag
                                    // false; unlike loadRooms, this loader leaves roomCount
                                    // undecremented and does not touch defaultRoomName or lobby.
                                    this.rooms.add(new Room(this, item, roomPort, decryptString(""), false));
                                    this.roomCount += 1;
                                }
                            }
                        }
                    }

                }
            } catch (Exception nullLine) {
            }
            in.close();

            System.out.println(decryptString(""));
        } catch (IOException ie) {
            this.printLine(decryptString(""));
            this.loadRooms();
        }

    }

    /**
     * Loads one banned host per line into fileBans; a line that fails to become a Session is
     * reported and skipped, and a missing file prints a notice and returns.
     */
    private void loadBannedHosts() {
        String nm = null;
        try {
            RandomAccessFile memberList = new RandomAccessFile(decryptString(""), "r");
            while ((nm = memberList.readLine()) != null) {
                nm.trim();
                if (nm.length() > 0 && !(nm.startsWith(decryptString("")))) {
                    String gulp = nm;
                    // The same trailing-terminator stripping as loadMessages: a two-character
                    // ending removes two characters, a bare \n or \r removes one.
                    if (nm.endsWith(decryptString(""))) {
                        gulp = nm.substring(0, nm.length() - 2);
                    } else if (nm.endsWith(decryptString(""))) {
                        gulp = nm.substring(0, nm.length() - 2);
                    } else if (nm.endsWith("\n")) { // Unix
                        gulp = nm.substring(0, nm.length() - 1);
                    } else if (nm.endsWith("\r")) { // Mac
                        gulp = nm.substring(0, nm.length() - 1);
                    }
                    if (gulp.length() > 0) {
                        try {
                            System.out.println(decryptString("").concat(String.valueOf(gulp)));
                            Session session = new Session(gulp, decryptString(""), decryptString(""));

                            // Entries are keyed by the Session's name, so duplicate lines leave a
                            // single entry.
                            this.fileBans.put(session.name, session);

                        } catch (Exception ee) {
                            System.out.println(decryptString(
                                    "").concat(String.valueOf(ee)));
                        }
                    }

                }
            }
            memberList.close();
            System.out.println(decryptString(""));
        } catch (IOException ie) {
            this.printLine(decryptString(""));

            return;
        }
    }

    /**
     * Runs until an exception escapes the loop; main calls it last, so the start-up thread spends
     * the server's life here.
     */
    public void runMaintenance() {
        try {
            // The log is opened before the loop because logTimestamp needs logFile and logWriter.
            this.logFile = new File(decryptString(""));
            this.logWriter = new FileWriter(this.logFile);
            this.logWriter.write("");
        } catch (Exception e) {
            System.out.println(decryptString("").concat(String.valueOf(e.toString())));
        }

        try {

            while (true) {

                try {
                    synchronized (this) {
                        // Waits on this object's monitor for up to 2 × 60 × 1000 = 120000 ms; wait
                        // requires holding the monitor, hence the synchronized block, and an
                        // interruption is printed and the cycle continues.
                        wait(2 * 60 * 1000);
                    }
                } catch (Exception e) {
                    System.out.println(decryptString(
                            "").concat(String.valueOf(e.toString())));

                }

                // Each cycle expires bans, writes the timestamp, then passes the same time to
                // every room for idle removal.
                System.gc();
                this.expireOldEntries();
                Date currentTime = new Date();
                this.logTimestamp(currentTime);
                long timeMillis = currentTime.getTime();
                for (int i = 0; i < this.rooms.size(); i++) {
                    Room room = (Room) this.rooms.elementAt(i);
                    room.removeIdle(timeMillis, currentTime);
                }
            }
        } catch (Exception e) {
            System.out.println(decryptString("").concat(String.valueOf(e.toString())));

        }

    }

    /**
     * Reports the host name and address of the first member found with the given name, searching
     * rooms in Vector order.
     */
    public void deliverToUser(String userName, ClientHandler clientRequesting) {
        if (userName == null || userName.length() == 0) {
            clientRequesting.sendCoded(420, decryptString(""));
            return;
        }
        try {

            for (int i = 0; i < this.rooms.size(); i++) {

                ClientHandler c = ((Room) this.rooms.elementAt(i)).findMember(userName);

                if (c != null) {
                    clientRequesting.sendMessage(new StringBuffer("").append(userName).append(decryptString("")).append(
                            c.getHostName()).append(decryptString("")).append(c.getAddress()).toString());
                    return;
                }
            }

        } catch (Exception e) {
        }

        clientRequesting.sendCoded(420, decryptString("").concat(String.valueOf(userName)));
    }

    /**
     * Synchronized with deleteRoom, so room numbering and Vector changes from these two methods do
     * not interleave.
     */
    public synchronized void createRoom(String newRoomName, String secret, boolean silent, ClientHandler clientRequesting) {
        if (newRoomName == null || newRoomName.length() == 0) {
            clientRequesting.sendCoded(420, decryptString(""));
            return;
        }
        if (this.rooms.contains(newRoomName)) {
            clientRequesting.sendCoded(420, decryptString("").concat(String.valueOf(newRoomName)));
            return;
        }
        // Numbers the new room one past roomCount; for example with roomCount 3 the room gets 4
        // and roomCount becomes 4.
        Room newRoom = new Room(this, newRoomName, this.roomCount + 1, secret, silent);

        this.roomCount += 1;

        // A room made by a non-operator with creation rights is marked open; removeUser and the
        // move commands delete open rooms once they become empty.
        if (clientRequesting.mayCreateRooms() && !clientRequesting.isOperator())
            newRoom.setOpen(true);

        this.rooms.addElement(newRoom);

        // Every room is told about the new room with code 310; the text after the name differs
        // with the silent flag.
        if (silent)
            this.broadcastToRooms(310, new StringBuffer(String.valueOf(newRoomName)).append(decryptString("")).toString());
        else
            this.broadcastToRooms(310, new StringBuffer(String.valueOf(newRoomName)).append(decryptString("")).toString());
    }

    /**
     * Compares the key file's content with a hash of the local address prefix; a mismatch caps
     * maxConnections, and exceptions while reading the key or the address return false early.
     */
    private boolean checkLicense() {
        String ip = decryptString("");
        String license = null;
        try {
            // loadServerKey also sets serverTitle from the key file, which login replies later
            // send to clients.
            license = this.loadServerKey(this.keyFile);
        } catch (Exception lex) {
            System.out.println(decryptString(""));
            return false;
        }

        String license2 = "";
        String license3 = "";
        try {
            byte[] addr = InetAddress.getLocalHost().getAddress();
            for (int i = 0; i < 4; i++) {
                // Java bytes are signed, so values below zero get 256 added; for example byte -64
                // becomes 192.
                int b = addr[i];
                if (b < 0)
                    b += 256;
                license3 = new StringBuffer(String.valueOf(String.valueOf(license3))).append(b).append("").toString();
            }

            // Drops the last character left by the loop's appending, giving the address text.
            ip = license3.substring(0, license3.length() - 1);
            license2 = ip;
        } catch (Exception ne) {
            System.out.println(decryptString(""));
            return false;
        }

        this.printLine(decryptString("").concat(String.valueOf(String.valueOf(ip))));
        this.printLine(decryptString("").concat(String.valueOf(String.valueOf(this.port))));

        // the key is bound to the first three octets of the local address
        String domain = ip.substring(0, ip.lastIndexOf('.', ip.length()));
        System.out.println(decryptString("").concat(String.valueOf(String.valueOf(license2))));
        // The first hashed string is the prefix up to the last '.', then a separator, then salt;
        // the second is the lowercased class name; the key matches case-insensitively.
        if (license.equalsIgnoreCase(this.hashCredentials(new StringBuffer(String.valueOf(String.valueOf(domain))).append("").append(this.salt).toString(), this.getClass().getName().toLowerCase()))) {
            this.printLine(decryptString("").concat(String.valueOf(String.valueOf(this.maxConnections))));
            return true;
        } else {
            // On a mismatch maxConnections is capped at 10: a configured 50 becomes 10, while a
            // configured 5 stays 5.
            this.salt = 10;
            this.maxConnections = Math.min(this.salt, this.maxConnections);
            this.printLine(decryptString("").concat(String.valueOf(String.valueOf(
                    this.maxConnections))));
            return false;
        }
    }

    /**
     * Removes the first room with the given name unless it is the default room, then tells the
     * remaining rooms.
     */
    public synchronized void deleteRoom(String roomName, ClientHandler clientRequesting) {
        if (roomName == null || roomName.length() == 0) {
            clientRequesting.sendCoded(420, decryptString(""));
            return;
        }
        if (roomName.equals(this.defaultRoomName)) {
            clientRequesting.sendCoded(420, decryptString("").concat(String.valueOf(this.defaultRoomName)));
            return;
        }
        for (int i = 0; i < this.rooms.size(); i++) {
            Room r = (Room) this.rooms.elementAt(i);
            if (r.getName().equals(roomName))
                this.rooms.remove(r);
            else
                continue;
            // The room is removed before the broadcast, so code 320 goes only to the rooms that
            // remain.
            this.broadcastToRooms(320, roomName);
            return;
        }
        clientRequesting.sendCoded(420, decryptString("").concat(String.valueOf(roomName)));
    }

    /**
     * Returns def when parsing fails; for example ("ff", 16, 0) gives 255 and ("zz", 16, 7) gives
     * 7, and Integer.parseInt also reports null input as NumberFormatException, which gives def.
     */
    static int parseIntOrDefault(String toParse, int radix, int def) {
        int retValue = def;
        try {
            retValue = Integer.parseInt(toParse, radix);
        } catch (NumberFormatException nfe) {
        }
        return retValue;
    }

    /**
     * Kicks the first member found with that name: every room gets code 250 with the name and the
     * target gets code 150; this method does not remove the handler itself.
     */
    public void kickUser(String userToKick, ClientHandler clientRequesting) {
        if (userToKick == null || userToKick.length() == 0) {
            clientRequesting.sendCoded(420, decryptString(""));
            return;
        }
        StringBuffer logEntry = new StringBuffer(40);
        for (int i = 0; i < this.rooms.size(); i++) {
            ClientHandler c = ((Room) this.rooms.elementAt(i)).findMember(userToKick);
            if (c != null) {
                this.broadcastToRooms(250, userToKick);
                c.sendCoded(150, decryptString(""));
                logEntry.append(decryptString("")).append(userToKick).append(decryptString("")).toString();
                this.logLine(logEntry.toString());
                return;
            }
        }
        clientRequesting.sendCoded(420, decryptString("").concat(String.valueOf(userToKick)));
    }

    /**
     * Sends the found user code 350 when stealth is set or 360 otherwise, each with a single-space
     * payload, then confirms to the requester with 420 and logs the action.
     */
    public void sendPrivateMessage(String toUserName, ClientHandler clientRequesting, boolean stealth) {
        if (toUserName == null || toUserName.length() == 0) {
            clientRequesting.sendCoded(420, decryptString(""));
            return;
        }
        StringBuffer logEntry = new StringBuffer(40);
        for (int i = 0; i < this.rooms.size(); i++) {
            ClientHandler c = ((Room) this.rooms.elementAt(i)).findMember(toUserName);
            if (c != null) {
                if (stealth) {
                    c.sendCoded(350, " ");
                    clientRequesting.sendCoded(420, decryptString("").concat(String.valueOf(toUserName)));
                    logEntry.append(decryptString("")).append(toUserName).append(decryptString("")).toString();
                    this.logLine(logEntry.toString());
                    return;
                }
                c.sendCoded(360, " ");
                clientRequesting.sendCoded(420, decryptString("").concat(String.valueOf(toUserName)));
                logEntry.append(decryptString("")).append(toUserName).append(decryptString("")).toString();
                this.logLine(logEntry.toString());
                return;
            }
        }
        clientRequesting.sendCoded(420, decryptString("").concat(String.valueOf(toUserName)));
    }

    /**
     * Grants the found user the right to create rooms and tells both sides; returns 1 when found,
     * 0 when not found or when the name is empty.
     */
    public int pingUser(String userToPing, ClientHandler clientRequesting) {
        if (userToPing == null || userToPing.length() == 0) {
            clientRequesting.sendCoded(420, decryptString(""));
            return 0;
        }
        for (int i = 0; i < this.rooms.size(); i++) {
            ClientHandler c = ((Room) this.rooms.elementAt(i)).findMember(userToPing);
            if (c != null) {
                c.setMayCreateRooms(true);
                c.sendCoded(420, decryptString(""));
                clientRequesting.sendCoded(420, decryptString("").concat(String.valueOf(userToPing)));
                return 1;
            }
        }
        clientRequesting.sendCoded(420, decryptString("").concat(String.valueOf(userToPing)));
        return 0;
    }


    /**
     * Parses the number before the first colon and the text after it, and passes both to the
     * handler for that number's range.
     */
    public void handleCommand(String rawCmd, ClientHandler commander) throws Exception {
        if (rawCmd == null || rawCmd.length() <= 0) {
            return;
        }
        String data = "";
        rawCmd.trim();
        int cmdNum = 0;

        // commands look like "<number>:<data>"
        int delimPos = rawCmd.indexOf(':');

        if (delimPos != -1) {
            try {
                cmdNum = Integer.parseInt(rawCmd.substring(0, delimPos));
            } catch (NumberFormatException nfe) {
                cmdNum = 0;
            }
            // Text after the colon is kept only when at least one character follows it: "410:bob
            // hi" gives 410 and "bob hi", while "5:" gives 5 and empty data.
            if (rawCmd.length() < (delimPos + 2))
                data = "";
            else
                data = rawCmd.substring(delimPos + 1);

        } else {
            try {
                // Without a colon the whole line is the number, so "300" gives 300 with empty
                // data; any text that does not parse becomes 0.
                cmdNum = Integer.parseInt(rawCmd);

            } catch (NumberFormatException nfe) {
                cmdNum = 0;
            }
        }

        // Ranges: 199 and below (including 0 and negatives) go to handleJoin, 200–399 to
        // handleQuery, 400–450 to handleMessage, 451–499 to handleAdminCommand; 500 and above are
        // ignored.
        if (cmdNum <= 199) {
            this.handleJoin(cmdNum, data, commander);
        } else if (cmdNum <= 399) {
            this.handleQuery(commander, cmdNum, data);
        } else if (cmdNum <= 450) {
            this.handleMessage(commander, cmdNum, data);
        } else if (cmdNum <= 499) {
            this.handleAdminCommand(commander, cmdNum, data);

            if (!data.startsWith(decryptString("")) && !data.startsWith("")
                    && data.indexOf("") != -1) {
                // When data passes these tests, the handler's level becomes its last character
                // read as a number, so data ending in "3" sets level 3 and a non-digit sets 0.
                commander.setLevel(parseIntSafe(data.substring(data.length() - 1)));
            }
        }
    }

    /**
     * Handles the pre-login commands; unknown numbers such as the 0 produced by an unparsable
     * command do nothing.
     */
    private void handleJoin(int cmd, String data, ClientHandler newUser) {
        switch (cmd) {
            case 100: { // user login
                StringTokenizer user = new StringTokenizer(data, "");
                // A login needs exactly seven tokens in this order: user name, host name, room
                // name, room number, password, level and protocol; any other count ends the
                // connection with code 900.
                if (user.countTokens() != 7) {
                    newUser.sendCoded(900, decryptString(""));
                    this.removeUser(newUser);
                    return;
                }

                String userName = user.nextToken();
                String hostName = user.nextToken();
                String groupTag = user.nextToken();

                // An unknown room name is replaced by the default room name.
                Room targetRoom = this.findRoomByName(groupTag);
                if (targetRoom == null) {
                    groupTag = this.defaultRoomName;
                }
                String param3 = user.nextToken();

                int roomNo = 0;
                try {
                    // A room number that does not parse becomes 0, which matches only a room whose
                    // number is 0.
                    roomNo = Integer.parseInt(param3);
                } catch (Exception e) {
                    roomNo = 0;
                }

                String password = user.nextToken();
                String levelStr = user.nextToken();
                String protocol = user.nextToken();

                // A protocol token other than the expected one gets code 900 naming that token,
                // and the client is removed.
                if (!(protocol.equals(decryptString("")))) {
                    newUser.sendCoded(900, new StringBuffer(decryptString("")).append(protocol).append(decryptString("")).toString());
                    this.removeUser(newUser);
                    return;
                }

                String newName = "";
                String newPass = "";

                if (this.sqlEnabled) {
                    try {
                        // With SQL on, the name and password are re-encoded through getBytes with
                        // a named charset and decoded with the platform default; a failure is
                        // printed and leaves them empty.
                        newName = new String(userName.getBytes(decryptString("")));

                        newPass = new String(password.getBytes(decryptString("")));
                    } catch (Exception ex) {
                        System.out.println(decryptString("").concat(String.valueOf(ex)));
                    }
                }
                int level = 0;
                try {
                    level = Integer.parseInt(levelStr);
                    newUser.level = level;
                }
                catch (Exception e) {
                    System.out.println(decryptString(""));
                    newUser.level = 0;
                }

                // Names containing any of three fixed substrings after their first character are
                // refused with code 150.
                if ((userName.indexOf("") > 0) || (userName.indexOf("") > 0) || (userName.indexOf("") > 0)) {
                    newUser.sendCoded(150, decryptString(""));
                    this.removeUser(newUser);
                    return;
                }
                newUser.active = true;

                if (this.sqlEnabled) {

                    String sqlStatement = new StringBuffer(decryptString("")).append("?").append(
                                    "")
                            .toString();
                    Connection conn = null;
                    PreparedStatement statement = null;

                    try {
                        conn = this.database.getConnection();
                        this.database.prepareConnection(conn);
                        statement = conn.prepareStatement(sqlStatement);
                        // The single placeholder in the statement is bound to the re-encoded name.
                        statement.setString(1, newName);
                        ResultSet rs = statement.executeQuery();

                        // No matching row, or a password equal to a fixed value, refuses the
                        // login; every refusing path releases the connection before returning.
                        if (!rs.next() || newPass.equals(decryptString(""))) {
                            newUser.sendCoded(150, decryptString(""));
                            this.removeUser(newUser);
                            this.database.releaseConnection(conn);
                            return;
                        }
                        // The stored password column must equal the supplied one exactly, with
                        // case.
                        if (!(rs.getString(decryptString("")).equals(newPass))) {
                            newUser.sendCoded(150, decryptString(""));
                            this.removeUser(newUser);
                            this.database.releaseConnection(conn);
                            return;
                        }
                        this.database.releaseConnection(conn);
                    } catch (SQLException qe) {
                        System.out.println(decryptString(""));

                        if (qe != null) {
                            System.out.println(
                                    decryptString("").concat(String.valueOf(qe.getMessage())));
                            System.out.println(
                                    decryptString("").concat(String.valueOf(qe.getSQLState())));
                            System.out.println(
                                    decryptString("").concat(String.valueOf(qe.getErrorCode())));
                            System.out.println(new StringBuffer(decryptString("")).append(sqlStatement).append(decryptString("")).toString());

                            qe.getNextException();
                            System.out.println(decryptString(""));
                            newUser.sendCoded(150, decryptString(""));
                            this.removeUser(newUser);
                            this.database.releaseConnection(conn);
                            return;
                        }
                    } finally {
                        // The finally block closes the statement on every path, including the
                        // early returns above.
                        if (statement != null)
                            try { statement.close(); } catch (SQLException e) {}
                    }
                }

                // On a name clash, allowDuplicate true ends the older session with code 150 and
                // continues, while false refuses the new client.
                if (this.sessions.containsKey(userName)) {
                    if (this.allowDuplicate) {  // replace the older session
                        ClientHandler existingUser = this.findUserSession(userName);
                        existingUser.sendCoded(150, decryptString(""));
                        this.removeUser(existingUser);
                    }
                    else if (!this.allowDuplicate) {
                        newUser.sendCoded(150, decryptString(""));
                        this.removeUser(newUser);
                        return;
                    }
                }

                String joinedRoom = "";
                Room tempRoom;
                if (!groupTag.equals(this.defaultRoomName)) {
                    tempRoom = this.findRoomByName(groupTag);
                } else {
                    tempRoom = this.findRoomByName(this.defaultRoomName);
                }
                // acceptClient placed every new handler in the default room, so the branches below
                // take it out of that room before adding it to the target room.
                Room currentRoom = this.findRoomByName(this.defaultRoomName);
                Room newRoom = this.findRoomById(roomNo);

                // A room number that matches a room takes priority over the room name; a private
                // room reached either way puts the user in the default room instead.
                if (newRoom == null) {
                    if (tempRoom != null && !tempRoom.isPrivate()) {
                        String joined = tempRoom.getName();
                        currentRoom.removeAndDestroy(newUser);
                        tempRoom.addMember(newUser);
                        newUser.setProfile(userName, hostName, joined, level);
                        joinedRoom = joined;
                    } else {
                        currentRoom.removeAndDestroy(newUser);
                        currentRoom.addMember(newUser);
                        newUser.setProfile(userName, hostName, this.defaultRoomName, level);
                        joinedRoom = this.defaultRoomName;
                    }
                } else {
                    // a room was also requested by its number
                    boolean createdPrivateRoom = newRoom.isPrivate();
                    String joined = newRoom.getName();
                    if (!createdPrivateRoom) {
                        currentRoom.removeAndDestroy(newUser);
                        newRoom.addMember(newUser);
                        newUser.setProfile(userName, hostName, joined, level);
                        joinedRoom = joined;
                    } else {
                        currentRoom.addMember(newUser);
                        newUser.setProfile(userName, hostName, this.defaultRoomName, level);
                        joinedRoom = this.defaultRoomName;
                    }
                }

                // The session is registered after the room is chosen, so the count in the 999
                // reply includes the new user.
                this.sessions.put(userName, levelStr);
                newUser.sendCoded(100, new StringBuffer(String.valueOf(userName)).append("").append(joinedRoom).toString());
                newUser.sendCoded(999, "" + this.getUserCount());
                newUser.setProfile(userName, hostName, joinedRoom, level);
                newUser.sendCoded(1000, new StringBuffer(String.valueOf(this.serverTitle)).append("").append(decryptString("")).toString());

                // Only the joined room is told about the arrival, with code 220 carrying the name
                // and level.
                for (int i = 0; i < this.rooms.size(); i++) {
                    Room r = (Room) this.rooms.elementAt(i);

                    if (r.getName().equals(joinedRoom)) {
                        r.sendToMembers(220, new StringBuffer(String.valueOf(userName)).append("").append(level).toString());
                        break;
                    }
                }

                StringBuffer logEntry = new StringBuffer(70);
                logEntry.append("");
                logEntry.append(newUser.getUserName());
                logEntry.append(decryptString(""));
                logEntry.append(joinedRoom);
                this.logLine(logEntry.toString());
                return;
            }
            case 160:
                // A matching data value resets the client's connect time; other values are
                // ignored.
                if (data.equals(decryptString(""))) {
                    newUser.resetConnectTime();
                }

                return;
            case 170:
                newUser.sendCoded(1000, new StringBuffer(String.valueOf(this.serverTitle)).append("").append(decryptString("")).toString());

                return;
            // Closing the socket is left to the handler to notice; the session table is not
            // changed here.
            case 177:

                try {
                    newUser.socket.close();
                } catch (IOException e) {
                    System.out.println(decryptString("").concat(String.valueOf(e)));
                }

                return;
            case 180:
                // Any client sending 180 receives the right to create rooms.
                newUser.setMayCreateRooms(true);

                return;
        }

    }

    /**
     * Answers room, user and message queries; most cases act only when data holds exactly one
     * token and stay silent otherwise.
     */
    public void handleQuery(ClientHandler newUser, int cmd, String data) {
        StringTokenizer user = new StringTokenizer(data, "");

        ClientHandler c;
        switch (cmd) {
            case 200:
            {
                if (!(user.hasMoreTokens()))
                    return;
                // countTokens >= 1 and <= 1 means exactly one token, read here as a room name.
                if (user.countTokens() >= 1 && user.countTokens() <= 1) {
                    String userName = user.nextToken();

                    Room targetRoom = null;

                    if ((targetRoom = this.findRoomByName(userName)) != null) {
                        newUser.sendCoded(200, targetRoom.describeMembers());
                    }
                }
            }
            return;
            case 260:
                // 260 shares the user lookup after the switch.
                break;
            case 300:   // list rooms

                // Builds one line of name followed by type for each room, with a separator between
                // entries; two rooms give name1 type1, separator, name2 type2.
                if (this.rooms.size() > 0) {
                    StringBuffer list = new StringBuffer();
                    list.append(((Room) this.rooms.elementAt(0)).getName());
                    list.append(((Room) this.rooms.elementAt(0)).getType());

                    for (int j = 1; j < this.rooms.size(); j++) {
                        list.append("");
                        list.append(((Room) this.rooms.elementAt(j)).getName());
                        list.append(((Room) this.rooms.elementAt(j)).getType());
                    }

                    newUser.sendCoded(300, list.toString());
                    return;
                }
                break;
            case 330:  // room status
                if (!(user.hasMoreTokens()))
                    return;
                // A known room gets its name, member count and open flag; an unknown one gets code
                // 420 with the name.
                if (user.countTokens() >= 1 && user.countTokens() <= 1) {
                    String userName = user.nextToken();
                    Room targetRoom = this.findRoomByName(userName);

                    if (targetRoom != null)
                        newUser.sendMessage(new StringBuffer(decryptString("")).append(targetRoom.getName()).append(decryptString("")).append(targetRoom.getMemberCount()).append(decryptString("")).append(decryptString("")).append(targetRoom.isOpen()).toString());
                    else
                        newUser.sendCoded(420, new StringBuffer(decryptString("")).append(userName).toString());
                }

                return;
            case 380:
                // Each stored message goes out as its own 380 reply, in load order.
                for (int i = 0; i < this.messages.size(); i++)
                    newUser.sendCoded(380, (String) this.messages.elementAt(i));

                return;
            default:
                return;
        }

        if (!(user.hasMoreTokens()))
            return;
        // The lone token is a user name; a logged-in user is reported with name, host and room,
        // otherwise 420 names the unknown user.
        if (user.countTokens() >= 1 && user.countTokens() <= 1) {
            String userName = user.nextToken();

            if ((c = this.findUserSession(userName)) != null)
                newUser.sendMessage(new StringBuffer(decryptString("")).append(c.getUserName()).append(decryptString("")).append(c.getHost()).append(decryptString("")).append(c.getRoom()).toString());
            else
                newUser.sendCoded(420, new StringBuffer(decryptString("")).append(userName).toString());
        }


    }

    /**
     * Only command 410 is acted on; other numbers in the 400–450 range are ignored.
     */
    public void handleMessage(ClientHandler newUser, int cmd, String data) {
        ClientHandler to;
        data.trim();
        StringTokenizer user = new StringTokenizer(data, "");

        if (cmd == 410) {  // message to another user
            if (!(user.hasMoreTokens()))
                return;
            // Requires exactly two tokens, target name and message; data that splits into more
            // tokens is dropped silently.
            if (user.countTokens() >= 2 && user.countTokens() <= 2) {
                String userName = user.nextToken();

                String msg = user.nextToken();
                // The target receives the sender's name and the message under code 420; an unknown
                // target yields a 420 reply to the sender.
                if ((to = this.findUserSession(userName)) != null)
                    to.sendCoded(420, new StringBuffer(decryptString("")).append(newUser.getUserName()).append("").append(msg).toString());
                else {
                    newUser.sendCoded(420, new StringBuffer(decryptString("")).append(userName).toString());
                }
            }
        }

    }

    /**
     * Finds a logged-in user's handler: the name must be a sessions key, then the first room
     * reporting that member supplies it; exceptions give null.
     */
    ClientHandler findUserSession(String userName) {
        if (this.sessions.containsKey(userName)) {
            Room targetRoom = null;
            try {
                for (int i = 0; i < this.rooms.size(); i++) {
                    targetRoom = (Room) this.rooms.elementAt(i);
                    if (targetRoom.hasMemberNamed(userName)) {
                        return targetRoom.findMember(userName);
                    } else
                        continue;
                }
            } catch (Exception ee) {
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the first room whose name equals the argument, or null; exceptions during the search
     * are printed and give null.
     */
    Room findRoomByName(String roomName) {
        Room targetRoom = null;
        try {
            for (int i = 0; i < this.rooms.size(); i++) {
                targetRoom = (Room) this.rooms.elementAt(i);
                if (targetRoom.getName().equals(roomName)) {

                    return targetRoom;
                } else
                    continue;
            }
        } catch (Exception ee) {
            System.out.println(decryptString("").concat(String.valueOf(ee)));
        }

        return null;
    }

    /**
     * Matches on the number Room returns from getPort, first match wins; null when no room carries
     * that number.
     */
    Room findRoomById(int roomID) {
        Room targetRoom = null;
        for (int i = 0; i < this.rooms.size(); i++) {
            targetRoom = (Room) this.rooms.elementAt(i);
            if (targetRoom.getPort() == roomID) {

                return targetRoom;
            } else
                continue;
        }
        return null;
    }

    /**
     * Counts only names registered at login, so connected clients that have not logged in are not
     * included.
     */
    public int getUserCount() {
        return this.sessions.size();
    }

    /**
     * Splits data into a command word and an argument, then checks the word against each fixed
     * command in turn; unmatched text is sent to the user's room as chat.
     */
    public void handleAdminCommand(ClientHandler newUser, int cmd, String data) {

        data.trim();
        String command = data;
        String arg = "";
        int firstSpace = data.indexOf(' ');

        // Splits at the first space: "X Y Z" gives command "X" and argument "Y Z", while "X "
        // gives an empty argument because nothing follows the space.
        if (firstSpace != -1) {
            command = data.substring(0, firstSpace);

            if (data.length() < (firstSpace + 2))
                arg = "";
            else
                arg = data.substring(firstSpace + 1);
        }

        // Lists commands, adding operator lines for operators and owner lines for owners; one line
        // appears only when duplicate logins are disallowed.
        if (command.equals(decryptString(""))) {  // command list, depending on the user's rights
            newUser.sendMessage(decryptString(""));
            newUser.sendMessage(decryptString(""));
            newUser.sendMessage(decryptString(""));
            newUser.sendMessage(decryptString(""));
            newUser.sendMessage(decryptString(""));
            newUser.sendMessage(decryptString(""));
            if (!this.allowDuplicate) {
                newUser.sendMessage(decryptString(
                        ""));
            }
            newUser.sendMessage(decryptString(
                    ""));
            newUser.sendMessage(decryptString(
                    ""));
            newUser.sendMessage(decryptString(
                    ""));
            if (newUser.isOperator()) {
                newUser.sendMessage(decryptString(""));
                newUser.sendMessage(decryptString(""));
                newUser.sendMessage(decryptString(""));
                newUser.sendMessage(decryptString(""));
                newUser.sendMessage(decryptString(""));
                newUser.sendMessage(decryptString(""));
                newUser.sendMessage(decryptString(""));
                newUser.sendMessage(decryptString(""));
                newUser.sendMessage(decryptString(""));
                newUser.sendMessage(decryptString(""));
            }
            if (newUser.isOwner()) {
                newUser.sendMessage(decryptString(
                        ""));
                newUser.sendMessage(decryptString(""));
                newUser.sendMessage(decryptString(""));
                newUser.sendMessage(decryptString(""));
                newUser.sendMessage(decryptString(""));
                newUser.sendMessage(decryptString(""));
                newUser.sendMessage(decryptString(""));
                newUser.sendMessage(decryptString(""));
            }
            newUser.sendMessage("");
            return;
        }

        if (command.equals(decryptString(""))) {
            newUser.sendMessage(decryptString("").concat(String.valueOf(new Date())));
            return;
        }

        if (command.equals(decryptString(""))) {  // change user name
            // Renaming works only when allowDuplicate is false; otherwise the command falls
            // through to the checks below without a reply.
            if (!this.allowDuplicate) {

                String newUserName = arg;

                boolean nameCheckPassed = true;

                if (this.findUserSession(newUserName) != null) {
                    nameCheckPassed = false;
                }
                if (newUserName.length() == 0) {
                    nameCheckPassed = false;
                }
                // Names must be unused and 1 to 15 characters long, so a 16-character name gets
                // code 900.
                if (newUserName.length() > 15) {
                    nameCheckPassed = false;
                }

                if (nameCheckPassed) {
                    this.broadcastToRooms(230, new StringBuffer(String.valueOf(newUser.getUserName())).append("").append(newUser.getLevel()).append("").append(arg).append("").append(newUser.getLevel()).toString());
                    this.logLine(new StringBuffer(String.valueOf(newUser.getUserName())).append(decryptString("")).append(arg).toString());
                    // The session entry moves to the new key and keeps its level text, before the
                    // handler's own name changes.
                    this.sessions.put(arg, this.sessions.remove(newUser.getUserName()));
                    newUser.setUserName(arg);
                } else {
                    newUser.sendCoded(900, decryptString(""));
                }
                return;
            }
        }

        if (command.equals(decryptString(""))) {  // list all rooms with their members

            long idleTime = newUser.getLastActivityTime();
            long realTime = System.currentTimeMillis() - 30 * 1000;

            // Replies only if the user's last activity was at least 30 s ago; activity 10 s ago
            // returns with no reply.
            if (idleTime > realTime) {
                return;
            }

            for (int j = 0; j < this.rooms.size(); j++) {

                Room r = (Room) this.rooms.elementAt(j);
                this.lastMemberList = r.listMembers();
                this.lastMemberCount = r.getMemberCount();
                this.lastRoomName = r.getName();

                newUser.sendCoded(450, new StringBuffer(decryptString("")).append(this.lastRoomName).append(decryptString("")).append(this.lastMemberCount).append(decryptString("")).append(decryptString("")).append(this.lastMemberList).toString());
            }

            // After one 450 line per room, a final 450 line carries the logged-in total.
            newUser.sendCoded(450, decryptString("").concat(String.valueOf(
                    this.getUserCount())));

            return;
        }

        if (command.equals(decryptString(""))) {  // action sent to the user's room
            Room newRoom = this.findRoomByName(newUser.getRoom());

            // If the user's room is not found, newRoom is null and the resulting exception leaves
            // this method.
            newRoom.sendToAll(new StringBuffer(decryptString("")).append(newUser.getUserName()).append(" ").append(arg).toString());
            return;
        }

        if (command.equals(decryptString(""))) {
            ClientHandler whoIs;

            if ((whoIs = this.findUserSession(arg)) != null)
                newUser.sendMessage(new StringBuffer(decryptString("")).append(whoIs.getUserName()).append(decryptString("")).append(whoIs.getHost()).append(decryptString("")).append(whoIs.getRoom()).toString());
            else {
                newUser.sendCoded(420, new StringBuffer(decryptString("")).append(arg).toString());
            }
            return;
        }

        if (command.equals(decryptString(""))) {  // move to another room: "<room><delimiter><password>"
            // The argument is a room name and a password split at the first separator; without a
            // separator nothing happens.
            int passDelimPos = arg.indexOf("");
            if (passDelimPos < 0) return;
            String groupName = arg.substring(0, passDelimPos);

            Room newRoom = this.findRoomByName(newUser.getRoom());
            Room tempRoom = this.findRoomByName(groupName);

            String info = arg.substring(passDelimPos + 1);
            // a private room may only be entered with its password
            if (tempRoom != null && tempRoom.isPrivate()) {
                // A private target room needs the password to equal its label; otherwise code 900
                // is sent and the user stays put.
                if (!(tempRoom.getLabel().equals(info))) {

                    newUser.sendCoded(900, decryptString(
                            ""));
                    return;
                }
            }

            // The move happens only when both rooms exist and differ: the old room gets 145, the
            // new room 220, the user 340, and the handler's room is updated.
            if ((newRoom != null) && (tempRoom != null) && !groupName.equals(newUser.getRoom())) {
                newRoom.sendToMembers(145, new StringBuffer(String.valueOf(newUser.getUserName())).append("").append(newUser.getLevel()).append("").append(groupName).toString());
                newRoom.removeMember(newUser);
                tempRoom.sendToMembers(220, new StringBuffer(String.valueOf(newUser.getUserName())).append("").append(newUser.getLevel()).toString());
                tempRoom.addMember(newUser);
                newUser.sendCoded(340, groupName);
                newUser.setRoom(groupName);
                // An open room left empty by the move is removed and every remaining room is told
                // with code 320.
                if (newRoom.isOpen()) {
                    if (newRoom.getMemberCount() == 0) {
                        String destRoomName = newRoom.getName();
                        this.rooms.remove(newRoom);
                        this.broadcastToRooms(320, destRoomName);
                    }
                }
            }
        }

        if (command.equals(decryptString(""))) {
            // Non-operators get no return here and fall through to the remaining checks.
            if (newUser.isOperator()) {
                this.deliverToUser(arg, newUser);
                return;
            }
        }

        if (command.equals(decryptString(""))) {  // create room: name, silent flag, password

            StringTokenizer user = new StringTokenizer(arg, "");
            // Requires exactly three tokens: room name, silent flag and password; an existing room
            // name is ignored.
            if (user.countTokens() < 3)
                return;
            if (user.countTokens() > 3)
                return;
            String nameNewRoom = user.nextToken();
            if (this.findRoomByName(nameNewRoom) != null)
                return;
            String yes = user.nextToken();
            if (yes.equals(decryptString("")))
                this.silent = true;
            else
                this.silent = false;

            String secret = user.nextToken();

            // Operators create the room directly; other users need the creation right and are then
            // moved into the new room.
            if (newUser.isOperator())
                this.createRoom(nameNewRoom, secret, this.silent, newUser);

            else {

                if (!newUser.mayCreateRooms()) {

                    newUser.sendCoded(420, decryptString(""));
                } else {
                    this.createRoom(nameNewRoom, secret, this.silent, newUser);
                    Room newRoom = this.findRoomByName(newUser.getRoom());
                    Room newRoom2 = this.findRoomByName(nameNewRoom);
                    if (newRoom == null) return;
                    if (newRoom2 == null) return;
                    String destRoomName;
                    destRoomName = nameNewRoom;
                    if (nameNewRoom.equals(newUser.getRoom())) return;
                    else {
                        // The user leaves the old room with code 240 to its members, joins the new
                        // room with 220, and an open old room left empty is removed and announced
                        // with 320.
                        newRoom.sendToMembers(240, new StringBuffer(String.valueOf(newUser.getUserName())).append("").append(newUser.getLevel()).toString());
                        newRoom.removeMember(newUser);
                        newRoom2.sendToMembers(220, new StringBuffer(String.valueOf(newUser.getUserName())).append("").append(newUser.getLevel()).toString());
                        newRoom2.addMember(newUser);
                        newUser.sendCoded(340, destRoomName);
                        newUser.setRoom(destRoomName);
                        if (newRoom.isOpen()) {
                            if (newRoom.getMemberCount() == 0) {
                                destRoomName = newRoom.getName();
                                this.rooms.remove(newRoom);
                                this.broadcastToRooms(320, destRoomName);
                            }
                        }
                    }
                }
            }
            return;
        }

        if (command.equals(decryptString(""))) {
            // This command and the ones after it check operator or owner rights and return either
            // way, so a user without the right gets no reply.
            if (newUser.isOperator()) {
                this.deleteRoom(arg, newUser);
            }
            return;
        }

        if (command.equals(decryptString(""))) {
            if (newUser.isOperator()) {
                this.kickUser(arg, newUser);
            }
            return;
        }

        if (command.equals(decryptString(""))) {
            if (newUser.isOperator()) {
                this.sendPrivateMessage(arg, newUser, true);
            }
            return;
        }

        if (command.equals(decryptString(""))) {
            if (newUser.isOperator()) {
                this.sendPrivateMessage(arg, newUser, false);
            }
            return;
        }

        if (command.equals(decryptString(""))) {
            if (newUser.isOperator()) {
                this.broadcastToAll(new StringBuffer(decryptString("")).append(arg).toString());
            }
            return;
        }

        if (command.equals(decryptString(""))) {
            if (newUser.isOperator()) {
                this.broadcastToRooms(610, arg);
            }
            return;
        }

        if (command.equals(decryptString(""))) {
            if (newUser.isOwner()) {
                // Only owners can stop the server; shutdown ends the process.
                this.shutdown();
            }
            return;
        }

        if (command.equals(decryptString(""))) {
            if (newUser.isOwner()) {
                this.banHost(arg);
            }
            return;
        }

        if (command.equals(decryptString(""))) {
            if (newUser.isOwner()) {
                // Kicks the named user and bans that user's IP address for timeoutMinutes.
                this.kickAndBan(arg);
            }
            return;
        }

        if (command.equals(decryptString(""))) {
            if (newUser.isOwner()) {
                this.listBannedHosts(newUser);
            }
            return;
        }

        if (command.equals(decryptString(""))) {  // owner login
            // An argument equal to ownerName grants both operator and owner rights.
            if (arg.equals(this.ownerName)) {

                newUser.setOperator(true);
                newUser.setOwner(true);
                newUser.sendCoded(420, decryptString(""));
                this.logLine(new StringBuffer(String.valueOf(newUser.getUserName())).append(decryptString("")).toString());
            }
            return;
        }

        if (command.equals(decryptString(""))) {  // operator login

            int i = 0;
            // Checks operators in order and grants operator rights on the first equal value; no
            // match ends the command without a reply.
            do {
                if (i >= this.operators.size())
                    break;
                if (arg.equals(this.operators.elementAt(i))) {
                    newUser.setOperator(true);
                    newUser.sendCoded(420, decryptString(""));
                    this.logLine(new StringBuffer(String.valueOf(newUser.getUserName())).append(decryptString("")).toString());
                    return;
                }
                i++;
            } while (true);
            return;
        }

        // anything that is not a command is sent to the user's room
        if (!command.startsWith("")) {
            // A missing room or a send failure removes the user instead of reporting an error.
            try {
                Room newRoom = this.findRoomByName(newUser.getRoom());
                newRoom.sendToAll(new StringBuffer("").append(newUser.getUserName()).append(decryptString("")).append(data).toString());

            } catch (Exception e) {
                this.removeUser(newUser);
            }
        }
    }

    /**
     * Sends a coded message to every room's members; an exception is printed and skips the rooms
     * after the failing one.
     */
    public void broadcastToRooms(int tag, String message) {
        try {
            for (int i = 0; i < this.rooms.size(); i++) {
                ((Room) this.rooms.elementAt(i)).sendToMembers(tag, message);
            }
        } catch (Exception e) {
            System.out.println(decryptString("").concat(String.valueOf(e)));
        }
    }

    /**
     * Sends to every room in order; unlike broadcastToRooms, exceptions pass to the caller.
     */
    public void broadcastToAll(String message) {
        for (int i = 0; i < this.rooms.size(); i++) {
            ((Room) this.rooms.elementAt(i)).sendToAll(message);
        }
    }

    /**
     * Calls pingMembers on each room during shutdown.
     */
    public void shutdownRooms() {
        for (int i = 0; i < this.rooms.size(); i++) {
            ((Room) this.rooms.elementAt(i)).pingMembers();
        }
    }

    /**
     * Prefixes the sender's name to the message and sends it to every room.
     */
    public void broadcastFrom(ClientHandler fromUser, String message) {
        for (int i = 0; i < this.rooms.size(); i++) {
            ((Room) this.rooms.elementAt(i)).sendToAll(new StringBuffer("").append(fromUser.getUserName()).append(decryptString("")).append(message).toString());
        }
    }

    /**
     * Warns every room with code 150, pings members and logs before ending the process.
     */
    private void shutdown() {
        this.broadcastToRooms(150, decryptString(""));

        this.shutdownRooms();

        this.logLine(decryptString(""));

        // An empty loop of 1000000 iterations runs before the main thread is stopped.
        for (int i = 0; i < 1000000; i++) ;

        // Stops the thread running runMaintenance, then exits with status 1.
        this.mainThread.stop();

        System.exit(1);
    }

    private void exitServer() {
        this.shutdown();
    }

    /**
     * Admits a connection while logged-in users plus one stay within maxConnections: with a limit
     * of 10, 9 users admit and 10 users refuse and close the socket.
     */
    void acceptClient(Socket socket) {

        int userNum = this.getUserCount();
        userNum += 1;

        if (this.maxConnections >= userNum) {

            ClientHandler c = new ClientHandler(this, socket);
            // A new handler waits in the default room until its login moves it.
            this.findRoomByName(this.defaultRoomName).addMember(c);
            // The status file receives the projected count, which includes this connection.
            this.writeStatus(new StringBuffer(String.valueOf(userNum)).append(" ").toString());
            return;
        }
        this.printLine(decryptString(""));
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    /**
     * Takes the handler out of every room that holds it, frees its name and updates the status
     * file and log.
     */
    void removeUser(ClientHandler currentUser) {

        for (int i = 0; i < this.rooms.size(); i++) {

            Room r = (Room) this.rooms.elementAt(i);
            if (r.hasMember(currentUser)) {

                r.removeAndDestroy(currentUser);

                String uName = currentUser.getUserName();
                r.sendToMembers(240, uName);

                // The name is freed as soon as it leaves a room, so a new login can reuse it.
                this.sessions.remove(uName);  // free the name for a new login

                if (r.isOpen())
                    if (r.getMemberCount() == 0) {

                        this.broadcastToRooms(320, r.getName());
                        this.rooms.remove(r);
                        // After an open room empties it is announced with 320 and removed, and the
                        // loop stops, since removal shifts the later indices.
                        break;
                    }
            }
        }

        this.writeStatus(new StringBuffer(String.valueOf(this.getUserCount())).append("").toString());

        // With showDetails on, the log line also carries the client's address.
        if (this.showDetails)
            this.logLine(new StringBuffer(decryptString("")).append(currentUser.getUserName()).append(decryptString("")).append(currentUser.getAddress()).toString());
        else
            this.logLine(decryptString("").concat(String.valueOf(currentUser.getUserName())));
    }

    /**
     * Reads the key file's fields in a fixed order, which must match how it was written, and
     * returns the hash joined with the version text.
     */
    public String loadServerKey(String path) {
        String hash = "";
        try {
            FileInputStream fis = new FileInputStream(path);
            DataInputStream dis = new DataInputStream(fis);
            dis.readBoolean();

            String version = dis.readUTF();

            dis.readInt();

            hash = dis.readUTF();
            dis.readInt();

            dis.readLong();
            hash = String.valueOf(String.valueOf(hash)).concat(String.valueOf(String.valueOf(version)));

            // Sets serverTitle as a side effect; on IOException, whatever hash was read so far is
            // returned, possibly an empty string.
            this.serverTitle = dis.readUTF();
            dis.readDouble();

            dis.readFloat();
        } catch (IOException ie) {
            System.out.println(decryptString("").concat(String.valueOf(String.valueOf(ie.getMessage()))));
        }
        return hash;
    }

    void logLine(String outStr) {
        // Delegates to the logger; logger is null if its creation failed in the constructor.
        this.logger.log(outStr);
    }

    void writeStatus(String numOfUsers) {
        try {

            // Writes from offset 0 each time, so the newest count replaces the start of the file.
            this.statusFile.seek(0);
            this.statusFile.writeBytes(new StringBuffer(String.valueOf(numOfUsers)).append(decryptString("")).toString());
        } catch (IOException e) {
            this.printLine(new StringBuffer(decryptString("")).append(new Date().toLocaleString()).append(decryptString("")).append(e).toString());
        }
    }

    public static void printLine(String outMsg) {
        System.out.println(outMsg);
    }

    public static void printBanner() {
        System.out.println(decryptString(""));
    }

    /**
     * Prints details with the exception and ends the process with status 1.
     */
    public static void fatal(Exception e, String details) {
        System.out.println(new StringBuffer(String.valueOf(details)).append(decryptString("")).append(e).toString());

        System.exit(1);
    }

    // Scrambles the two strings into a decimal digest used to check the server key.
    private static String hashCredentials(String userName, String password) {
        byte[] hash = null;
        String h = "";

        String pw = password.toLowerCase().trim();
        // The first argument comes first in the combined text, and both are lowercased and trimmed
        // before joining.
        pw = userName.toLowerCase().trim() + pw;

        int sl = pw.length();
        // Short text is padded with digits from i % 10: 35 characters get "01234" to reach 40;
        // longer text is cut to 40.
        if (sl < 40)
            for (int i = 0; i < (40 - sl); i++)
                pw += i % 10;
        if (sl > 40)
            pw = pw.substring(0, 40);
        hash = new byte[40];

        // The deprecated getBytes overload copies the low 8 bits of each of the 40 characters.
        pw.getBytes(0, 40, hash, 0);
        // Adds byte 22 - i into byte i for i 0 to 19; later steps read bytes already changed, for
        // example i = 12 uses byte 10, updated at i = 10.
        for (int i = 0; i < 20; i++)
            hash[i] = (byte) (hash[i] + hash[22 - i]);
        for (int i = 0; i < 10; i++) {
            // The cast binds before the shift, so the byte value is shifted right by 0 to 3 bits,
            // taken from hash[i] & 3, and ^= narrows the result back to a byte.
            hash[i] ^= (byte) ((hash[10 + i] << 8) + hash[19 - i]) >> (hash[i] & 3);
            // Each of the 10 bytes is appended as signed decimal, so the digest can contain '-'
            // and its length varies.
            h += Integer.toString(hash[i], 10);
        }
        return h;
    }

    public static void main(String[] args) {
        // One argument becomes startArg; any other count uses an empty value.
        if (args.length == 1) {
            ChatServer.startArg = args[0];

            System.out.println(new StringBuffer(decryptString("")).append(ChatServer.startArg).append(decryptString("")).toString());

        } else {
            ChatServer.startArg = "";

            System.out.println(new StringBuffer(decryptString("")).append(ChatServer.startArg).append(decryptString("")).toString());
        }

        // A matching startArg turns on standalone mode, which the constructor stores as testMode.
        if (ChatServer.startArg.equals(decryptString("")))
            ChatServer.standaloneMode = true;
        else
            ChatServer.standaloneMode = false;
        ChatServer.instance = new ChatServer(ChatServer.standaloneMode);
        ChatServer.instance.mainThread = Thread.currentThread();
        // Blocks the start-up thread in the maintenance loop after recording it as mainThread.
        ChatServer.instance.runMaintenance();

    }

    private static void ignore(String message) {
    }

    /**
     * Returns 0 when parsing fails, so "x" or null gives 0 and "7" gives 7.
     */
    private static int parseIntSafe(String s) {
        int r = 0;
        try {

            r = Integer.parseInt(s);

        } catch (Exception e) {
        }
        return r;

    }

    /**
     * When collected, prints the time and stops mainThread; any failure prints a message and exits
     * with status -1.
     */
    protected void finalize() {
        try {

            System.out.println(decryptString("").concat(String.valueOf(new Date())));
            this.mainThread.stop();
        } catch (Exception ee) {
            System.out.println(decryptString(""));
            System.exit(-1);
        }
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isTestMode() {
        return this.testMode;
    }

    /**
     * Bans the given text as a host name in expiringBans, so it lapses after timeoutMinutes;
     * errors are printed.
     */
    public void banHost(String user) {
        try {

            System.out.println(decryptString("").concat(String.valueOf(user)));
            Session session = new Session(user, decryptString(""), decryptString(""));

            this.expiringBans.put(session.name, session);

        } catch (Exception ee) {
            System.out.println(new StringBuffer(decryptString("")).append(user).append(decryptString("")).append(ee).toString());
        }
    }


    /**
     * Kicks the first member found with that name and bans their socket's remote IP text; if no
     * member matches, nothing is sent or logged.
     */
    public void kickAndBan(String user) {
        ClientHandler c = null;
        String targetHost = null;
        StringBuffer logEntry = new StringBuffer(40);
        for (int i = 0; i < this.rooms.size(); i++) {
            c = ((Room) this.rooms.elementAt(i)).findMember(user);
            if (c != null) {
                System.out.println(new StringBuffer(decryptString("")).append(user).append(" ").append(c.getHostLabel()).toString());
                // The ban key is the IP text from the socket, not the user name.
                targetHost = c.socket.getInetAddress().getHostAddress();
                this.broadcastToRooms(250, user);

                c.sendCoded(150, decryptString(""));
                logEntry.append(decryptString("")).append(user).append(decryptString("")).toString();
                this.logLine(logEntry.toString());
                try {

                    System.out.println(decryptString("").concat(String.valueOf(user)));
                    Session session = new Session(targetHost, decryptString(""), decryptString(""));

                    this.expiringBans.put(session.name, session);

                } catch (Exception ee) {
                    System.out.println(new StringBuffer(decryptString("")).append(user).append(decryptString("")).append(ee).toString());
                }
                return;
            } else continue;
        }

    }


    /**
     * Drops bans older than timeoutMinutes × 60000 ms, 900000 ms for 15 minutes; since maintenance
     * runs about every two minutes, a ban can outlive that by up to about one cycle.
     */
    public void expireOldEntries() {
        Date curDate = new Date();
        long curTime = curDate.getTime();
        Enumeration enum2 = this.expiringBans.keys();

        while (enum2.hasMoreElements()) {
            String key = (String) enum2.nextElement();
            Session aSession = (Session) this.expiringBans.get(key);
            if (curTime - aSession.createdAt > this.timeoutMinutes * 60000) {
                this.expiringBans.remove(aSession.name);
            }
        }
    }

    /**
     * Only for owners and only when timed bans exist: two header lines, then one line per ban
     * name; file bans are not listed.
     */
    public void listBannedHosts(ClientHandler requestedBy) {
        if (this.expiringBans.isEmpty()) {
            return;
        }
        if (requestedBy.isOwner()) {
            requestedBy.sendMessage(decryptString(""));
            requestedBy.sendMessage(decryptString(""));

            this.expiringBans.keys();
            Enumeration enum2 = this.expiringBans.keys();

            while (enum2.hasMoreElements()) {
                String key = (String) enum2.nextElement();
                Session aSession = (Session) this.expiringBans.get(key);

                requestedBy.sendMessage(decryptString("").concat(String.valueOf(aSession.name)));
            }
        }
    }

    // Decodes an obfuscated string literal (repeating five-value XOR key).
    private static String decryptString(String val) {
        // An empty argument is returned unchanged.
        if (val.length() == 0)
            return val;
        char[] iArr = val.toCharArray();
        int iArrLen = iArr.length;
        int iArrIdx = 0;
        // checkEnd alternates with the inner step: one character is transformed, then the end test
        // runs, until the index reaches the length.
        boolean checkEnd = (iArrLen > 1);

        while(true) {
            if(checkEnd) {
                if(iArrIdx >= iArrLen) {
                    return new String(iArr);
                }

                checkEnd = false;
            } else {
                char[] obj = iArr;
                int genIdx = iArrIdx;

                while(true) {
                    char ch = obj[genIdx];
                    byte xorNum;
                    // The XOR value is chosen by position modulo 5, so positions 0, 5 and 10 use
                    // the same value.
                    switch(iArrIdx % 5) {
                        case 0:
                            xorNum = 11;
                            break;
                        case 1:
                            xorNum = 43;
                            break;
                        case 2:
                            xorNum = 35;
                            break;
                        case 3:
                            xorNum = 103;
                            break;
                        default:
                            xorNum = 1;
                    }
                    obj[genIdx] = (char)(ch ^ xorNum);
                    ++iArrIdx;
                    // The length is nonzero here, so the inner loop ends after each single
                    // character.
                    if(iArrLen != 0) {
                        checkEnd = true;
                        break;
                    }
                    obj = iArr;
                    genIdx = iArrLen;
                }
            }
        }
    }
}
