/*
 * Runs a chat client as an AWT applet. init reads page parameters into connection settings,
 * colours and fonts, builds a login form, loads a numbered table of message texts from a file
 * beside the page, and connects at once in embedded mode. connect opens a socket to the host the
 * applet came from, replaces the form with a chat panel (inside the applet or in a separate frame)
 * and sends a code-100 login record. After that, handleServerLine turns each "code:text" line into
 * panel updates or replies, and sendLine and sendMessage write user input back as writeUTF
 * records. The socket, the two data streams, the messageTexts vector and a set of session flags
 * are shared by all of these, and disconnect tears them down; readParameters must run before the
 * form is built, and initMessages before connect.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The applet is also a Runnable, but run only calls connect, and init invokes it directly on the
 * calling thread, so in embedded mode init does not return until the socket attempt has ended.
 */
public class Client extends Applet implements Runnable {

    // Debug flags
    public final static boolean debug = false;
    public  static boolean ok;
    public static boolean flowToggle;

    // Static private variables
    private final static String emptyText = "";
    /**
     * These statics are filled through decodeString when the class is initialised; errorImageName
     * is loaded when a connection fails, loadImageName while init runs outside embedded mode, and
     * serverTitle travels as the last field of the login record.
     */
    private static String errorImageName = decodeString(emptyText);
    private static String loadImageName = decodeString(emptyText);
    public static String serverTitle = decodeString(emptyText);

    // Streams for IO
    protected DataInputStream inputStream = null;
    /**
     * Both streams stay null until connect opens a socket; the write paths catch
     * NullPointerException, so anything sent before connecting is dropped silently rather than
     * thrown.
     */
    protected DataOutputStream outputStream = null;

    // Server connection arguments
    public int port = 5347;
    public String nickname = "";
    public String password = "";
    public String roomName = "";
    /**
     * Read from a page parameter, forced to 0 when missing or not a number, and sent as the fourth
     * field of the login record.
     */
    public int userLimit = 0;

    // Shared objects
    public TextArea logArea;
    /**
     * Set by readParameters; when true, run connects without waiting for the form, the font
     * parameters are not applied, extraInfo is kept, and a failure or disconnect hides or drops
     * the form instead of showing it again.
     */
    public boolean embedded = false;
    public boolean rawMode = false;
    public boolean chatEnabled = true;
    public boolean sendPrefixed = true;
    public boolean autoJoin = true;
    /**
     * Slots 0 to 36 are created by initMessages and later overwritten by storeMessage; a lookup
     * such as elementAt(code) in handleNumericCode throws ArrayIndexOutOfBoundsException for any
     * index outside that range.
     */
    public Vector messageTexts = new Vector(30, 2);
    /**
     * Checked in the default branch of handleServerLine against the text before the first '>' of a
     * server line; a match drops the line.
     */
    public Vector ignoreList = new Vector(2, 2);
    /**
     * Keyed by a user name with its last two characters removed (see case 240); disconnect hides,
     * disposes and removes every window held here.
     */
    public Hashtable windows = new Hashtable(5);
    /**
     * These session flags are set as server lines are handled, and disconnect resets all of them
     * to false except started, so a reconnect begins clean; motdShown limits the code-380 text to
     * one showing per connection.
     */
    boolean joined = false;
    boolean listening = true;
    boolean namesReceived = false;
    boolean nickListReceived = false;
    boolean motdShown = false;
    boolean active = true;
    public boolean started = false;
    boolean secured = false;
    public boolean connected = false;
    public ChatPanel chatPanel; // Public for easy access
    // Window objects - public
    public ChatFrame chatFrame;
    public Color accentColor;
    public Color textColor;
    public Color secondaryColor;
    public Color highlightColor;
    public Color infoColor;
    public Color errorColor;
    public Color noticeColor;
    public Color warningColor;
    public Color linkColor;
    public Color linkHighlightColor;
    public Color menuColor;
    public Color menuHighlightColor;
    /**
     * Parsed from a parameter with no error handling, so a non-numeric value throws out of
     * readParameters; sent as the sixth login field.
     */
    public int sessionType = 0;
    /**
     * Set to 0, 1 or 2 in readParameters and passed to the ChatPanel constructor.
     */
    public int displayMode = 0;
    boolean sessionOpen = false;
    boolean finished;
    /**
     * Cleared only when the token parameter is absent, in which case initialTokens receives a
     * fixed default.
     */
    boolean tokensGiven = true;
    int interval = 8000;
    public boolean verbose = true;
    public String extraInfo = emptyText;
    /**
     * Replaced in readParameters according to the display parameter; for mode 1 it holds the
     * parameter value itself.
     */
    public String statusText = decodeString(emptyText);
    /**
     * When true the chat panel replaces the login form inside the applet; when false it is shown
     * in a separate ChatFrame.
     */
    public boolean inline = false;
    /**
     * Chooses which of the two file formats initMessages reads: text lines through readLine, or
     * readUTF records.
     */
    private boolean binaryMode = false;

    // Local objects
    private MessageReader reader;
    /**
     * A new monitor is created after each successful login with this client as its argument;
     * disconnect only drops the reference.
     */
    private ConnectionMonitor keepAlive;

    // User interface elements
    private Label statusLabel;
    private Label messageLabel;
    private TextField nickField;
    private TextField passwordField;
    private Panel loginPanel;
    private Button submitButton;

    // Local buffers
    private String pendingText = null;

    // Local strings
    private String channelPrefix;

    /**
     * Set from a trimmed parameter, or a fixed default when that parameter is absent.
     */
    String bannerText = null;
    /**
     * Built in readParameters; initMessages resolves the message file name against it. If building
     * fails, the error is printed and the field keeps its earlier value, null on first use.
     */
    public URL baseUrl;
    private String defaultPage;

    // Global settings
    private Color backgroundColor;
    private Color foregroundColor;
    private Image backgroundImage;
    /**
     * Set in stop to the wall-clock time in milliseconds.
     */
    private long stopTime;

    /**
     * Guards loadImage so a picture is fetched only once; the connection failure path clears it so
     * the error image can replace the loading image.
     */
    private boolean imageLoaded;

    // Public flags
    public boolean splashEnabled = false;
    public boolean hideStyleButton = false;

    /**
     * Client constructor.
     */
    public Client() {
        // Only marks login as unfinished; all setup happens in init, which the applet container
        // calls after construction.
        finished = false;
    }

