/*
 * Builds the main chat screen of an applet client and handles its user input. The constructor
 * reads applet parameters and a locale resource bundle, then assembles the output area, the input
 * row, the choice menus, the icon toolbar, an image canvas with banner, and a side column holding
 * a user or room list. handleEvent and action route AWT 1.0 events to handlers, and most of those
 * send lines or messages through the Client. Several collections are kept side by side: listNames
 * with nameStyles for users, userEntries for rooms, and the blocked and ignored name pairs.
 * listArea mirrors whichever list listMode selects, row for row by index. Incoming text reaches
 * the output pane through showMessage and handleInput and is converted according to mode.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The panel passes itself to the color pickers and list-transfer dialogs, so those objects can
 * call back into setChatColor, setStyle and the shared name vectors.
 */
class ChatPanel extends Panel implements ColorListener {

    /**
     * Set once in the static initializer at the end of the class.
     */
    private static final String prefix;
    private Client client;
    private Color beige;
    private Color black;
    private Color pale;
    private Color ink;
    /**
     * Image buttons created in the constructor; the last two constructor arguments are the sizes
     * used (22x22 for the toolbar, 55x25 for the list tabs, 40x28 for the list commands).
     */
    private Flags styleButton;
    private Flags userListButton;
    private Flags entryListButton;
    private Flags userCommandButton;
    private Flags privateChatButton;
    /**
     * Package-visible, unlike most buttons, and disabled by openQueuedTransfer when its dialog
     * opens.
     */
    Flags queuedTransferButton;
    Flags toggleButton;
    private Flags entryOpenButton;
    private Flags entryCommandButton;
    private Flags clearButton;
    private Flags exitButton;
    private Flags settingsButton;
    private Flags documentButton;
    private Flags infoButton;
    private Button extraButton;
    private Flags refreshButton;
    private Flags passwordButton;
    private Flags colorButton;
    private Button detachButton;
    private boolean ignoreLoad = false;
    private boolean suspended = false;
    public boolean showPasswordButton;
    /**
     * Counts sends that follow the previous one within one second; sendInput resets it to 0 after
     * a longer gap.
     */
    private int sendCount = 0;
    /**
     * Counts action-choice uses that follow the previous one within two seconds; see checkFlood.
     */
    private int pressCount = 0;
    /**
     * Selects the language code in the constructor and the text conversion in handleInput,
     * receivePrivateMessage and appendToChatWindow; the constructor handles 0, 1 and 2.
     */
    private int mode;
    /**
     * Time of the previous checkFlood call; 0 means none yet, so the first call always counts as a
     * long gap.
     */
    private long lastPressTime = 0L;
    /**
     * Starts at 0, so the first refresh is always sent.
     */
    private long lastRefreshTime = 0L;
    private long lastSendTime = 0L;
    private TooltipPanel clientPanel;
    private Choice quickTextChoice;
    ResourceBundle bundle;
    private ColorPickerFrame colorFrame;
    private ColorPickerDialog colorDialog;
    public Image onIcon;
    public Image offIcon;
    public Image awayIcon;
    TextField inputField;
    Choice actionChoice;
    UserList userList;
    FontMetrics metrics;
    URL logoUrl;
    Image logo;
    DecoratedFrame infoFrame;
    URL baseUrl;
    Flags transferButton;
    Label titleLabel;
    Choice prefixChoice;
    ColorPickerDialog spareColorDialog;
    ListTransferDialog transferDialog;
    ListTransferDialog queuedTransferDialog;
    TooltipPanel mainPanel;
    UserInfo userInfo;
    InputDialog inputDialog;
    Locale locale;
    PasswordDialog passwordDialog;
    /**
     * 1 while listArea shows users from listNames, 0 while it shows rooms from userEntries; the
     * add and remove methods touch listArea rows only when the matching mode is active.
     */
    int listMode;
    /**
     * Last chosen chat color components, copied in by setChatColor and used to seed the color
     * dialog.
     */
    int red = 0;
    int green = 0;
    int blue = 0;
    /**
     * Font size last applied through openSettings; a size that does not parse falls back to 14.
     */
    int fontSize = 12;
    /**
     * One UserInfo per room, in the same order as the room rows in listArea while listMode is 0.
     */
    public Vector userEntries;
    /**
     * Plain nicknames with the two-character style suffix removed; while listMode is 1, index i
     * here is row i in listArea.
     */
    public Vector listNames;
    /**
     * Paired name lists handed to ListTransferDialog: blocked/notBlocked by the transfer button,
     * ignored/notIgnored by the queued-transfer button. addUser adds new names to both "not"
     * lists.
     */
    public Vector blockedNames;
    public Vector notBlockedNames;
    public Vector ignoredNames;
    public Vector notIgnoredNames;
    /**
     * Maps a plain nickname to its one-character style suffix, which stylePrefix reads back as a
     * digit.
     */
    public Hashtable nameStyles;
    public ChatWindow chatWindow;
    /**
     * Color prefix put in front of every styled outgoing line; setChatColor rebuilds it.
     */
    public String colorCode = decryptString("");
    public Color chatColor = Color.black;
    public Database output;
    /**
     * Style digit added to the end of every styled outgoing line; starts from client.sessionType.
     */
    public int styleIndex = 0;
    public SplitPanel outputSplit;
    public SplitPanel listSplit;
    /**
     * Second Database, created with a last argument of 2 where output uses 1; it shows the user or
     * room rows.
     */
    public Database listArea;
    public boolean pending = false;
    public BannerPanel banner;
    public String extraText = "";
    public String infoText = "";
    public String infoTitle = "";
    public String languageCode;
    public PopupMenu contextMenu;