    /**
     * Initialise the client.
     */
    public void init() {
        // If another socket exists, close it
        if (socket != null) {
            // A socket left from an earlier init is closed before anything else; if closing fails,
            // init returns with no form built.
            try {
                socket.close();
            } catch (Exception ee) {
                return;
            }
        }

        // Read the HTML parameters
        readParameters();

        // Load the image if we are not embedded
        if (!embedded)
            loadImage(loadImageName);

        // Set up the user interface
        setLayout(new FlowLayout());

        // Set up the status labels
        messageLabel.setBackground(backgroundColor);
        // readParameters, called above, has already created messageLabel and statusLabel and
        // chosen both colours; without that call these setters would throw NullPointerException.
        messageLabel.setForeground(foregroundColor);
        Panel labelPanel = new Panel();
        labelPanel.setLayout(new BorderLayout());
        labelPanel.setBackground(backgroundColor);
        // With BorderLayout the string passed to add names the region, so where each pair of
        // components lands depends on those strings.
        labelPanel.add(decodeString(emptyText), statusLabel);
        labelPanel.add(decodeString(emptyText), messageLabel);

        // Set up the input areas
        nickField = new TextField(30);
        nickField.setBackground(backgroundColor);

        passwordField = new TextField(30);
        passwordField.setBackground(backgroundColor);
        passwordField.setForeground(foregroundColor);

        Panel fieldPanel = new Panel();
        fieldPanel.setBackground(backgroundColor);
        fieldPanel.setLayout(new BorderLayout());
        fieldPanel.add(decodeString(emptyText), nickField);
        fieldPanel.add(decodeString(emptyText), passwordField);

        // Set up the submit button
        submitButton = new Button(decodeString(emptyText));
        submitButton.setBackground(backgroundColor);
        submitButton.setForeground(foregroundColor);

        // Assemble the status and text fields
        Container inputArea = new Panel();
        inputArea.setLayout(new BorderLayout());
        inputArea.add(decodeString(emptyText), labelPanel);
        inputArea.add(decodeString(emptyText), fieldPanel);

        // Assemble the button
        Panel buttonPanel = new Panel();
        buttonPanel.setBackground(backgroundColor);
        buttonPanel.add(submitButton);

        // Set up the output area
        Panel outputPanel = new Panel();
        outputPanel.setBackground(backgroundColor);
        outputPanel.setLayout(new BorderLayout());
        // The log area starts empty at 5 rows by 30 columns and collects connection progress and
        // error text for the non-embedded form.
        logArea = new TextArea(emptyText, 5, 30);
        logArea.setBackground(backgroundColor);
        outputPanel.add(decodeString(emptyText), logArea);

        // Add the pieces to the login panel
        Container centerPanel = new Panel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(decodeString(emptyText), inputArea);
        centerPanel.add(decodeString(emptyText), buttonPanel);

        loginPanel = new Panel();
        loginPanel.setLayout(new BorderLayout());
        loginPanel.add(decodeString(emptyText), centerPanel);
        loginPanel.add(decodeString(emptyText), outputPanel);

        // Apply the colours and show the login panel
        setBackground(backgroundColor);
        setForeground(foregroundColor);
        add(decodeString(emptyText), loginPanel);

        // The form is prefilled from the nickname and password parameters, and focus goes to the
        // name field with its text selected so typing replaces it.
        nickField.setText(nickname);
        passwordField.setText(password);
        nickField.requestFocus();
        nickField.selectAll();

        tokenList = new Vector(5, 1);

        // The third argument true makes the tokenizer return the delimiter characters as tokens as
        // well, so tokenList holds both the pieces of initialTokens and the separators between
        // them.
        StringTokenizer pl = new StringTokenizer(initialTokens,
                emptyText, true);

        while (pl.hasMoreTokens()) {
            String tk = pl.nextToken();
            tokenList.addElement(tk);
        }

        if (!embedded) {
            // The value of this system property is written into the log area after the title line.
            String ver = System.getProperty(decodeString(emptyText));

            System.out.println(new StringBuffer(decodeString(emptyText)).
                    append(serverTitle).
                    append(decodeString(emptyText)).
                    append(decodeString(emptyText)));
            logArea.appendText(new StringBuffer(decodeString(emptyText)).
                    append(serverTitle).
                    append("\n").toString());
            logArea.appendText(decodeString(emptyText));
            logArea.appendText(new StringBuffer(decodeString(emptyText)).
                    append(ver).
                    append("\n").toString());
            logArea.appendText(decodeString(emptyText));

        }

        // Init the messages
        initMessages();
        // initMessages, just above, must fill messageTexts before this, since connect reads
        // entries 13, 15 and 16; run is called directly here, not started on a new Thread.
        run();
    }

    /**
     * Hides the form widgets when embedded and not inline, waits 50 ms, then marks login finished;
     * inline mode skips both the hiding and the wait.
     */
    private void finishLogin() {
        if (!inline) {
            if (embedded) {
                submitButton.hide();
                messageLabel.hide();
                statusLabel.hide();
                nickField.hide();
                passwordField.hide();
            }
            pause(50);
        }

        finished = true;
    }

    /**
     * Blocks on a MediaTracker until the image registered as id 0 has finished; imageLoaded
     * becomes true only if no tracked image reported an error. With a null name, or when getImage
     * returns null, nothing is registered, waitForID returns at once and imageLoaded is still set
     * true, which is why paint also tests backgroundImage for null.
     */
    private void loadImage(String imageName) {
        try {
            if (!imageLoaded) {
                // A repaint is requested first so the current state is drawn while the wait below
                // blocks.
                repaint();

                MediaTracker tracker = new MediaTracker(this);

                if (imageName != null) {
                    backgroundImage = fetchImage(imageName);
                    if (backgroundImage != null)
                        tracker.addImage(backgroundImage, 0);
                }

                try {
                    tracker.waitForID(0);
                    imageLoaded = !tracker.isErrorAny();
                } catch (Exception fe) {
                    System.out.println(fe.toString());
                }
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Sleeps for the given milliseconds; an interrupt just ends the sleep early and is otherwise
     * ignored.
     */
    private void pause(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    public String getAppletInfo() {
        return decodeString(emptyText);
    }

    // Image-fetching functions
    private Image fetchImage(String location) throws MalformedURLException {
        // The location is resolved against the page's document base; a bad location throws
        // MalformedURLException, which loadImage catches and prints.
        return getImage(new URL(getDocumentBase(), location));
    }

    /**
     * Draws the background image scaled to the applet's current size over white; drawImage returns
     * false while the image is still incomplete, and the repaint asks for another attempt. Without
     * a loaded image the whole area is filled white.
     */
    public void paint(Graphics g) {
        if (backgroundImage != null && imageLoaded) {
            int w = getSize().width;
            int h = getSize().height;
            if (!g.drawImage(backgroundImage, 0, 0, w, h, Color.white, null)) {
                repaint();
            }
        } else {
            g.setColor(Color.white);
            g.fillRect(0, 0, getSize().width, getSize().height);
        }
    }

    // Parameter handling
    private void readParameters() {
        // Store the host value
        serverHost = getCodeBase().getHost();
        // The server host is the host of the code base, since an unsigned applet may normally open
        // sockets only back to that host; screenSize later sizes the chat frame.
        screenSize = getToolkit().getScreenSize();
        // Cache the document base
        String documentBase = getDocumentBase().toString();
        // The document base text is cut with lastIndexOf and indexOf, its leading part is kept as
        // imageBase, and imageBaseLong appends the server host to that prefix.
        int s = documentBase.lastIndexOf(emptyText);
        if (documentBase.lastIndexOf(emptyText) > s)
            documentBase = documentBase.substring(0, s) + emptyText;

        int m = documentBase.indexOf(emptyText);
        // Grab the URL prefix
        String imageBase = documentBase.substring(0, m);
        String imageBaseLong = imageBase + decodeString(emptyText) + serverHost;
        String testBase = getParameter(decodeString(emptyText));
        if (testBase == null)
            testBase = emptyText;
        // baseDocString depends on whether serverHost equals a fixed string and on the optional
        // location parameter being absent or empty, starting with a fixed prefix, or anything
        // else. Absent or empty uses the directory part of the page or the page base itself; the
        // other two append the parameter either to that directory, to the host-qualified prefix,
        // or to the page base.
        String baseDocString = emptyText;

        // Build the base URL the message files are loaded from
        if (serverHost.equals(emptyText))
            if (testBase.equals(emptyText))
                baseDocString = documentBase.substring(0, documentBase
                        .lastIndexOf(emptyText)) +
                        emptyText;
            else if (testBase.startsWith(emptyText)) {
                baseDocString = documentBase.substring(0, documentBase
                        .lastIndexOf(emptyText)) +
                        testBase + emptyText;
            } else
                baseDocString = documentBase.substring(0, documentBase
                        .lastIndexOf(emptyText)) +
                        emptyText + testBase + emptyText;
        else
        if (testBase.equals(emptyText))
            baseDocString = documentBase;
        else if (testBase.startsWith(emptyText))
            baseDocString = imageBaseLong + testBase + emptyText;
        else
            baseDocString = documentBase + testBase + emptyText;

        // When the URL cannot be built the error is only printed and baseUrl is left unchanged.
        try {
            baseUrl = new URL(baseDocString);
        } catch (Exception bEr) {
            System.out.println(bEr.toString());
        }
        String parameter;
        // A port parameter replaces the default 5347 only when it parses as an integer; a bad
        // value leaves the default. An entry in the message file may change the port again later.
        try {
            parameter = getParameter(decodeString(emptyText));
            if (parameter != null)
                port = Integer.parseInt(parameter);
        } catch (Exception eer) {
        }

        // Every colour pair below follows one pattern: set defaults, then a parameter of up to two
        // tokens replaces the first colour with its first token and the second with its second. A
        // single token changes only the first; parseColor turns an unparsable token into black.
        accentColor = new Color(10, 133, 196);
        textColor = Color.black;

        parameter = getParameter(decodeString(emptyText));
        if (parameter != null) {
            StringTokenizer colors = new StringTokenizer(parameter,
                    emptyText);
            if (colors.hasMoreTokens())
                accentColor = parseColor(colors.nextToken());
            if (colors.hasMoreTokens())
                textColor = parseColor(colors.nextToken());
        }

        secondaryColor = new Color(10, 133, 196);
        highlightColor = new Color(255, 255, 0);

        parameter = getParameter(decodeString(emptyText));
        if (parameter != null) {
            StringTokenizer colors = new StringTokenizer(parameter,
                    emptyText);
            if (colors.hasMoreTokens())
                secondaryColor = parseColor(colors.nextToken());
            if (colors.hasMoreTokens())
                highlightColor = parseColor(colors.nextToken());
        }

        // Besides the applet itself, this pair colours the form's labels, fields and button in
        // init; the default background is a cream of (255, 255, 226).
        backgroundColor = new Color(255, 255, 226);
        foregroundColor = Color.black;

        parameter = getParameter(decodeString(emptyText));
        if (parameter != null) {
            StringTokenizer colors = new StringTokenizer(parameter,
                    emptyText);
            if (colors.hasMoreTokens())
                backgroundColor = parseColor(colors.nextToken());
            if (colors.hasMoreTokens())
                foregroundColor = parseColor(colors.nextToken());
        }

        infoColor = new Color(180, 180, 255);
        errorColor = new Color(248, 94, 94);

        parameter = getParameter(decodeString(emptyText));
        if (parameter != null) {
            StringTokenizer colors = new StringTokenizer(parameter,
                    emptyText);
            if (colors.hasMoreTokens())
                infoColor = parseColor(colors.nextToken());
            if (colors.hasMoreTokens())
                errorColor = parseColor(colors.nextToken());
        }

        noticeColor = new Color(218, 102, 113);
        warningColor = new Color(113, 102, 218);

        parameter = getParameter(decodeString(emptyText));
        if (parameter != null) {
            StringTokenizer colors = new StringTokenizer(parameter,
                    emptyText);
            if (colors.hasMoreTokens())
                noticeColor = parseColor(colors.nextToken());
            if (colors.hasMoreTokens())
                warningColor = parseColor(colors.nextToken());
        }

        linkColor = new Color(5, 118, 177);
        linkHighlightColor = Color.yellow;

        parameter = getParameter(decodeString(emptyText));
        if (parameter != null) {
            StringTokenizer colors = new StringTokenizer(parameter,
                    emptyText);
            if (colors.hasMoreTokens())
                linkColor = parseColor(colors.nextToken());
            if (colors.hasMoreTokens())
                linkHighlightColor = parseColor(colors.nextToken());
        }

        menuColor = new Color(66, 80, 155);
        menuHighlightColor = Color.yellow;

        parameter = getParameter(decodeString(emptyText));
        if (parameter != null) {
            StringTokenizer colors = new StringTokenizer(parameter,
                    emptyText);
            if (colors.hasMoreTokens())
                menuColor = parseColor(colors.nextToken());
            if (colors.hasMoreTokens())
                menuHighlightColor = parseColor(colors.nextToken());
        }

        // inline becomes true only when the layout parameter matches one fixed value; any other
        // value, or none, leaves it false.
        String layout = getParameter(decodeString(emptyText));

        if (layout != null) {
            if (layout.equals(decodeString(emptyText)))
                inline = true;
        }

        // A nickname parameter made of a single space is ignored, keeping the empty default.
        parameter = getParameter(decodeString(emptyText));
        if (parameter != null && !parameter.equals(" "))
            nickname = parameter;

        parameter = getParameter(decodeString(emptyText));
        if (parameter != null)
            password = parameter;
        parameter = getParameter(decodeString(emptyText));
        if (parameter != null)
            roomName = parameter;

        // autoJoin defaults to true and is turned off only by one exact parameter value; while on,
        // connect sends code 180 straight after the login record.
        parameter = getParameter(decodeString(emptyText));
        if (parameter == null)
            autoJoin = true;
        else if (parameter.equals(decodeString(emptyText))) {
            autoJoin = false;
        } else
            autoJoin = true;

        parameter = getParameter(decodeString(emptyText));
        if (parameter != null)
            try {
                userLimit = Integer.parseInt(parameter);
            } catch (Exception eer) {
                userLimit = 0;
            }
        else
            userLimit = 0;
        // statusLabel, and messageLabel below, take the parameter text or a default, and are
        // created here so init can style and place them.
        parameter = getParameter(decodeString(emptyText));
        if (parameter != null)
            statusLabel = new Label(parameter);
        else
            statusLabel = new Label(decodeString(emptyText));

        statusLabel.setBackground(backgroundColor);
        statusLabel.setForeground(foregroundColor);
        parameter = getParameter(decodeString(emptyText));
        if (parameter != null)
            messageLabel = new Label(parameter);
        else
            messageLabel = new Label(decodeString(emptyText));
        // The display parameter is tested in order: the first matching value sets mode 1 and keeps
        // the parameter as statusText, the second sets mode 2, and a missing parameter or the
        // third value sets mode 0. A present value matching none of these leaves statusText and
        // displayMode unchanged.
        parameter = getParameter(decodeString(emptyText));
        if (parameter != null && parameter.equals(decodeString(emptyText))) {
            statusText = parameter;
            displayMode = 1;
        } else if (parameter != null && parameter.equals(decodeString(emptyText))) {
            statusText = decodeString(emptyText);
            displayMode = 2;
        } else if (parameter == null) {
            statusText = decodeString(emptyText);
            displayMode = 0;
        } else if (parameter.equals(decodeString(emptyText))) {
            statusText = decodeString(emptyText);
            displayMode = 0;
        }
        parameter = getParameter(decodeString(emptyText));

        if (parameter != null)
            sessionType = Integer.parseInt(parameter);
        // The token parameter is trimmed before init splits it into tokenList; without it
        // tokensGiven is cleared and a default is used.
        parameter = getParameter(decodeString(emptyText));

        if (parameter != null) {
            initialTokens = parameter.trim();
        } else {
            tokensGiven = false;
            initialTokens = decodeString(emptyText);
        }

        parameter = getParameter(decodeString(emptyText));
        if (parameter == null)
            bannerText = decodeString(emptyText);
        else
            bannerText = parameter.trim();

        // An empty font name parameter is treated like a missing one.
        parameter = getParameter(decodeString(emptyText));
        if (parameter == null)
            fontName = decodeString(emptyText);
        else if (parameter.length() > 0)
            fontName = parameter.trim();
        else
            fontName = decodeString(emptyText);

        // fontSize falls back to 12 when the parameter is missing, empty or not a number; for
        // example "14 " trims to 14, but "14pt" gives 12.
        parameter = getParameter(decodeString(emptyText));
        if (parameter == null)
            fontSize = 12;
        else if (parameter.length() > 0) {

            try {
                fontSize = Integer.parseInt(parameter.trim());
            } catch (NumberFormatException e) {
                fontSize = 12;
            }
        } else
            fontSize = 12;

        // The font is applied only outside embedded mode, and this step must come after fontName
        // and fontSize are read above.
        parameter = getParameter(decodeString(emptyText));
        if (parameter != null && parameter.equals(decodeString(emptyText))) {
            embedded = true;
        } else {
            setFont(new Font(fontName, Font.PLAIN, fontSize));
            embedded = false;
        }

        // extraInfo is kept only in embedded mode, so this test has to follow the one that sets
        // embedded; it becomes the fifth login field.
        parameter = getParameter(decodeString(emptyText));
        if (parameter != null)
            if (embedded)
                extraInfo = parameter.trim();
            else
                extraInfo = emptyText;
        else
            extraInfo = emptyText;

        // defaultPage is the page openUrl opens when no other page is given; a missing or empty
        // parameter gives a fixed default.
        parameter = getParameter(decodeString(emptyText));
        if (parameter == null)
            defaultPage = decodeString(emptyText);
        else if (parameter.length() > 0) {
            try {
                defaultPage = parameter;
            } catch (NumberFormatException e) {
                defaultPage = decodeString(emptyText);
            }
        } else
            defaultPage = decodeString(emptyText);

        // splashEnabled is true only for one exact parameter value.
        parameter = getParameter(decodeString(emptyText));
        if (parameter == null)
            splashEnabled = false;
        else if (parameter.equals(decodeString(emptyText)))
            splashEnabled = true;
        else
            splashEnabled = false;
    }

    public String getNickname() {
        return nickname;
    }

    // Accessor functions
    public String getPassword() {
        return password;
    }

    // Mutator functions
    public void setNickname(String s) {
        // These setters only store the value; connect overwrites both from the form fields unless
        // embedded.
        nickname = s;
    }

    public void setPassword(String s) {
        password = s;
    }

    // Support text functions
    public void initMessages() {
        // Creates 37 placeholder entries, indices 0 to 36, before the file is read, because
        // storeMessage uses setElementAt, which throws for an index that does not yet exist.
        messageTexts.addElement(decodeString(emptyText)); // 0
        messageTexts.addElement(decodeString(emptyText)); // 1
        messageTexts.addElement(decodeString(emptyText)); // 2
        messageTexts.addElement(decodeString(emptyText)); // 3
        messageTexts.addElement(decodeString(emptyText)); // 4
        messageTexts.addElement(decodeString(emptyText)); // 5
        messageTexts.addElement(decodeString(emptyText)); // 6
        messageTexts.addElement(decodeString(emptyText)); // 7
        messageTexts.addElement(decodeString(emptyText)); // 8
        messageTexts.addElement(decodeString(emptyText)); // 9
        messageTexts.addElement(decodeString(emptyText)); // 10
        messageTexts.addElement(decodeString(emptyText)); // 11
        messageTexts.addElement(decodeString(emptyText)); // 12
        messageTexts.addElement(decodeString(emptyText)); // 13
        messageTexts.addElement(decodeString(emptyText)); // 14
        messageTexts.addElement(decodeString(emptyText)); // 15
        messageTexts.addElement(decodeString(emptyText)); // 16
        messageTexts.addElement(decodeString(emptyText)); // 17
        messageTexts.addElement(decodeString(emptyText)); // 18
        messageTexts.addElement(decodeString(emptyText)); // 19
        messageTexts.addElement(decodeString(emptyText)); // 20
        messageTexts.addElement(decodeString(emptyText)); // 21
        messageTexts.addElement(decodeString(emptyText)); // 22
        messageTexts.addElement(decodeString(emptyText)); // 23
        messageTexts.addElement(decodeString(emptyText)); // 24
        messageTexts.addElement(decodeString(emptyText)); // 25
        messageTexts.addElement(decodeString(emptyText)); // 26
        messageTexts.addElement(decodeString(emptyText)); // 27
        messageTexts.addElement(decodeString(emptyText)); // 28
        messageTexts.addElement(decodeString(emptyText)); // 29
        messageTexts.addElement(decodeString(emptyText)); // 30
        messageTexts.addElement(decodeString(emptyText)); // 31
        messageTexts.addElement(decodeString(emptyText)); // 32
        messageTexts.addElement(decodeString(emptyText)); // 33
        messageTexts.addElement(decodeString(emptyText)); // 34
        messageTexts.addElement(decodeString(emptyText)); // 35
        messageTexts.addElement(decodeString(emptyText)); // 36

        // strURL and stream stay null when their steps fail; the later dereference then lands in
        // the outer catch, which prints the error and leaves the placeholder texts in place.
        URL strURL = null;
        InputStream stream = null;

        try {
            try {
                if (binaryMode)
                    strURL = new URL(baseUrl, decodeString(emptyText));
                else
                    strURL = new URL(baseUrl, decodeString(emptyText));
            } catch (MalformedURLException e) {
                // A bad file URL is reported to the log (outside embedded mode) and to the
                // console, and loading carries on with strURL null.
                if (!embedded)
                    logArea.appendText(decodeString(emptyText));
                System.out.println(decodeString(emptyText));
            }

            try {
                stream = strURL.openStream();

            } catch (IOException e) {
                // A failed open is logged, stream stays null, and the first read or close then
                // fails.
                if (!embedded)
                    logArea.appendText(decodeString(emptyText));
            }

            DataInputStream dataStream = new DataInputStream(stream);

            String inputStr = emptyText;

            // Text format: each line is trimmed, blank lines and lines starting with a fixed
            // marker are skipped, and the rest are split into a key token and a value token for
            // storeMessage. A read error or end of file ends the loop; a line with only one token
            // throws NoSuchElementException outside the inner try, ending the whole load in the
            // outer catch without closing the streams.
            if (!binaryMode) {
                System.out.println(decodeString(emptyText));
                do {
                    try {
                        inputStr = dataStream.readLine();
                    } catch (Exception e) {
                        System.out.println(decodeString(emptyText) +
                                e);
                        break;
                    }

                    if (inputStr == null)
                        break;

                    inputStr = inputStr.trim();

                    if (inputStr.length() > 0)
                        if (!inputStr.startsWith(emptyText)) {
                            StringTokenizer strTok = new StringTokenizer(
                                    inputStr, emptyText);
                            storeMessage(strTok.nextToken().trim(),
                                    strTok.nextToken().trim());
                        }
                } while (true);
            } else {
                // Binary format: each readUTF record may hold several entries separated by
                // newlines, each split into key and value; n counts the entries stored.
                System.out.println(decodeString(emptyText));
                int n = 0;
                String msgStr = emptyText;
                try {
                    // readUTF does not return null; the end of the stream throws EOFException, so
                    // loading normally ends in the catch below, which prints the count.
                    while ((inputStr = dataStream.readUTF()) != null) {
                        if (inputStr.length() > 0)
                            if (!inputStr.startsWith(decodeString(emptyText)))
                                if (!inputStr.startsWith(emptyText)) {
                                    StringTokenizer strTok = new StringTokenizer(
                                            inputStr, "\n");
                                    while (strTok.hasMoreTokens()) {
                                        msgStr = strTok.nextToken();
                                        // One fixed entry acts as an end marker: the stream is
                                        // closed and the method returns at once, skipping the
                                        // close block below.
                                        if (msgStr == null
                                                || msgStr.equals(decodeString(emptyText))) {
                                            dataStream.close();
                                            return;
                                        }
                                        StringTokenizer valTok = new StringTokenizer(
                                                msgStr, emptyText);
                                        String msgIndex = valTok
                                                .nextToken();
                                        String msgValue = valTok
                                                .nextToken();
                                        storeMessage(msgIndex.trim(),
                                                msgValue.trim());
                                        n++;
                                    }
                                }
                    }
                } catch (Exception e) {
                    System.out.println(
                            decodeString(emptyText)
                                    + n);
                }
            }
            // Closes both the raw stream and its wrapper; a failure here is only logged.
            try {
                stream.close();
                dataStream.close();
            } catch (IOException e) {
                if (!embedded)
                    logArea
                            .appendText(decodeString(emptyText));
            }
        } catch (Exception e) {
            System.out.println(decodeString(emptyText) +
                    e);
        }
    }

    /**
     * Matches the key against 36 fixed names in order and writes the value into slots 1 to 36;
     * this method does not write slot 0. One further name sets port instead, keeping the old port
     * if the value is not a number. An unknown key changes nothing, and any exception is printed.
     */
    private void storeMessage(String key, String value) {
        try {
            if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 1);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 2);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 3);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 4);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 5);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 6);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 7);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 8);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 9);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 10);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 11);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 12);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 13);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 14);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 15);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 16);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 17);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 18);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 19);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 20);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 21);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 22);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 23);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 24);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 25);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 26);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 27);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 28);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 29);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 30);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 31);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 32);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 33);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 34);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 35);
            else if (key.equals(decodeString(emptyText)))
                messageTexts.setElementAt(value, 36);
            else if (key.equals(decodeString(emptyText)))
                try {
                    // The message file can move the server port here, which takes effect only if
                    // it happens before connect opens the socket.
                    port = Integer.parseInt(value);
                } catch (Exception e) {
                }

        } catch (Exception e) {
            System.out.println(decodeString(emptyText) +
                    e);
        }
    }

    /**
     * Synchronized, and a no-op while a socket exists, so the button, the Enter key and run cannot
     * open two connections at once.
     */
    public synchronized void connect() {

        if (socket != null)
            return;
        // Outside embedded mode the form fields replace the stored values. The name must hold a
        // non-space character and be 1 to 21 characters, and the password at most 41; otherwise
        // the method returns silently, so "   " or a 22-character name is refused.
        if (!embedded) {
            nickname = nickField.getText();
            password = passwordField.getText();
        }

        // Not valid nicknames
        if (!(isNotBlank(nickname) && nickname.length() != 0 &&
                nickname.length() <= 21 && !nickname.equals(" ") && password.length() <= 41))
            return;

        if (!embedded) {
            logArea.appendText(new StringBuffer(decodeString(emptyText)).
                    append(serverHost).
                    append("\n").toString());
            logArea.appendText(decodeString(emptyText));
        }

        // An empty password or room name is replaced by a fixed value before it goes into the
        // login record.
        if (password.length() == 0)
            password = emptyText;

        if (roomName.length() == 0)
            roomName = emptyText;

        // connected is set before the attempt and cleared again on each failure path.
        connected = true;
        try {
            // The Socket constructor blocks until the connection is made or throws; the handlers
            // below tell a sandbox refusal (SecurityException) apart from other failures.
            socket = new Socket(serverHost, port);

            if (socket != null) {
                connected = true;
                inputStream = new DataInputStream(socket.getInputStream());
                outputStream = new DataOutputStream(socket.getOutputStream());
                // Mark the session as open
                sessionOpen = true;
                // Open the chat panel
                chatPanel = new ChatPanel(this, displayMode);
                showChatView();
                chatPanel.showMessage(new StringBuffer(decodeString(emptyText)).
                        append(messageTexts.elementAt(13)).
                        append(" ").
                        append(serverHost).toString());

                // The reader receives this client and the input stream, and is created before the
                // login record is sent.
                reader = new MessageReader(this, inputStream);
                chatPanel.showStatusMessage();
                // Code 100 carries the login: nickname, password, room, user limit, extra info,
                // session type and server title, joined by a fixed separator in that order. The
                // server's own code-100 reply is handled in handleServerLine.
                sendMessage(100, new StringBuffer(nickname).
                        append(emptyText).
                        append(password).
                        append(emptyText).
                        append(roomName).
                        append(emptyText).
                        append(userLimit).
                        append(emptyText).
                        append(extraInfo).
                        append(emptyText).
                        append(sessionType).
                        append(emptyText).
                        append(serverTitle).toString());

                // With autoJoin on, a code-180 record follows immediately.
                if (autoJoin)
                    sendMessage(180, emptyText);
                keepAlive = null;
                keepAlive = new ConnectionMonitor(this);

                if (!embedded)
                    logArea.appendText(new StringBuffer(decodeString(emptyText)).
                            append(serverHost).
                            append("\n").toString());

            } else
                loadImage(errorImageName);

        } catch (SecurityException e1) {
            // The sandbox refused the socket: message text 16 is logged, and socket and connected
            // are reset so the user can try again.
            try {
                if (!embedded) {
                    StringBuffer msgBuf = new StringBuffer();
                    msgBuf.append(decodeString(emptyText)).
                            append(messageTexts.elementAt(16)).
                            append("\n");
                    logArea.appendText(msgBuf.toString());
                }

                socket = null;
                connected = false;
                return;
            } catch (Exception ee) {
                System.out.println(decodeString(emptyText) + ee);
            }
        } catch (Exception e2) {
            // Any other failure closes a half-open socket, resets state, and clears imageLoaded so
            // loadImage really fetches the error image.
            try {
                if (socket != null)
                    socket.close();
                socket = null;
                connected = false;
                imageLoaded = false;
                // Non-embedded users see the host and message text 15 in the log; embedded mode
                // has no form to show, so every form widget including the log is hidden and only
                // the console gets the host.
                if (!embedded) {
                    loadImage(errorImageName);
                    repaint();
                    StringBuffer msgBuff = new StringBuffer();
                    msgBuff.append(decodeString(emptyText)).
                            append(serverHost).
                            append("\n");
                    logArea.appendText(msgBuff.toString());

                    msgBuff = new StringBuffer();
                    msgBuff.append(decodeString(emptyText)).
                            append(messageTexts.elementAt(15)).
                            append("\n");
                    logArea.appendText(msgBuff.toString());
                } else {
                    submitButton.hide();
                    messageLabel.hide();
                    statusLabel.hide();
                    nickField.hide();
                    passwordField.hide();
                    logArea.hide();

                    loadImage(errorImageName);
                    repaint();
                    System.out.println(decodeString(emptyText) +
                            serverHost);
                }
                return;
            } catch (Exception ee) {
                System.out.println(decodeString(emptyText) +
                        ee);

            }
        }
        // Reached after a successful connect, since both failure paths return; the button is
        // relabelled and disabled so the form cannot start a second login.
        submitButton.setLabel(decodeString(emptyText));
        submitButton.disable();
    }

    /**
     * The frame is 100 pixels narrower and 120 shorter than the screen and centred; for a 1280 by
     * 1024 screen it is 1180 by 904 at (50, 60).
     */
    public void openFrame() {
        chatFrame = new ChatFrame(decodeString(emptyText), chatPanel);
        chatFrame.setTitle(decodeString(emptyText) + serverHost);
        chatFrame.setLayout(new BorderLayout());
        chatFrame.add(decodeString(emptyText), chatPanel);
        chatFrame.pack();
        chatFrame.resize(screenSize.width - 100, screenSize.height - 120);
        chatFrame.setLocation((screenSize.width - (screenSize.width - 100)) / 2,
                (screenSize.height - (screenSize.height - 120)) / 2);
        chatFrame.show();
    }

    /**
     * Moves the chat panel out of its frame into the applet with BorderLayout and disposes the
     * frame, so chatFrame must be non-null when this is called.
     */
    public void returnToApplet() {
        remove(loginPanel);
        chatFrame.hide();
        chatFrame.dispose();
        setLayout(new BorderLayout());
        add(decodeString(emptyText), chatPanel);
        validate();
        show();
        chatPanel.show();
    }

    /**
     * Inline mode hides the form and puts the panel in the applet; otherwise the form widgets are
     * hidden only when embedded, and a frame sized and placed like the one in openFrame shows the
     * panel.
     */
    public void showChatView() {
        if (inline) {
            loginPanel.hide();
            setLayout(new BorderLayout());
            add(decodeString(emptyText), chatPanel);
            validate();
            show();
        } else {
            if (embedded) {
                submitButton.hide();
                messageLabel.hide();
                statusLabel.hide();
                nickField.hide();
                passwordField.hide();
            }
            chatFrame = new ChatFrame(serverTitle, chatPanel);
            chatFrame.setTitle(decodeString(emptyText) + serverHost);
            chatFrame.setLayout(new BorderLayout());
            chatFrame.add(decodeString(emptyText), chatPanel);
            chatFrame.pack();
            chatFrame.resize(screenSize.width - 100,
                    screenSize.height - 120);
            chatFrame.setLocation(
                    (screenSize.width - (screenSize.width - 100)) / 2,
                    (screenSize.height - (screenSize.height - 120)) / 2);
            chatFrame.show();
        }
    }

    /**
     * Builds the page URL by appending defaultPage (when urlText is null) or urlText to the code
     * base text, then asks the browser to show it in a named target; a malformed result is
     * ignored.
     */
    public void openUrl(String errText, String urlText) {

        System.out.println(decodeString(emptyText));

        try {
            URL pageUrl;
            if (urlText == null)
                pageUrl = new URL(
                        new StringBuffer(String.valueOf(getCodeBase())).
                                append(String.valueOf(defaultPage)).
                                toString());
            else {
                pageUrl = new URL(
                        new StringBuffer(String.valueOf(getCodeBase())).
                                append(String.valueOf(urlText)).
                                toString());
            }

            getAppletContext().showDocument(pageUrl,
                    decodeString(emptyText));
        } catch (MalformedURLException bee) {
        }
    }

    public void disconnect(String msgText) {
        // Returns at once without a socket, so a repeat call, such as stop after a server code
        // 150, does nothing.
        if (socket == null)
            return;

        connected = false;

        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ie) {
                System.out.println(decodeString(emptyText) +
                        ie.toString());
            }
        }
        // The panel's context menu reference is dropped before the panel itself.
        if (chatPanel.contextMenu != null) {
            try {
                chatPanel.contextMenu = null;
            } catch (Exception ee) {
                System.out.println(decodeString(emptyText) +
                        ee.toString());
            }
        }

        // Clearing socket after closing is what lets connect open a new one later.
        socket = null;

        if (keepAlive != null) {
            try {
                keepAlive = null;
            } catch (Exception be) {
                System.out.println(decodeString(emptyText) +
                        be.toString());
            }
        }
        // Remove the chat panel
        if (inline) {
            // Inline mode takes the panel out of the applet and restores the FlowLayout form from
            // init; non-embedded users get focus back in the name field, while embedded mode drops
            // the form.
            remove(chatPanel);
            chatPanel.hide();
            chatPanel.contextMenu = null;
            setLayout(new FlowLayout());
            add(decodeString(emptyText), loginPanel);
            validate();
            if (!embedded) {
                loginPanel.show();
                nickField.requestFocus();
                nickField.selectAll();
                logArea.appendText(decodeString(emptyText));
            } else
                loginPanel = null;
        } else {
            // Frame mode hides the chat frame and forgets it, then shows the form again unless
            // embedded.
            chatFrame.hide();
            chatFrame = null;
            if (!embedded)
                loginPanel.show();
            else
                loginPanel = null;
        }

        Window curWin = null;
        Enumeration key;
        int i = 0, siz = 0;

        // Each private window is hidden and disposed; an exception from one window, including a
        // failed cast, is ignored so the others are still closed, and the map is emptied
        // afterwards.
        if ((siz = windows.size()) != 0) {
            key = windows.keys();
            while (key.hasMoreElements()) {
                try {
                    curWin = (ChatWindow) windows.get(key.nextElement());
                    curWin.hide();
                    curWin.dispose();
                } catch (Exception eErr) {

                }
            }
            windows.clear();
        }

        // The submit button disabled after a successful connect is enabled again, and the session
        // flags are reset for the next connection.
        submitButton.enable();
        joined = false;
        listening = false;
        namesReceived = false;
        nickListReceived = false;
        motdShown = false;
        active = false;
        secured = false;
        sessionOpen = false;
        connected = false;
        keepAlive = null;
        // chatPanel is cleared last, after every step above has finished using it.
        chatPanel = null;

        // Embedded pages are sent on to a fixed page through openUrl after disconnecting.
        if (embedded)
            openUrl(decodeString(emptyText), decodeString(emptyText));
        destroy();
    }

    /**
     * Only embedded mode connects here; otherwise the form waits for the button or the Enter key.
     */
    public void run() {
        if (embedded)
            connect();
    }

    /**
     * The applet container calls stop when the page is left; the time is recorded and the session
     * closed.
     */
    public void stop() {
        System.out.println(decodeString(emptyText));
        stopTime = System.currentTimeMillis();
        disconnect(decodeString(emptyText));
    }

    /**
     * Each record is one writeUTF call: the code alone when message is null, otherwise the code, a
     * separator and the message. writeUTF writes a two-byte length before modified UTF-8 and
     * throws UTFDataFormatException, an IOException, above 65535 encoded bytes; that and a missing
     * stream are both ignored, so a failed send is silent.
     */
    void sendMessage(int code, String message) {
        if (message == null) {
            try {
                outputStream.writeUTF(emptyText + code);
                outputStream.flush();
            } catch (IOException ie) {
            } catch (NullPointerException e) {
            }
        } else
            try {
                outputStream.writeUTF(new StringBuffer(emptyText).
                        append(code).
                        append(emptyText).
                        append(message).
                        toString());
                outputStream.flush();
            } catch (IOException ie) {
            } catch (NullPointerException e) {
            }

    }

    // Called every time the user input is needed to be sent to the server
    synchronized void sendLine(String inputStr) {

        // Synchronized so lines from different threads are written whole. Input under four
        // characters, such as "ok", is dropped; the rest is routed by rawMode, then chatEnabled,
        // then the muted branch.
        if (inputStr.length() < 4) // Too short, throw out
            return;

        // rawMode: lines with a fixed prefix are written directly after a fixed header and return;
        // other lines go out as code 410 with channelPrefix in front while sendPrefixed is set, or
        // else message text 7 is shown instead of sending.
        if (rawMode) {
            if (inputStr.startsWith(emptyText)) {
                try {
                    outputStream.writeUTF(new StringBuffer(decodeString(emptyText)).
                            append(inputStr).
                            toString());
                    outputStream.flush();
                } catch (IOException ie) {
                    return;
                } catch (NullPointerException e) {
                    return;
                }
                return;
            }
            if (sendPrefixed)
                sendMessage(410, new StringBuffer(String.valueOf(channelPrefix)).
                        append(emptyText).
                        append(inputStr).
                        toString());
            else
                chatPanel.showMessage(new StringBuffer(decodeString(emptyText)).
                        append(messageTexts.elementAt(7)).
                        toString());
        } else if (chatEnabled) {
            // Normal chat: the line is written after a fixed header, and write errors are ignored.
            if (inputStr != null)
                if (inputStr.length() > 0)
                    try {
                        outputStream.writeUTF(new StringBuffer(decodeString(emptyText)).
                                append(inputStr).
                                toString());
                        outputStream.flush();
                    } catch (IOException ie) {
                    } catch (NullPointerException e) {
                    }
        } else { // Chat is disabled
            // Muted, after server code 350: only lines with the fixed prefix are still written,
            // and message text 8 is shown afterwards even when that write succeeds; a failed write
            // returns before the notice.
            if (inputStr.startsWith(emptyText)) {
                try {
                    outputStream.writeUTF(new StringBuffer(decodeString(emptyText)).
                            append(inputStr).
                            toString());
                    outputStream.flush();
                } catch (IOException ie) {
                    return;
                } catch (NullPointerException e) {
                    return;
                }
            }
            chatPanel.showMessage(decodeString(emptyText) +
                    messageTexts.elementAt(8));
        }
    }

    /**
     * Unlike sendMessage, this flush prints its IOException instead of ignoring it.
     */
    private void flushOutput() {
        try {
            outputStream.flush();
        } catch (IOException e) {

            System.out.println(decodeString(emptyText) + e);
        }
    }

    // Protocol code handlers: handles one line received from the server
    public void handleServerLine(String serverMessage) {
        // Length is checked before trimming, so surrounding spaces count toward the five-character
        // minimum.
        if (serverMessage.length() < 5)
            return;

        int code = 0;
        String messageText = emptyText;
        int pos;

        serverMessage = serverMessage.trim();
        // A "code:text" line splits at the first colon: "210:bobXY" gives code 210 and messageText
        // "bobXY". A line without a colon is parsed whole, so " 166 " (length 5) gives 166 with
        // empty text. A prefix that is not a number gives code 0, which no case lists, so the line
        // reaches the default branch.
        pos = serverMessage.indexOf(':');

        if (pos != -1) {
            try {
                code = Integer.parseInt(serverMessage.substring(0, pos));
            } catch (NumberFormatException nfe) {
                code = 0;
            }
            messageText = serverMessage.substring(pos + 1);
        } else
            try {
                code = Integer.parseInt(serverMessage);
            } catch (NumberFormatException nfe) {
                code = 0;
            }

        // Any case that calls nextToken when a field is missing throws NoSuchElementException out
        // to the caller of this method.
        StringTokenizer tokens = new StringTokenizer(messageText, emptyText);

        String localString;
        String fromUser, toUser;

        switch (code) {
            // Code 900 shows the text unchanged; 999 shows it wrapped in fixed text around the
            // server host.
            case 900:
                chatPanel.showMessage(messageText);
                break;
            case 999:
                chatPanel.showMessage(new StringBuffer(decodeString(emptyText)).
                        append(messageText).
                        append(decodeString(emptyText)).
                        append(serverHost).
                        append(decodeString(emptyText)).toString());
                break;
            // Login accepted: the server's nickname and room replace the local ones, the user list
            // is reset for that room, and requests 380, 300 (twice) and 200 with the room follow
            // in that order.
            case 100:
                nickname = tokens.nextToken();
                roomName = tokens.nextToken();
                chatPanel.showMessage(new StringBuffer(decodeString(emptyText)).
                        append(messageTexts.elementAt(11)).
                        append(" ").
                        append(roomName).toString());
                chatPanel.resetUserList(roomName);
                joined = true;
                sendMessage(380, emptyText);
                sendMessage(300, emptyText);
                sendMessage(300, emptyText);
                sendMessage(200, roomName);
                break;
            case 210: // Client joined
                // The last two characters are cut before comparing with our own nickname, so
                // "bobXY" becomes "bob"; only other users are added, under the shortened name. A
                // token under two characters throws StringIndexOutOfBoundsException to the caller.
                localString = tokens.nextToken();
                // Remove suffix
                localString = localString.substring(0, localString.length() -
                        2);
                if (!localString.equals(nickname))
                    chatPanel.addUser(localString, false);
                break;
            case 220: // Mod joined
                // Here the shortened name is only compared; addUser receives the full token and
                // true.
                localString = tokens.nextToken();
                if (!localString.substring(0, localString.length() -
                        2).equals(nickname))
                    chatPanel.addUser(localString, true);
                break;
            case 230: // Client renamed
                // When we are the one renamed, nickname follows the new name; compareTo needs an
                // exact match.
                fromUser = tokens.nextToken();
                toUser = tokens.nextToken();
                chatPanel.renameUser(fromUser, toUser);
                if (fromUser.compareTo(nickname) == 0)
                    nickname = toUser;
                break;
            case 240: // Client or mod left
                // The full token is compared with nickname, but the window map is searched with
                // the last two characters removed. Any exception here, including a token under two
                // characters, is swallowed by the outer catch.
                localString = tokens.nextToken();
                if (!localString.equals(nickname))
                    chatPanel.removeUser(localString);
                // If they left the channel, kill their window (if any)
                try {
                    if (windows.size() >= 0)
                        if (windows.containsKey(localString.substring(0, localString.
                                length() -
                                2))) {
                            Window curWin = null;
                            try {
                                curWin = (ChatWindow) windows.get(localString.
                                        substring(0, localString.
                                                length() -
                                                2));
                                curWin.hide();
                                curWin.dispose();
                                windows.remove(localString.substring(0,
                                        localString.length() -
                                                2));
                            } catch (Exception exErr) {
                            }
                        }
                } catch (Exception mErr) {
                }
                break;
            // Codes 250, 320 and 310 each pass one name token to the matching panel call.
            case 250:
                localString = tokens.nextToken();
                chatPanel.dropUser(localString);
                break;
            case 320:
                localString = tokens.nextToken();
                chatPanel.removeEntry(localString);
                break;
            case 310:
                localString = tokens.nextToken();
                chatPanel.addEntry(localString);
                break;
            // Every remaining token is added as an ordinary user, then namesReceived records that
            // the list arrived.
            case 200: // Clients in channel list
                while (tokens.hasMoreTokens())
                    chatPanel.addUser(tokens.nextToken(), false);
                namesReceived = true;
                break;
            // 350 mutes by clearing chatEnabled and sendPrefixed, which sends sendLine into its
            // muted branch; 360 turns both back on.
            case 350: // User muted
                this.chatEnabled = false;
                sendPrefixed = false;
                break;
            case 360: // User unmuted
                this.chatEnabled = true;
                sendPrefixed = true;
                break;
            case 145:
                fromUser = tokens.nextToken();
                toUser = tokens.nextToken();
                // The shortened name is used for the comparison and the notice built with text 36,
                // while removeUserSilently receives the full token; the notice appears only when
                // verbose.
                String localNick = fromUser.substring(0, fromUser.length() -
                        2);
                if (!localNick.equals(nickname)) {
                    chatPanel.removeUserSilently(fromUser);
                    if (verbose)
                        chatPanel.showMessage(new StringBuffer(decodeString(emptyText)).
                                append(localNick).
                                append(" ").
                                append(messageTexts.elementAt(36)).
                                append(" ").
                                append(toUser).toString());
                }
                break;
            // The server ends the session: disconnect runs first, then the default page opens
            // because urlText is null. In embedded mode disconnect has already opened a page, so
            // the browser receives two requests.
            case 150:
                disconnect(new StringBuffer(decodeString(emptyText)).
                        append(messageTexts.elementAt(14)).
                        append(emptyText).
                        append(messageText).
                        toString());
                openUrl(new StringBuffer(decodeString(emptyText)).
                        append(messageTexts.elementAt(14)).
                        append(emptyText).
                        append(messageText).toString(), null);
                break;
            case 340: // Client was moved
                // After a move, the list is reset for the new room and a code-200 request asks for
                // its users.
                roomName = tokens.nextToken();
                if (verbose)
                    chatPanel.showMessage(new StringBuffer(decodeString(emptyText)).
                            append(messageTexts.elementAt(11)).
                            append(" ").
                            append(roomName).toString());
                chatPanel.resetUserList(roomName);
                sendMessage(200, roomName);
                break;
            // Shown once per connection; a repeat returns right away. With no text a blank line is
            // shown, otherwise only the first token.
            case 380:
                if (motdShown)
                    return;
                if (messageText.length() == 0)
                    chatPanel.showMessage("\n");
                else
                    chatPanel.showMessage(tokens.nextToken());
                motdShown = true;
                break;
            case 410:
            case 420:
                // Both codes carry a sub-code as their first token, handled by handleNumericCode.
                handleNumericCode(tokens);
                break;
            // Though written between cases, default still handles only codes no case lists. The
            // sender is the part of the whole trimmed line before its first '>': "bob> hi" has no
            // colon, gets code 0 and sender "bob", and is dropped if "bob" is in ignoreList.
            default: {
                // Messages from ignored senders are dropped
                int nameEnd = serverMessage.indexOf('>');
                if (nameEnd != -1) {
                    String sender = serverMessage.substring(0, nameEnd);
                    for (int i = 0; i < ignoreList.size(); ++i)
                        if (ignoreList.elementAt(i).equals(sender))
                            return;
                }
                chatPanel.showMessage(serverMessage);
                break;
            }
            case 166:
                // Answered with an empty code-166 record.
                sendMessage(166, emptyText);
                break;
            // Each token is added as a list entry, then nickListReceived is set.
            case 300:
                while (tokens.hasMoreTokens())
                    chatPanel.addEntry(tokens.nextToken());
                nickListReceived = true;
                break;
            case 610:
                new AlertDialog(messageText);
                break;

            // Title and text are each set only when a token is present; started becomes true
            // either way.
            case 1000:
                if (tokens.hasMoreTokens())
                    chatPanel.infoTitle = tokens.nextToken();
                if (tokens.hasMoreTokens())
                    chatPanel.infoText = tokens.nextToken();
                started = true;
                break;

            case 450:
                // The quoted name is found either before a colon, dropping the character just
                // before it too ("bob :hi" has ix 4 and gives "bob"), or after a fixed marker,
                // from eight characters past it up to and including the next space. A name in
                // chatPanel.ignoredNames, not ignoreList, drops the line; otherwise it is shown.
                int ix = messageText.indexOf(':');
                int ij = messageText.indexOf(decodeString(emptyText));

                if (ix > 0) {
                    String quoteStr = messageText.substring(0, ix - 1);
                    for (int i = 0; i < chatPanel.ignoredNames.size(); ++i)
                        if (chatPanel.ignoredNames.elementAt(i).equals(quoteStr))
                            return;
                    chatPanel.showMessage(messageText);
                } else {
                    if (ij > 0) {
                        String quoteStr =
                                messageText.substring(ij + 8, ij +
                                        messageText.substring(ij).
                                                indexOf(
                                                        " ") +
                                                1);
                        for (int i = 0; i < chatPanel.ignoredNames.size(); ++i)
                            if (chatPanel.ignoredNames.elementAt(i).equals(quoteStr))
                                return;
                        chatPanel.showMessage(messageText);
                    } else
                        chatPanel.showMessage(messageText);
                }

                break;
        }
    }

    /**
     * Takes the sub-code from the first token, 0 when it is not a number, and picks a message text
     * by it; each path that reaches messageTexts.elementAt(code) throws
     * ArrayIndexOutOfBoundsException for a code outside 0 to 36.
     */
    public void handleNumericCode(StringTokenizer strTokens) {
        int code = 0;
        try {
            code = Integer.parseInt(strTokens.nextToken());
        } catch (NumberFormatException nfe) {
            code = 0;
        }

        String str0, str1, str2;

        switch (code) {
            case 17:
            case 19:
            case 18:
            case 26:
            case 24:
            case 34:
            case 33:
                str0 = strTokens.nextToken();
                // For these codes the first token is a name shown before the text for the code;
                // when it contains a fixed marker after its first character, its last two
                // characters are cut, as with names in handleServerLine.
                if ((str0.indexOf(emptyText) > 0))
                    chatPanel.showMessage(
                            new StringBuffer(decodeString(emptyText)).
                                    append(str0.substring(0, str0.length() - 2)).
                                    append(" ").
                                    append(messageTexts.elementAt(code)).
                                    toString());
                else
                    chatPanel.showMessage(
                            new StringBuffer(decodeString(emptyText)).
                                    append(str0).
                                    append(" ").
                                    append(messageTexts.elementAt(code)).
                                    toString());
                return;
            case 21:
            case 20:
                str0 = strTokens.nextToken(); // channel name
                str1 = strTokens.nextToken(); // text
                if (str0 != null && str1 != null) {
                    // A private message from a name in chatPanel.blockedNames is dropped;
                    // otherwise the text for the code, the name, a fixed separator and the message
                    // are combined and passed to receivePrivateMessage with true.
                    for (int i = 0; i < chatPanel.blockedNames.size(); ++i)
                        if (chatPanel.blockedNames.elementAt(i).equals(str0))
                            return;
                    str2 = new StringBuffer(emptyText).
                            append(messageTexts.elementAt(code)).
                            append(" ").
                            append(str0).
                            append(decodeString(emptyText)).
                            append(str1).
                            append("\n").
                            toString();
                    chatPanel.receivePrivateMessage(str0, true, str2); // Create a channel
                    return;
                }
                break;

            default:
                break;
        }
        // Any other code, including 0, shows only its message text, and only in verbose mode; code
        // 5, for instance, shows slot 5.
        if (!verbose)
            return;

        // The default case
        StringBuffer errorBuffer = new StringBuffer();
        errorBuffer.append(decodeString(emptyText)).
                append(messageTexts.elementAt(code));
        chatPanel.showMessage(errorBuffer.toString());

    }

    /**
     * Null gives black; a leading prefix character is removed and the rest parsed as hex RGB, so
     * "0A85C4" gives 0x0A85C4, Color(10, 133, 196). "FFFFFFFF" overflows int, throws
     * NumberFormatException and gives black; Color(int) uses only the low 24 bits.
     */
    public static Color parseColor(String colorStr) {
        if (colorStr == null)
            return Color.black;
        if (colorStr.startsWith(emptyText))
            colorStr = colorStr.substring(1);

        try {
            return new Color(Integer.parseInt(colorStr, 16));
        } catch (NumberFormatException e) {
            return Color.black;
        }
    }

    /**
     * Uses the AWT 1.0 event model: Tab in the name field moves focus to the password field with
     * its text selected, and Enter in the password field calls connect; returning true stops
     * further handling, and everything else goes to the superclass.
     */
    public boolean keyDown(Event evt, int key) {
        if (evt.target == nickField) {
            if (key == Event.TAB) {
                passwordField.requestFocus();
                passwordField.selectAll();
                return true;
            }
        } else if (evt.target == passwordField) {
            if (key == Event.ENTER) {
                connect();
                return true;
            }
        }
        return super.keyDown(evt, key);
    }

    public boolean action(Event evt, Object obj) {

        // The submit button connects only while its label equals a fixed text; an action event
        // from the chat panel disconnects. Any other event returns false, leaving it to the
        // container.
        if (evt.target == submitButton &&
                submitButton.getLabel().equals(decodeString(emptyText))) {
            connect();
            return true;
        } else if (evt.target == chatPanel) {
            if (evt.id == Event.ACTION_EVENT) {
                disconnect(decodeString(emptyText));
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the verbose flag from the event into this client.
     */
    private void setVerbose(ConfigEvent ce) {
        if (ce.verbose)
            verbose = true;
        else
            verbose = false;
    }

    // Public methods
    public boolean isNotBlank(String pString) {
        // Counts only ' ' characters, so a string of tabs still counts as not blank; blank means
        // every character is a space: "  " gives 2 == 2 and false, "" gives 0 == 0 and false, " a"
        // gives true. A null argument throws NullPointerException.
        int counter = 0;
        int length = pString.length();
        for (int i = 0; i < length; ++i) {
            char c = pString.charAt(i);
            switch (c) {
                case ' ':
                    ++counter;
                    break;
            }
        }
        if (counter == length)
            return false;
        else
            return true;
    }

    void printLine(String str) {
        System.out.println(str);
    }

    /**
     * Returns 0 instead of throwing for null or non-numeric input, so "12x" gives 0.
     */
    private int parseIntOrZero(String input) {
        int t;
        try {
            t = Integer.parseInt(input);
        } catch (Exception eI) {
            t = 0;
        }
        return t;
    }

    /**
     * Null means no connection; connect refuses to run while it is set, and disconnect returns at
     * once while it is null.
     */
    protected Socket socket;

    public int fontSize;
    public String fontName;

    /**
     * Replaced in readParameters and split by init into tokenList.
     */
    String initialTokens = emptyText;
    Vector tokenList;
    Dimension screenSize;
    String unusedText = decodeString(emptyText);
    /**
     * Set from the code base host in readParameters and used for the socket, window titles and log
     * lines.
     */
    String serverHost = emptyText;

    // XOR-decodes a string with a five-byte repeating key
    private static final String decodeString(String maps) {
        // Empty input is returned unchanged.
        if (maps.length() == 0)
            return maps;

        char decStr[] = maps.toCharArray();

        int srLen = decStr.length;
        int index = 0;
        // done drives a two-step loop: while true it returns once index reaches the end, or else
        // clears itself and continues; while false the character at index is transformed and done
        // is set. Each character is therefore changed exactly once, and a one-character string
        // starts with done false so it is changed on the first pass.
        boolean done = (srLen > 1) ? true : false;

        do {

            if (done)
                if (index >= srLen)
                    return (new String(decStr));
                else {
                    done = false;
                    continue;
                }

            char a = decStr[index];
            int k = 0;
            // The key cycles through five values by position, so index 7 gives 7 % 5 = 2 and key
            // 9; running the method twice on a string returns the input, since XOR with the same
            // key undoes itself.
            switch (index % 5) {
                case 0:
                    k = (int) 29;
                    break;
                case 1:
                    k = (int) 25;
                    break;
                case 2:
                    k = (int) 9;
                    break;
                case 3:
                    k = (int) 29;
                    break;
                default: // 4
                    k = (int) 58;
                    break;
            }
            decStr[index] = (char) (a ^ k);
            ++index;
            done = true;

        } while (true);

    }
}