    /**
     * Needs the client's font, color, URL and flag fields set before it runs. When the guard flag
     * is false, modes 0, 1 and 2 each pick a language code. Any other mode leaves languageCode
     * null, and the Locale constructor then throws NullPointerException.
     */
    public ChatPanel(Client client, int mode) {
        // Read once into a local; every branch below tests this copy. When it is false,
        // construction runs straight through each mode check, parameter read and widget build.
        boolean flowGuard = Flags.flowGuard;
        this.mode = mode;
        this.client = client;
        int modeValue = mode;
        block0: {
            if (!flowGuard) {
                if (modeValue == 0) {
                    languageCode = decryptString("");
                    if (!flowGuard) {
                        break block0;
                    }
                    Client.flowToggle = !Client.flowToggle;
                }
                modeValue = mode;
            }
            int testedMode = 1;
            if (!flowGuard) {
                if (modeValue == testedMode) {
                    languageCode = decryptString("");
                    if (!flowGuard) {
                        break block0;
                    }
                }
                modeValue = mode;
                testedMode = 2;
            }
            if (modeValue == testedMode) {
                languageCode = decryptString("");
            }
        }
        // A missing bundle for this locale makes getBundle throw MissingResourceException, which
        // ends construction.
        this.locale = new Locale(languageCode, "", "");
        this.bundle = ResourceBundle.getBundle(decryptString(""), this.locale);
        // Copied here and applied again by setStyleIndex at the end of the constructor, once
        // styleButton exists.
        this.styleIndex = this.client.sessionType;
        this.showPasswordButton = this.client.autoJoin;
        this.listMode = 1;
        this.userEntries = new Vector(10, 2);
        this.listNames = new Vector(20, 2);
        this.blockedNames = new Vector(8, 2);
        this.notBlockedNames = new Vector(8, 2);
        this.ignoredNames = new Vector(8, 2);
        this.notIgnoredNames = new Vector(8, 2);
        this.nameStyles = new Hashtable();
        setFont(new Font(client.fontName, Font.PLAIN, client.fontSize));
        setForeground(this.client.textColor);
        setBackground(this.client.accentColor);
        this.beige = new Color(245, 232, 213);
        this.black = Color.black;
        this.pale = new Color(229, 247, 246);
        this.ink = Color.black;
        baseUrl = client.baseUrl;
        client.getParameter(decryptString(""));
        // Delay passed to every image link; it stays 10 when the parameter is absent. A
        // non-numeric value throws NumberFormatException out of the constructor.
        int linkDelay = 10;
        String delayParameter = client.getParameter(decryptString(""));
        String delayText = delayParameter;
        if (!flowGuard) {
            if (delayText != null) {
                delayText = delayParameter;
                linkDelay = Integer.parseInt(delayText);
            }
        } else {
            linkDelay = Integer.parseInt(delayText);
        }
        // Default canvas size. The size parameter may replace it with up to two tokens, width
        // first: one token changes only the width, two change both.
        int imageWidth = 468;
        int imageHeight = 60;
        String imageSize = client.getParameter(decryptString(""));
        int tokenOrWidth;
        block2: {
            if (!flowGuard) {
                if (imageSize != null) {
                    StringTokenizer sizeTokens = new StringTokenizer(imageSize, "");
                    tokenOrWidth = sizeTokens.hasMoreTokens() ? 1 : 0;
                    if (!flowGuard) {
                        if (tokenOrWidth != 0) {
                            imageWidth = Integer.parseInt(sizeTokens.nextToken());
                        }
                        tokenOrWidth = sizeTokens.hasMoreTokens() ? 1 : 0;
                    }
                    if (flowGuard) {
                        break block2;
                    }
                    if (tokenOrWidth != 0) {
                        imageHeight = Integer.parseInt(sizeTokens.nextToken());
                    }
                }
                // output must exist before the SplitPanel below wraps it.
                this.output = new Database(this.client, this.mode, client.fontName, client.fontSize, 1);
            }
            // The token flag is reused as the output width: the current width minus 40 percent, so
            // 500 gives 500 - 200 = 300. Before the panel has been laid out its size is 0, giving
            // 0.
            tokenOrWidth = this.size().width - (int)(this.size().width * 0.4);
        }
        int outputWidth = tokenOrWidth;
        this.outputSplit = new SplitPanel(this.output, true, true, outputWidth, 100, 14);
        // Links the output area back to its SplitPanel so the two stay connected.
        this.output.scrollBar = this.outputSplit;
        // Item 0 is a placeholder. The bundle supplies a count, then one entry per numbered key
        // from 1 to that count, so a count of 3 adds items 1 to 3 and index n always matches key n
        // in sendChoiceAction.
        this.actionChoice = new Choice();
        this.actionChoice.addItem(this.bundle.getString(decryptString("")));
        int actionIndex = 1;
        while (true) {
            // The count is parsed again on every pass; a non-numeric bundle value throws
            // NumberFormatException.
            if (actionIndex <= Integer.parseInt(this.bundle.getString(decryptString("")))) {
                this.actionChoice.addItem(this.bundle.getString(decryptString("").concat(String.valueOf(actionIndex))));
                ++actionIndex;
                if (flowGuard) {
                    break;
                }
                if (!flowGuard) {
                    continue;
                }
            }
            this.actionChoice.setBackground(this.client.accentColor);
            this.actionChoice.setForeground(this.client.textColor);
            this.actionChoice.setFont(new Font(client.fontName, Font.PLAIN, 11));
            // Built the same way as actionChoice, with a placeholder at index 0 and numbered
            // bundle keys after it; sendInput maps the selected index back to the same key.
            this.prefixChoice = new Choice();
            this.prefixChoice.addItem(this.bundle.getString(decryptString("")));
            break;
        }
        int prefixIndex = 1;
        while (true) {
            if (prefixIndex <= Integer.parseInt(this.bundle.getString(decryptString("")))) {
                this.prefixChoice.addItem(this.bundle.getString(decryptString("").concat(String.valueOf(prefixIndex))));
                ++prefixIndex;
                if (flowGuard) {
                    break;
                }
                if (!flowGuard) {
                    continue;
                }
            }
            // Colors are swapped compared with the other choices: text color as background, accent
            // color as text.
            this.prefixChoice.setBackground(this.client.textColor);
            this.prefixChoice.setForeground(this.client.accentColor);
            this.prefixChoice.setFont(new Font(client.fontName, Font.PLAIN, 11));
            break;
        }
        block5: {
            ChatPanel chatPanel;
            block6: {
                boolean condition;
                block7: {
                    try {
                        // Every icon URL is resolved against the document base. A
                        // MalformedURLException skips the rest of this block, leaving later
                        // buttons null, and the setHighlight calls below then throw
                        // NullPointerException.
                        URL documentBase = this.client.getDocumentBase();
                        this.exitButton = new Flags(this.client.getImage(new URL(documentBase, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 22, 22);
                        this.refreshButton = new Flags(this.client.getImage(new URL(documentBase, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 22, 22);
                        this.documentButton = new Flags(this.client.getImage(new URL(documentBase, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 22, 22);
                        // The only toolbar button whose tooltip text does not come from the
                        // bundle.
                        this.infoButton = new Flags(this.client.getImage(new URL(documentBase, decryptString(""))), null, decryptString(""), false, 22, 22);
                        this.clearButton = new Flags(this.client.getImage(new URL(documentBase, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 22, 22);
                        this.settingsButton = new Flags(this.client.getImage(new URL(documentBase, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 22, 22);
                        this.transferButton = new Flags(this.client.getImage(new URL(documentBase, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 22, 22);
                        this.queuedTransferButton = new Flags(this.client.getImage(new URL(documentBase, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 22, 22);
                        this.userListButton = new Flags(this.client.getImage(new URL(documentBase, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 55, 25);
                        this.entryListButton = new Flags(this.client.getImage(new URL(documentBase, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 55, 25);
                        this.userCommandButton = new Flags(this.client.getImage(new URL(documentBase, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 40, 28);
                        this.entryOpenButton = new Flags(this.client.getImage(new URL(documentBase, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 40, 28);
                        this.privateChatButton = new Flags(this.client.getImage(new URL(documentBase, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 40, 28);
                        this.entryCommandButton = new Flags(this.client.getImage(new URL(documentBase, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 40, 28);
                        // The only button created with true as its fourth argument.
                        this.toggleButton = new Flags(this.client.getImage(new URL(documentBase, decryptString(""))), null, this.bundle.getString(decryptString("")), true, 22, 22);
                        // No images; these two show a color that setChatColor, setStyle and
                        // setStyleIndex set later.
                        this.colorButton = new Flags(null, null, decryptString(""), false, 22, 20);
                        this.styleButton = new Flags(null, null, decryptString(""), false, 22, 20);
                        this.onIcon = this.client.getImage(new URL(documentBase, decryptString("")));
                        this.offIcon = this.client.getImage(new URL(documentBase, decryptString("")));
                        this.awayIcon = this.client.getImage(new URL(documentBase, decryptString("")));
                        // passwordButton exists only when showPasswordButton, copied from
                        // client.autoJoin, is true. Later code that uses the button tests that
                        // flag first.
                        condition = this.showPasswordButton;
                        if (flowGuard) {
                            break block7;
                        }
                        if (condition) {
                            this.passwordButton = new Flags(this.client.getImage(new URL(documentBase, "")), this.bundle.getString(decryptString("")), this.bundle.getString(decryptString("")), false, 67, 22);
                        }
                    }
                    catch (MalformedURLException malformedURLException) {
                        // Failure is only printed; construction goes on with whatever was built
                        // before the bad URL.
                        System.out.println(decryptString("").concat(String.valueOf(malformedURLException.toString())));
                    }
                    chatPanel = this;
                    if (flowGuard) {
                        break block6;
                    }
                    condition = chatPanel.client.inline;
                }
                // When the guard flag is false, this tests client.inline. In either case a detach
                // button is built with a bundle label padded by a space on each side, in an
                // 11-point font.
                if (condition) {
                    this.detachButton = new Button(String.valueOf(new StringBuffer(" ").append(this.bundle.getString(decryptString(""))).append(" ")));
                    this.detachButton.setFont(new Font(this.client.fontName, Font.PLAIN, 11));
                    this.detachButton.setForeground(Color.black);
                    if (!flowGuard) {
                        break block5;
                    }
                }
                this.detachButton = new Button(String.valueOf(new StringBuffer(" ").append(this.bundle.getString(decryptString(""))).append(" ")));
                this.detachButton.setFont(new Font(this.client.fontName, Font.PLAIN, 11));
                chatPanel = this;
            }
            chatPanel.detachButton.setForeground(Color.black);
        }
        // Highlighting is applied to the toolbar buttons only, not to the list or command buttons.
        this.exitButton.setHighlight(true);
        this.refreshButton.setHighlight(true);
        this.documentButton.setHighlight(true);
        this.infoButton.setHighlight(true);
        this.clearButton.setHighlight(true);
        this.settingsButton.setHighlight(true);
        this.toggleButton.setHighlight(true);
        this.transferButton.setHighlight(true);
        this.queuedTransferButton.setHighlight(true);
        // Only a created password button is highlighted or given a font.
        boolean option = this.showPasswordButton;
        Panel holder;
        block8: {
            if (!flowGuard) {
                if (option) {
                    this.passwordButton.setHighlight(true);
                    this.passwordButton.setFont(new Font(this.client.fontName, Font.PLAIN, 11));
                }
                // The room commands start disabled because listMode starts at 1 (users);
                // showEntryList and showUserList swap which pair is enabled.
                this.entryOpenButton.disable();
                this.entryCommandButton.disable();
                // Fixed quick-text items. One extra item is added only when client.splashEnabled
                // is false. The choice then selects the placeholder, which action restores after
                // each pick.
                this.quickTextChoice = new Choice();
                this.quickTextChoice.add(decryptString(""));
                this.quickTextChoice.add(decryptString(""));
                this.quickTextChoice.add(decryptString(""));
                this.quickTextChoice.add(decryptString(""));
                this.quickTextChoice.add(decryptString(""));
                holder = client;
                if (flowGuard) {
                    break block8;
                }
                option = ((Client) holder).splashEnabled;
            }
            if (!option) {
                this.quickTextChoice.add(decryptString(""));
            }
            this.quickTextChoice.add(decryptString(""));
            this.quickTextChoice.setBackground(this.client.accentColor);
            this.quickTextChoice.setForeground(this.client.textColor);
            this.quickTextChoice.select(decryptString(""));
            this.quickTextChoice.setFont(new Font(client.fontName, Font.PLAIN, 11));
            holder = new Panel();
        }
        Panel choicePanel = holder;
        choicePanel.setBackground(this.client.accentColor);
        choicePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        choicePanel.add(this.quickTextChoice);
        choicePanel.add(this.actionChoice);
        Panel inputHolder = this.client;
        if (!flowGuard) {
            // styleButton is added unless the client hides it; colorButton is always added.
            if (!((Client) inputHolder).hideStyleButton) {
                choicePanel.add(this.styleButton);
            }
            choicePanel.add(this.colorButton);
            choicePanel.setBackground(this.client.accentColor);
            this.inputField = new TextField("", 30);
            // The list area and its split are built here so the later list column can place
            // listSplit.
            this.listArea = new Database(this.client, this.mode, client.fontName, client.fontSize, 2);
            this.listSplit = new SplitPanel(this.listArea, false, true, 10, 20, 10);
            this.listArea.scrollBar = this.listSplit;
            inputHolder = new Panel();
        }
        Container inputPanel = inputHolder;
        inputPanel.setLayout(new BorderLayout(0, 0));
        this.inputField.setBackground(Color.white);
        this.inputField.setFont(new Font(client.fontName, Font.PLAIN, client.fontSize));
        Container inputRow = new Panel();
        inputRow.setLayout(new BorderLayout(0, 0));
        // The prefix choice sits beside the text field in one row, and inputPanel stacks that row
        // with the row of choices; BorderLayout positions come from the string constants.
        inputRow.add(decryptString(""), this.prefixChoice);
        inputRow.add(decryptString(""), this.inputField);
        inputPanel.add(decryptString(""), inputRow);
        inputPanel.add(decryptString(""), choicePanel);
        // mainPanel holds the image and toolbar row, the output split and the input panel; action
        // revalidates it when a collapsible panel changes.
        this.mainPanel = new TooltipPanel(this.client);
        this.mainPanel.setLayout(new BorderLayout(0, 0));
        this.mainPanel.setBackground(this.client.accentColor);
        // Holds the toolbar buttons. Its events reach action, which lays out mainPanel again.
        CollapsiblePanel collapsiblePanel = new CollapsiblePanel(true, 250, 25);
        this.userList = new UserList(this.client, this.client.nickname, this.mode);
        Container userListHolder = new Panel();
        userListHolder.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        userListHolder.add(this.userList);
        Label label = new Label(" ");
        new Panel();
        Panel imageHolder = this;
        if (!flowGuard) {
            // A banner is created and started only if none exists yet; the same instance is placed
            // under the image canvas.
            if (((ChatPanel) imageHolder).banner == null) {
                this.banner = new BannerPanel(this.client);
                this.banner.start();
            }
            imageHolder = new Panel();
        }
        Container imagePanel = imageHolder;
        // GridBag puts the image canvas in row 0 and the banner in row 1, both centered with a
        // 3-pixel left inset.
        imagePanel.setLayout(new GridBagLayout());
        collapsiblePanel.addComponent(this.exitButton);
        collapsiblePanel.addComponent(this.documentButton);
        collapsiblePanel.addComponent(this.clearButton);
        collapsiblePanel.addComponent(this.refreshButton);
        collapsiblePanel.addComponent(this.documentButton);
        collapsiblePanel.addComponent(this.settingsButton);
        collapsiblePanel.addComponent(this.infoButton);
        collapsiblePanel.addComponent(label);
        collapsiblePanel.addComponent(this.queuedTransferButton);
        collapsiblePanel.addComponent(this.transferButton);
        collapsiblePanel.addComponent(this.toggleButton);
        if (!flowGuard) {
            if (this.showPasswordButton) {
                collapsiblePanel.addComponent(this.passwordButton);
            }
            collapsiblePanel.addComponent(this.detachButton);
        }
        // The canvas is sized from the parsed width and height before it is placed.
        AnimatedImageCanvas animatedImageCanvas = new AnimatedImageCanvas();
        animatedImageCanvas.reshape(0, 0, imageWidth, imageHeight);
        animatedImageCanvas.setBackgroundColor(this.client.accentColor);
        animatedImageCanvas.setApplet(client);
        imagePanel.add(animatedImageCanvas, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
        imagePanel.add(this.banner, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
        Container topPanel = new TooltipPanel(this.client);
        topPanel.setLayout(new BorderLayout(0, 0));
        topPanel.add(decryptString(""), imagePanel);
        topPanel.add(decryptString(""), collapsiblePanel);
        animatedImageCanvas.show();
        // Links are loaded before start so the canvas already has its images when it begins.
        this.addLinks(animatedImageCanvas, linkDelay);
        animatedImageCanvas.start();
        // Chat column: top row, then output, then input.
        this.mainPanel.add(decryptString(""), topPanel);
        this.mainPanel.add(decryptString(""), this.outputSplit);
        this.mainPanel.add(decryptString(""), inputPanel);
        TooltipPanel listPanel = new TooltipPanel(this.client);
        listPanel.setBackground(this.client.accentColor);
        listPanel.setLayout(new BorderLayout());
        TooltipPanel splitHolder = new TooltipPanel(this.client);
        splitHolder.setBackground(this.client.accentColor);
        splitHolder.setLayout(new BorderLayout(1, 1));
        TooltipPanel commandPanel = new TooltipPanel(this.client);
        commandPanel.setBackground(this.client.accentColor);
        commandPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        commandPanel.add(this.entryOpenButton);
        commandPanel.add(this.entryCommandButton);
        commandPanel.add(this.userCommandButton);
        commandPanel.add(this.privateChatButton);
        // List column header: the user and room tab buttons, then userList; the list split and
        // command buttons go below in listColumn.
        listPanel.add(decryptString(""), this.userListButton);
        listPanel.add(decryptString(""), this.entryListButton);
        listPanel.add(decryptString(""), this.userList);
        splitHolder.add(decryptString(""), this.listSplit);
        Container chatArea = new TooltipPanel(this.client);
        chatArea.setLayout(new BorderLayout(0, 0));
        chatArea.add(decryptString(""), this.mainPanel);
        Container listColumn = new TooltipPanel(this.client);
        listColumn.setLayout(new BorderLayout(0, 1));
        listColumn.add(decryptString(""), listPanel);
        listColumn.add(decryptString(""), splitHolder);
        listColumn.add(decryptString(""), commandPanel);
        // The panel itself holds only two children: the chat area and the list column.
        setLayout(new BorderLayout(1, 1));
        add(decryptString(""), chatArea);
        add(decryptString(""), listColumn);
        this.inputField.setBackground(Color.white);
        this.inputField.setForeground(Color.black);
        // Gives styleButton the palette color for the starting session type.
        this.setStyleIndex(this.client.sessionType);
        this.inputField.requestFocus();
    }

    // Reads numbered applet parameters until one is missing and adds each as an image link.
    void addLinks(AnimatedImageCanvas animatedImageCanvas, int delay) {
        // Parameters are read by name plus 1, 2, 3 and so on until one is missing. Each holds up
        // to four tokens: an image name (resolved under baseUrl after a fixed prefix), an optional
        // link URL, an optional effect and an optional duration (default -1).
        try {
            int linkIndex = 0;
            while (true) {
                String parameter;
                if (!((parameter = this.client.getParameter(String.valueOf(new StringBuffer(decryptString("")).append(++linkIndex)))) == null)) {
                    StringTokenizer fields = new StringTokenizer(parameter, "");
                    URL imageUrl = null;
                    URL linkUrl = null;
                    String effect = null;
                    int duration = -1;
                    if (fields.hasMoreTokens()) {
                        String imageName = fields.nextToken();
                        try {
                            // A bad image URL is printed and left null; the entry is still added
                            // with a null image.
                            imageUrl = new URL(this.baseUrl, decryptString("").concat(String.valueOf(imageName)));
                        }
                        catch (Exception exception) {
                            System.out.println(exception.toString());
                        }
                    }
                    try {
                        linkUrl = fields.hasMoreTokens() ? new URL(this.baseUrl, fields.nextToken()) : null;
                    }
                    catch (Exception exception) {
                        System.out.println(exception.toString());
                    }
                    if (fields.hasMoreTokens()) {
                        effect = fields.nextToken();
                    }
                    if (fields.hasMoreTokens()) {
                        // A non-numeric duration throws. The outer handler catches it, which stops
                        // all further links from loading.
                        duration = Integer.parseInt(fields.nextToken());
                    }
                    animatedImageCanvas.addImage(imageUrl, linkUrl, delay, effect, duration);
                    continue;
                }
                break;
            }
        }
        catch (Exception exception) {
            // Any failure ends the loop; links already added stay on the canvas.
            System.out.println(exception.toString());
        }
    }

    /**
     * Reached through super.handleEvent at the end of handleEvent, since AWT 1.0 sends
     * ACTION_EVENT to action. Every path returns true, so no action event goes on to the parent
     * container.
     */
    public boolean action(Event event, Object argument) {
        // A real pick (not the placeholder) copies the text into the input field, resets the
        // choice to the placeholder and puts the caret at the end, ready for editing before Enter.
        if (event.target == this.quickTextChoice) {
            String text = this.quickTextChoice.getSelectedItem();
            if (!text.equals(decryptString(""))) {
                this.quickTextChoice.select(decryptString(""));
                this.inputField.setText(text);
                this.inputField.setCaretPosition(text.length());
                this.inputField.requestFocus();
            }
            return true;
        }
        // Collapsing or expanding changes the toolbar's size, so mainPanel is invalidated and
        // validated to lay it out again.
        if (event.target instanceof CollapsiblePanel) {
            this.mainPanel.invalidate();
            this.mainPanel.validate();
            return true;
        }
        if (event.target == this.settingsButton) {
            this.openSettings();
        } else if (event.target == this.transferButton) {
            // The button stays disabled while the new dialog works on blockedNames and
            // notBlockedNames.
            this.transferButton.setEnabled(false);
            this.transferDialog = new ListTransferDialog(this, this.client, this.blockedNames, this.notBlockedNames, this.client.nickname, true, this.mode);
            return true;
        }
        return true;
    }

    /**
     * Values are read back right after show(). The output font changes only when a font was chosen
     * and either the size or the font object differs. For example, 12 with a chosen "16" calls
     * setFontSize(16, name).
     */
    public void openSettings() {
        Frame frame = new Frame();
        ConfigEvent configEvent = new ConfigEvent(frame, true, this.client, this.client.verbose, this.output.fontName, this.output.fontSize, this.mode);
        configEvent.verbose = this.client.verbose;
        configEvent.show();
        this.client.verbose = configEvent.verbose;
        if (configEvent.selectedFont != null) {
            // Saved so a new size can be compared with the one applied before.
            int oldFontSize = this.fontSize;
            Font font = this.output.getTextFont();
            String fontName = configEvent.fontChoice.getSelectedItem();
            try {
                this.fontSize = Integer.parseInt(configEvent.sizeChoice.getSelectedItem());
            }
            catch (NumberFormatException numberFormatException) {
                this.fontSize = 14;
            }
            // Fonts are compared by reference, not with equals.
            if (this.fontSize != oldFontSize || font != configEvent.selectedFont) {
                this.output.setFontSize(this.fontSize, fontName);
            }
        }
        this.inputField.requestFocus();
    }

    /**
     * Only one picker frame is kept: any open one is hidden and disposed first. The false argument
     * separates this color picker from the style picker opened by openStyleFrame.
     */
    public void openColorFrame() {
        Frame frame = new Frame();
        if (this.colorFrame != null) {
            this.colorFrame.hide();
            this.colorFrame.dispose();
        }
        this.colorFrame = new ColorPickerFrame(frame, decryptString(""), this, false);
        this.colorFrame.show();
    }

    /**
     * Shares colorFrame with openColorFrame, so opening either picker closes the other.
     */
    public void openStyleFrame() {
        Frame frame = new Frame();
        if (this.colorFrame != null) {
            this.colorFrame.hide();
            this.colorFrame.dispose();
        }
        this.colorFrame = new ColorPickerFrame(frame, decryptString(""), this, true);
        this.colorFrame.show();
    }

    /**
     * Keeps the button color, the red/green/blue fields and colorCode in step. colorCode is the
     * three components in decimal, joined by the fixed separator literals, so Color(255, 0, 0)
     * puts 255, 0 and 0 in that order.
     */
    public void setChatColor(Color color) {
        this.colorButton.setColor(color);
        this.chatColor = color;
        this.red = this.chatColor.getRed();
        this.green = this.chatColor.getGreen();
        this.blue = this.chatColor.getBlue();
        this.colorCode = String.valueOf(new StringBuffer("").append(this.chatColor.getRed()).append("").append(this.chatColor.getGreen()).append("").append(this.chatColor.getBlue()).append(""));
    }

    /**
     * The caller supplies the swatch color directly; unlike setStyleIndex, the index is not
     * checked.
     */
    public void setStyle(int style, Color color) {
        this.styleButton.setColor(color);
        this.styleIndex = style;
    }

    /**
     * Maps styles 0 to 9 to palette colors; any other value gets the same color as 0, but
     * styleIndex keeps the value as given.
     */
    public void setStyleIndex(int style) {
        this.styleIndex = style;
        switch (style) {
            case 0: {
                this.styleButton.setColor(ColorPalette.raspberry);
                break;
            }
            case 1: {
                this.styleButton.setColor(ColorPalette.black);
                break;
            }
            case 2: {
                this.styleButton.setColor(ColorPalette.blue);
                break;
            }
            case 3: {
                this.styleButton.setColor(ColorPalette.red);
                break;
            }
            case 4: {
                this.styleButton.setColor(ColorPalette.green);
                break;
            }
            case 5: {
                this.styleButton.setColor(ColorPalette.orchid);
                break;
            }
            case 6: {
                this.styleButton.setColor(ColorPalette.rose);
                break;
            }
            case 7: {
                this.styleButton.setColor(ColorPalette.brown);
                break;
            }
            case 8: {
                this.styleButton.setColor(ColorPalette.plum);
                break;
            }
            case 9: {
                this.styleButton.setColor(ColorPalette.amber);
                break;
            }
            default: {
                this.styleButton.setColor(ColorPalette.raspberry);
            }
        }
    }

    /**
     * Replaces any open dialog. The new one is seeded from the last chosen components, so it opens
     * on the current color rather than black.
     */
    public void openColorDialog() {
        Frame frame = new Frame();
        if (this.colorDialog != null) {
            this.colorDialog.hide();
            this.colorDialog.dispose();
        }
        this.colorDialog = new ColorPickerDialog(frame, true, this.mode, this);
        this.colorDialog.redBar.setValue(this.red);
        this.colorDialog.greenBar.setValue(this.green);
        this.colorDialog.blueBar.setValue(this.blue);
        this.colorDialog.colorPreview.setBackground(new Color(this.red, this.green, this.blue));
        this.colorDialog.redValue.setText(String.valueOf(this.red).concat(""));
        this.colorDialog.greenValue.setText(String.valueOf(this.green).concat(""));
        this.colorDialog.blueValue.setText(String.valueOf(this.blue).concat(""));
        this.colorDialog.show();
        this.inputField.requestFocus();
    }

    /**
     * The ACTION_EVENT checks are separate ifs, not else-ifs, so each one is tested in turn. Only
     * the detach, exit, 10015 and 10030 paths return here; all others fall through to
     * super.handleEvent, which also calls action.
     */
    public boolean handleEvent(Event event) {
        if (event.id == Event.ACTION_EVENT && event.target == this.inputField) {
            this.sendInput(event);
        }
        if (event.id == Event.ACTION_EVENT && event.target == this.actionChoice) {
            this.sendChoiceAction(event);
        }
        if (event.id == Event.ACTION_EVENT && event.target == this.colorButton) {
            this.openColorFrame();
        }
        if (event.id == Event.ACTION_EVENT && event.target == this.styleButton) {
            this.openStyleFrame();
        }
        if (event.id == Event.ACTION_EVENT && event.target == this.userListButton) {
            this.showUserList();
        }
        if (event.id == Event.ACTION_EVENT && event.target == this.entryListButton) {
            this.showEntryList(event.target);
        }
        if (event.id == Event.ACTION_EVENT && event.target == this.entryCommandButton) {
            this.sendEntryCommand(event.target);
        }
        if (event.id == Event.ACTION_EVENT && event.target == this.queuedTransferButton) {
            this.openQueuedTransfer(event.target);
        }
        if (event.id == Event.ACTION_EVENT && event.target == this.userCommandButton) {
            this.sendUserCommand(event.target);
        }
        if (event.id == Event.ACTION_EVENT && event.target == this.entryOpenButton) {
            this.openEntry(event.target);
        }
        if (event.id == Event.ACTION_EVENT && event.target == this.documentButton) {
            this.openDocument(event.target);
        }
        if (event.id == Event.ACTION_EVENT && event.target == this.infoButton) {
            this.openInfoFrame(event.target);
        }
        if (event.id == Event.ACTION_EVENT && event.target == this.clearButton) {
            this.onClear(event);
        }
        if (event.id == Event.ACTION_EVENT && event.target == this.refreshButton) {
            this.onRefresh(event);
        }
        if (event.id == Event.ACTION_EVENT && event.target == this.privateChatButton) {
            this.openPrivateChat(event, true);
        }
        if (event.id == Event.ACTION_EVENT && event.target == this.passwordButton) {
            this.openPasswordDialog();
        }
        // Toggles where the client is shown: inline opens the separate frame, detached returns to
        // the applet. The label is then set from a bundle key for the new state.
        if (event.id == Event.ACTION_EVENT && event.target == this.detachButton) {
            if (this.client.inline) {
                this.client.inline = false;
                this.client.openFrame();
                this.detachButton.setLabel(String.valueOf(new StringBuffer(" ").append(this.bundle.getString(decryptString(""))).append(" ")));
            } else if (!this.client.inline) {
                this.client.inline = true;
                this.client.returnToApplet();
                this.detachButton.setLabel(String.valueOf(new StringBuffer(" ").append(this.bundle.getString(decryptString(""))).append(" ")));
            }
            return true;
        }
        // Custom event id. When detached, it puts the client back into the applet page; when
        // inline, it does nothing.
        if (event.id == 10015) {
            if (!this.client.inline) {
                this.client.inline = true;
                this.client.returnToApplet();
                this.detachButton.setLabel(decryptString(""));
                return true;
            }
            return true;
        }
        // Posted by checkFlood and sendInput when their limits are hit. Inline, the panel is
        // hidden and the client disconnects. Detached, it waits one second, closes and disposes
        // the chat frame, then disconnects.
        if (event.id == 10030) {
            if (this.client.inline) {
                this.hide();
                this.client.disconnect(decryptString(""));
                return true;
            }
            if (!this.client.inline) {
                try {
                    // Sleeps for a second on the event thread, so the interface does not respond
                    // during the wait.
                    Thread.sleep(1000L);
                }
                catch (Exception exception) {
                }
                this.client.chatFrame.hide();
                this.client.chatFrame.dispose();
                this.client.disconnect(decryptString(""));
                return true;
            }
            return true;
        }
        // Exit always waits one second before disconnecting; when detached it also closes and
        // disposes the chat frame first.
        if (event.id == Event.ACTION_EVENT && event.target == this.exitButton) {
            if (this.client.inline) {
                try {
                    Thread.sleep(1000L);
                }
                catch (Exception exception) {
                }
                this.client.disconnect(decryptString(""));
                return true;
            }
            if (!this.client.inline) {
                try {
                    Thread.sleep(1000L);
                }
                catch (Exception exception) {
                }
                this.client.chatFrame.hide();
                this.client.chatFrame.dispose();
                this.client.disconnect(decryptString(""));
                return true;
            }
            return true;
        }
        return super.handleEvent(event);
    }

    // Sends a refresh at most once every 30 seconds; otherwise shows a notice locally.
    private void onRefresh(Event event) {
        // For example, a press 10 seconds after a sent refresh shows the local notice and leaves
        // lastRefreshTime unchanged, so the 30 seconds still run from the last refresh actually
        // sent.
        if (this.lastRefreshTime < System.currentTimeMillis() - 30000L) {
            this.client.sendLine(decryptString(""));
            this.lastRefreshTime = System.currentTimeMillis();
            this.inputField.requestFocus();
        } else {
            this.handleInput(decryptString(""));
            this.inputField.requestFocus();
        }
    }

    /**
     * Any open password dialog is hidden and disposed before the new one is built.
     */
    public void openPasswordDialog() {
        if (this.passwordDialog != null) {
            this.passwordDialog.hide();
            this.passwordDialog.dispose();
        }
        this.passwordDialog = new PasswordDialog(this.client, this.mode);
    }

    /**
     * Clears only the chat output; listArea rows are kept.
     */
    private void onClear(Event event) {
        this.output.clearRows();
        this.inputField.requestFocus();
    }

    // Three presses within two seconds of each other trigger a disconnect.
    private void checkFlood(Event event) {
        // The gap is measured from the previous press, because lastPressTime is updated on every
        // call.
        if (System.currentTimeMillis() - this.lastPressTime < 2000L) {
            ++this.pressCount;
        } else {
            this.pressCount = 0;
        }
        if (this.pressCount >= 2) {
            this.client.sendLine(decryptString(""));
            this.postEvent(new Event(this, 10030, null));
        }
        this.lastPressTime = System.currentTimeMillis();
    }

    private void sendChoiceAction(Event event) {
        int action;
        // Does nothing until the client is both connected and joined.
        if (!this.client.connected || !this.client.joined) {
            return;
        }
        // Index 0 is the placeholder and sends nothing.
        if ((action = this.actionChoice.getSelectedIndex()) == 0) {
            return;
        }
        this.checkFlood(event);
        Integer.parseInt(this.bundle.getString(decryptString("")));
        // Sends a fixed command prefix followed by the bundle value whose key ends in the selected
        // index, then resets the choice to the placeholder.
        this.client.sendLine(decryptString("").concat(String.valueOf(this.bundle.getString(decryptString("").concat(String.valueOf(action))))));
        this.actionChoice.select(this.bundle.getString(decryptString("")));
        this.inputField.requestFocus();
    }

    /**
     * Text shorter than two characters is never sent, so a single character is dropped. Three
     * sends, each within a second of the one before, trip the same disconnect path as checkFlood;
     * in that case the field is not cleared.
     */
    private void sendInput(Event event) {
        String text = (String)event.arg;
        if (text.length() < 2) {
            return;
        }
        int prefixIndex = this.prefixChoice.getSelectedIndex();
        // Index 0 means no prefix; any other index takes the text of the bundle key with that
        // number.
        String prefixText = prefixIndex == 0 ? "" : String.valueOf(new StringBuffer("").append(this.bundle.getString(decryptString("").concat(String.valueOf(prefixIndex)))).append(""));
        if (System.currentTimeMillis() - this.lastSendTime <= 1000L) {
            ++this.sendCount;
        } else {
            this.sendCount = 0;
        }
        if (this.sendCount >= 2) {
            this.client.sendLine(decryptString(""));
            this.postEvent(new Event(this, 10030, null));
        } else {
            // Text is cut to 255 characters before it is sent.
            if (text.length() > 255) {
                text = text.substring(0, 255);
            }
            if (text.length() < 2) {
                return;
            }
            // Lines that begin with the fixed marker string go out exactly as typed. All others
            // are wrapped with colorCode, the converted prefix, the text and styleIndex, and the
            // prefix choice goes back to 0.
            if (text.startsWith("")) {
                this.client.sendLine(text);
            } else {
                this.client.sendLine(String.valueOf(new StringBuffer("").append(this.colorCode).append(TextUtils.convert(prefixText, this.mode)).append("").append(text).append("").append(this.styleIndex)));
                this.prefixChoice.select(0);
            }
            this.inputField.setText("");
        }
        // Updated even when the limit was hit, so continued fast sends keep the count rising.
        this.lastSendTime = System.currentTimeMillis();
    }

    /**
     * The nickname is whatever follows the last separator in the selected row, or the whole row if
     * there is none.
     */
    public void sendUserCommand(Object target) {
        String selected = this.listArea.getSelectedText();
        if (selected != null && !selected.equals("")) {
            String nick = selected.substring(selected.lastIndexOf("") + 1);
            this.client.sendMessage(260, nick);
        }
    }

    /**
     * Takes the nickname from a given entry string, the same way sendUserCommand reads the
     * selected row.
     */
    public void sendUserCommandFor(String entry) {
        if (entry != null && !entry.equals("")) {
            String nick = entry.substring(entry.lastIndexOf("") + 1);
            this.client.sendMessage(260, nick);
        }
    }

    /**
     * Any earlier info frame is disposed, so only one is open at a time.
     */
    public void openInfoFrame(Object target) {
        if (this.infoFrame != null) {
            this.infoFrame.dispose();
        }
        this.infoFrame = new DecoratedFrame(decryptString(""), this.infoTitle, this.infoText);
    }

    /**
     * Opens a page under the applet's code base in a named browser target; a malformed URL is
     * silently ignored.
     */
    public void openDocument(Object target) {
        try {
            URL pageUrl = new URL(String.valueOf(this.client.getCodeBase()).concat(decryptString("")));
            this.client.getAppletContext().showDocument(pageUrl, decryptString(""));
        }
        catch (MalformedURLException malformedURLException) {
        }
    }

    /**
     * Like the transfer button, but with the ignore lists and false as the mode flag.
     */
    public void openQueuedTransfer(Object target) {
        this.queuedTransferButton.setEnabled(false);
        this.queuedTransferDialog = new ListTransferDialog(this, this.client, this.ignoredNames, this.notIgnoredNames, this.client.nickname, false, this.mode);
    }

    /**
     * Room rows carry a 9-character label before the name, so substring(9) gives the room name; a
     * shorter row throws StringIndexOutOfBoundsException. If several entries share the name, the
     * last one decides. An open room is joined at once and the list switches back to users; a
     * protected one opens an InputDialog.
     */
    public void openEntry(Object target) {
        boolean isProtected = false;
        String selected = this.listArea.getSelectedText();
        if (selected != null && !selected.equals("")) {
            String roomName = selected.substring(9);
            for (int i = 0; i < this.userEntries.size(); ++i) {
                if (!((UserInfo)this.userEntries.elementAt(i)).getName().equals(roomName)) continue;
                isProtected = ((UserInfo)this.userEntries.elementAt(i)).isPasswordProtected();
            }
            if (!isProtected) {
                this.client.sendLine(String.valueOf(new StringBuffer(decryptString("")).append(roomName).append(decryptString(""))));
                this.showUserList();
                this.inputField.requestFocus();
            } else {
                if (this.inputDialog != null) {
                    this.inputDialog.hide();
                    this.inputDialog.dispose();
                }
                this.inputDialog = new InputDialog(this.client, roomName, this.mode);
            }
        }
    }

    /**
     * Your own nickname is skipped. An existing window for the nick has its input cleared and gets
     * focus; otherwise a new window is created and registered in client.windows. Both size
     * branches end the same way for a nick with no window.
     */
    public void openPrivateChat(Object target, boolean bl) {
        String selected = this.listArea.getSelectedText();
        if (selected != null && !selected.equals("")) {
            boolean isOpen;
            String nick = selected.substring(selected.lastIndexOf("") + 1);
            if (nick.equals(this.client.nickname)) {
                return;
            }
            if (this.client.windows.size() > 0) {
                isOpen = this.client.windows.containsKey(nick);
                if (!isOpen) {
                    ChatWindow chatWindow = new ChatWindow(this.client, nick, true, this.mode);
                    this.client.windows.put(nick, chatWindow);
                    chatWindow.inputTextField.setText("");
                    chatWindow.requestFocus();
                } else if (isOpen) {
                    ((ChatWindow)this.client.windows.get(nick)).inputTextField.setText("");
                    ((ChatWindow)this.client.windows.get(nick)).requestFocus();
                }
            } else if (this.client.windows.size() == 0) {
                ChatWindow chatWindow = new ChatWindow(this.client, nick, true, this.mode);
                this.client.windows.put(nick, chatWindow);
                chatWindow.inputTextField.setText("");
                chatWindow.requestFocus();
            }
        }
    }

    /**
     * Removes the window's entry by nickname, so a later message or selection for that nick opens
     * a new window.
     */
    public synchronized void closePrivateChat(String nick, ChatWindow chatWindow) {
        this.client.windows.remove(nick);
    }

    /**
     * Ignores null, empty and own nicknames. Mode 2 converts the text for display first. If no
     * window exists for the sender, one is created and registered so later messages reuse it.
     */
    public void receivePrivateMessage(String nick, boolean bl, String text) {
        if (nick == null || nick.equals(this.client.nickname) || nick.equals("")) {
            return;
        }
        if (this.client.windows.containsKey(nick)) {
            if (this.mode == 2) {
                ((ChatWindow)this.client.windows.get(nick)).outputField.append(TextUtils.convertForDisplay(text));
            } else {
                ((ChatWindow)this.client.windows.get(nick)).outputField.append(text);
            }
        } else {
            ChatWindow chatWindow = new ChatWindow(this.client, nick, true, this.mode);
            if (this.mode == 2) {
                chatWindow.outputField.append(TextUtils.convertForDisplay(text));
            } else {
                chatWindow.outputField.append(text);
            }
            this.client.windows.put(nick, chatWindow);
        }
    }

    /**
     * Uses the same 9-character label strip as openEntry to get the room name.
     */
    public void sendEntryCommand(Object target) {
        String selected = this.listArea.getSelectedText();
        if (selected != null && !selected.equals("")) {
            String roomName = selected.substring(9);
            this.client.sendMessage(330, roomName);
        }
    }

    /**
     * Rebuilds every row from listNames in order, so row indices match list positions again. Each
     * row gets the display prefix chosen by the stored style character.
     */
    public void showUserList() {
        this.listMode = 1;
        this.listArea.clearRows();
        for (int i = 0; i < this.listNames.size(); ++i) {
            String nick = (String)this.listNames.elementAt(i);
            this.listArea.addText(String.valueOf(this.stylePrefix((String)this.nameStyles.get(nick))).concat(String.valueOf(nick)), -1, 1);
        }
        this.entryOpenButton.disable();
        this.entryCommandButton.disable();
        this.userCommandButton.enable();
        this.privateChatButton.enable();
    }

    /**
     * Protected and open rooms get different label literals, each 9 characters long as openEntry
     * expects. The user commands are disabled and the room commands enabled.
     */
    public void showEntryList(Object target) {
        this.listMode = 0;
        this.listArea.clearRows();
        for (int i = 0; i < this.userEntries.size(); ++i) {
            if (((UserInfo)this.userEntries.elementAt(i)).isPasswordProtected()) {
                this.listArea.addText(decryptString("").concat(String.valueOf(((UserInfo)this.userEntries.elementAt(i)).getName())), -1, 0);
                continue;
            }
            this.listArea.addText(decryptString("").concat(String.valueOf(((UserInfo)this.userEntries.elementAt(i)).getName())), -1, 0);
        }
        this.userCommandButton.disable();
        this.privateChatButton.disable();
        this.entryOpenButton.enable();
        this.entryCommandButton.enable();
    }

    /**
     * Uses entry 12 of the client's message texts.
     */
    void showStatusMessage() {
        this.showMessage(decryptString("").concat(String.valueOf(this.client.messageTexts.elementAt(12))));
    }

    /**
     * Shows the text in the output, then clears the list rows, not the output.
     */
    void showNotice(String text) {
        this.showMessage(decryptString("").concat(String.valueOf(text)));
        this.clearOutput();
    }

    void sendRaw(String line) {
        this.client.sendLine(line);
    }

    void clearOutput() {
        this.listArea.clearRows();
    }

    /**
     * Any parse failure gives 0, which stylePrefix treats like an unknown style.
     */
    private int parseNumber(String text) {
        int number = 0;
        try {
            number = Integer.parseInt(text);
        }
        catch (Exception exception) {
            number = 0;
        }
        return number;
    }

    // Picks the display prefix from the style digit at the end of the given string.
    public String stylePrefix(String styledName) {
        // A name ending in 3 selects case 3. A final character that is not a digit parses as 0 and
        // takes the default branch. An empty string makes substring throw
        // StringIndexOutOfBoundsException.
        String displayPrefix = decryptString("");
        switch (this.parseNumber(styledName.substring(styledName.length() - 1, styledName.length()))) {
            default: {
                displayPrefix = decryptString("");
                break;
            }
            case 1: {
                displayPrefix = decryptString("");
                break;
            }
            case 2: {
                displayPrefix = decryptString("");
                break;
            }
            case 3: {
                displayPrefix = decryptString("");
                break;
            }
            case 4: {
                displayPrefix = decryptString("");
                break;
            }
            case 5: {
                displayPrefix = decryptString("");
                break;
            }
            case 6: {
                displayPrefix = decryptString("");
                break;
            }
            case 7: {
                displayPrefix = decryptString("");
                break;
            }
            case 8: {
                displayPrefix = decryptString("");
                break;
            }
            case 9: {
                displayPrefix = decryptString("");
            }
        }
        return displayPrefix;
    }

    /**
     * Styled names end in a separator character and a style digit, so dropping the last two
     * characters gives the plain name; a 7-character styled name gives a 5-character name and
     * style character 7. The row is replaced in place only while users are shown. The rename
     * message is shown even when the old name is not listed.
     */
    void renameUser(String oldStyledName, String newStyledName) {
        String oldName = oldStyledName.substring(0, oldStyledName.length() - 2);
        String newName = newStyledName.substring(0, newStyledName.length() - 2);
        String newStyle = newStyledName.substring(newStyledName.length() - 1);
        int index = this.listNames.indexOf(oldName);
        if (index >= 0) {
            if (this.listMode == 1) {
                this.listArea.removeRow(index);
                this.listArea.addText(String.valueOf(this.stylePrefix(newStyledName)).concat(String.valueOf(newName)), index, 1);
            }
            this.nameStyles.remove(oldName);
            this.listNames.setElementAt(newName, index);
            this.nameStyles.put(newName, newStyle);
            this.userList.showName(newName);
        }
        this.showMessage(String.valueOf(new StringBuffer(decryptString("")).append(oldName).append(" ").append(this.client.messageTexts.elementAt(6)).append(" ").append(newName)));
    }

    /**
     * A name already in listNames is ignored without any message. After it is added, and announced
     * if announce and verbose are both set, it joins notBlockedNames and notIgnoredNames unless it
     * is already in notBlockedNames or blockedNames.
     */
    void addUser(String styledName, boolean announce) {
        String name = styledName.substring(0, styledName.length() - 2);
        Enumeration enumeration = this.listNames.elements();
        while (enumeration.hasMoreElements()) {
            if (!enumeration.nextElement().equals(name)) continue;
            return;
        }
        this.listNames.addElement(name);
        this.nameStyles.put(name, styledName.substring(styledName.length() - 1));
        String displayPrefix = this.stylePrefix(styledName);
        if (this.listMode == 1) {
            this.listArea.addText(String.valueOf(displayPrefix).concat(String.valueOf(name)), -1, 1);
        }
        this.userList.setCount("".concat(String.valueOf(this.listNames.size())));
        if (announce && this.client.verbose) {
            this.showMessage(String.valueOf(new StringBuffer(decryptString("")).append(TextUtils.convert(styledName.substring(0, styledName.length() - 2), this.mode)).append(" ").append(this.client.messageTexts.elementAt(3))));
        }
        for (int i = 0; i < this.notBlockedNames.size(); ++i) {
            if (!name.equals(this.notBlockedNames.elementAt(i))) continue;
            return;
        }
        for (int i = 0; i < this.blockedNames.size(); ++i) {
            if (!name.equals(this.blockedNames.elementAt(i))) continue;
            return;
        }
        this.notBlockedNames.addElement(name);
        this.notIgnoredNames.addElement(name);
    }

    /**
     * Takes a plain name with no style suffix, unlike removeUserSilently. Any exception is printed
     * instead of being thrown. The count is updated even when the name was not found.
     */
    void removeUser(String name) {
        try {
            int index = this.listNames.indexOf(name);
            if (index >= 0) {
                if (this.listMode == 1) {
                    this.listArea.removeRow(index);
                }
                this.listNames.removeElementAt(index);
                this.nameStyles.remove(name);
                if (this.client.verbose) {
                    this.showMessage(String.valueOf(new StringBuffer(decryptString("")).append(name).append(" ").append(this.client.messageTexts.elementAt(4))));
                }
            }
            this.userList.setCount("".concat(String.valueOf(this.listNames.size())));
        }
        catch (Exception exception) {
            System.out.println(decryptString("").concat(String.valueOf(exception.toString())));
        }
    }

    /**
     * Takes a styled name, strips its two-character suffix, and removes the user without a
     * message.
     */
    void removeUserSilently(String name) {
        name = name.substring(0, name.length() - 2);
        int index = this.listNames.indexOf(name);
        if (index >= 0) {
            if (this.listMode == 1) {
                this.listArea.removeRow(index);
            }
            this.listNames.removeElement(name);
            this.nameStyles.remove(name);
        }
        this.userList.setCount("".concat(String.valueOf(this.listNames.size())));
    }

    /**
     * Takes a plain name and, unlike removeUser, leaves the user count unchanged.
     */
    void dropUser(String name) {
        int index = this.listNames.indexOf(name);
        if (index >= 0) {
            if (this.listMode == 1) {
                this.listArea.removeRow(index);
            }
            this.listNames.removeElement(name);
            this.nameStyles.remove(name);
            if (this.client.verbose) {
                this.showMessage(String.valueOf(new StringBuffer(decryptString("")).append(name).append(" ").append(this.client.messageTexts.elementAt(5))));
            }
        }
    }

    /**
     * The room name is the text before the first separator, and an entry with no separator is
     * ignored. A duplicate name is also ignored. The entry is protected when the text from the
     * separator on equals a fixed literal. A row is added only while rooms are shown.
     */
    void addEntry(String entry) {
        boolean isProtected = false;
        int split = entry.indexOf("");
        if (split < 0) {
            return;
        }
        String roomName = entry.substring(0, split);
        Enumeration enumeration = this.userEntries.elements();
        while (enumeration.hasMoreElements()) {
            if (((UserInfo)enumeration.nextElement()).getName().equals(roomName)) {
                return;
            }
        }
        if (entry.substring(split).equals(decryptString(""))) {
            isProtected = true;
        }
        this.userEntries.addElement(new UserInfo(this.client, roomName, isProtected));
        if (this.listMode == 0) {
            if (isProtected) {
                this.listArea.addText(decryptString("").concat(String.valueOf(roomName)), -1, 0);
            } else {
                this.listArea.addText(decryptString("").concat(String.valueOf(roomName)), -1, 0);
            }
        }
    }

    /**
     * Only the first matching room is removed. The row index is correct only while rows were added
     * in userEntries order.
     */
    void removeEntry(String roomName) {
        for (int i = 0; i < this.userEntries.size(); ++i) {
            if (!((UserInfo)this.userEntries.elementAt(i)).getName().equals(roomName)) continue;
            if (this.listMode == 0) {
                this.listArea.removeRow(i);
            }
            this.userEntries.removeElementAt(i);
            break;
        }
    }

    /**
     * Clears the rows only when users are shown. listNames is emptied, but nameStyles and the
     * block and ignore lists keep their entries.
     */
    void resetUserList(String roomName) {
        if (this.listMode != 0) {
            this.listArea.clearRows();
        }
        this.listNames.removeAllElements();
        this.userList.setTitle(roomName);
        this.userList.setCount("");
    }

    void showMessage(String text) {
        this.handleInput(text);
    }

    /**
     * Writes to the chatWindow field, which must be set before this is called.
     */
    public void appendToChatWindow(String text) {
        if (this.mode == 2) {
            this.chatWindow.outputField.append(TextUtils.convertForDisplay(text));
        } else {
            this.chatWindow.outputField.append(text);
        }
    }

    // Writes a line to the output; a trailing style digit after a marker selects the line style.
    public void handleInput(String line) {
        // The second-to-last character is compared with a fixed marker. On a match, the last
        // character is parsed as the style digit and both are removed, so a line ending in the
        // marker and 2 shows the text before them in style 2. A non-digit after the marker throws
        // NumberFormatException, and a mode outside 0 to 2 shows nothing.
        if (line.length() < 2) {
            return;
        }
        if (this.mode == 1) {
            if (line.substring(line.length() - 2, line.length() - 1).equals("")) {
                this.output.addText(TextUtils.convert(line.substring(0, line.length() - 2), 1), -1, Integer.parseInt(line.substring(line.length() - 1)));
            } else {
                this.output.addText(TextUtils.convert(line, 1), -1, 0);
            }
        } else if (this.mode == 2) {
            if (line.substring(line.length() - 2, line.length() - 1).equals("")) {
                this.output.addText(TextUtils.convertForDisplay(line.substring(0, line.length() - 2)), -1, Integer.parseInt(line.substring(line.length() - 1)));
            } else {
                this.output.addText(TextUtils.convertForDisplay(line), -1, 0);
            }
        } else if (this.mode == 0) {
            if (line.substring(line.length() - 2, line.length() - 1).equals("")) {
                this.output.addText(line.substring(0, line.length() - 2), -1, Integer.parseInt(line.substring(line.length() - 1)));
            } else {
                this.output.addText(line, -1, 0);
            }
        }
    }

    static {
        prefix = decryptString("");
    }

    // XORs each character with a repeating five-value key.
    private static String decryptString(String string) {
        // An empty string is returned unchanged.
        if (string.length() == 0)
            return string;
        char[] cArray = string.toCharArray();
        int n = cArray.length;
        int n2 = 0;
        // The flag switches between a bounds check and a transform step. With more than one
        // character the check runs first; with exactly one, index 0 is transformed before the
        // first check.
        boolean bl = n > 1;
        while (true) {
            if (bl) {
                if (n2 >= n) {
                    return new String(cArray);
                }
                bl = false;
                continue;
            }
            int key;
            // The key depends on the index modulo 5, so index 7 uses the third key. XOR undoes
            // itself, so applying the method twice returns the input.
            switch (n2 % 5) {
                case 0: {
                    key = 0x23;
                    break;
                }
                case 1: {
                    key = 0xE;
                    break;
                }
                case 2: {
                    key = 0x70;
                    break;
                }
                case 3: {
                    key = 0x6D;
                    break;
                }
                default: {
                    key = 0x2F;
                }
            }
            cArray[n2] = (char)(cArray[n2] ^ key);
            ++n2;
            bl = true;
        }
    }
}
