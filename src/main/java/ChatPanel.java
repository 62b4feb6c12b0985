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

class ChatPanel extends Panel implements ColorListener {

    private static final String prefix;
    private Client client;
    private Color beige;
    private Color black;
    private Color pale;
    private Color ink;
    private Flags styleButton;
    private Flags userListButton;
    private Flags entryListButton;
    private Flags userCommandButton;
    private Flags privateChatButton;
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
    private int sendCount = 0;
    private int pressCount = 0;
    private int mode;
    private long lastPressTime = 0L;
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
    int listMode;
    int red = 0;
    int green = 0;
    int blue = 0;
    int fontSize = 12;
    public Vector userEntries;
    public Vector listNames;
    public Vector blockedNames;
    public Vector contains;
    public Vector pendingNames;
    public Vector queuedNames;
    public Hashtable nameStyles;
    public ChatWindow chatWindow;
    public String colorCode = decryptString("");
    public Color chatColor = Color.black;
    public Database output;
    public int styleIndex = 0;
    public SplitPanel outputSplit;
    public SplitPanel listSplit;
    public Database listArea;
    public boolean pending = false;
    public BannerPanel banner;
    public String extraText = "";
    public String infoText = "";
    public String infoTitle = "";
    public String languageCode;
    public PopupMenu contextMenu;

    public ChatPanel(Client client, int mode) {
        boolean bl = Flags.flowGuard;
        this.mode = mode;
        this.client = client;
        int n = mode;
        block0: {
            if (!bl) {
                if (n == 0) {
                    languageCode = decryptString("");
                    if (!bl) {
                        break block0;
                    }
                    Client.flowToggle = !Client.flowToggle;
                }
                n = mode;
            }
            int n2 = 1;
            if (!bl) {
                if (n == n2) {
                    languageCode = decryptString("");
                    if (!bl) {
                        break block0;
                    }
                }
                n = mode;
                n2 = 2;
            }
            if (n == n2) {
                languageCode = decryptString("");
            }
        }
        this.locale = new Locale(languageCode, "", "");
        this.bundle = ResourceBundle.getBundle(decryptString(""), this.locale);
        this.styleIndex = this.client.sessionType;
        this.showPasswordButton = this.client.autoJoin;
        this.listMode = 1;
        this.userEntries = new Vector(10, 2);
        this.listNames = new Vector(20, 2);
        this.blockedNames = new Vector(8, 2);
        this.contains = new Vector(8, 2);
        this.pendingNames = new Vector(8, 2);
        this.queuedNames = new Vector(8, 2);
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
        int n3 = 10;
        String string = client.getParameter(decryptString(""));
        String string2 = string;
        if (!bl) {
            if (string2 != null) {
                string2 = string;
                n3 = Integer.parseInt(string2);
            }
        } else {
            n3 = Integer.parseInt(string2);
        }
        int n4 = 468;
        int n5 = 60;
        String string3 = client.getParameter(decryptString(""));
        int n6;
        block2: {
            if (!bl) {
                if (string3 != null) {
                    StringTokenizer stringTokenizer = new StringTokenizer(string3, "");
                    n6 = stringTokenizer.hasMoreTokens() ? 1 : 0;
                    if (!bl) {
                        if (n6 != 0) {
                            n4 = Integer.parseInt(stringTokenizer.nextToken());
                        }
                        n6 = stringTokenizer.hasMoreTokens() ? 1 : 0;
                    }
                    if (bl) {
                        break block2;
                    }
                    if (n6 != 0) {
                        n5 = Integer.parseInt(stringTokenizer.nextToken());
                    }
                }
                this.output = new Database(this.client, this.mode, client.fontName, client.fontSize, 1);
            }
            n6 = this.size().width - (int)(this.size().width * 0.4);
        }
        int n7 = n6;
        this.outputSplit = new SplitPanel(this.output, true, true, n7, 100, 14);
        this.output.scrollBar = this.outputSplit;
        this.actionChoice = new Choice();
        this.actionChoice.addItem(this.bundle.getString(decryptString("")));
        int n8 = 1;
        while (true) {
            if (n8 <= Integer.parseInt(this.bundle.getString(decryptString("")))) {
                this.actionChoice.addItem(this.bundle.getString(decryptString("").concat(String.valueOf(n8))));
                ++n8;
                if (bl) {
                    break;
                }
                if (!bl) {
                    continue;
                }
            }
            this.actionChoice.setBackground(this.client.accentColor);
            this.actionChoice.setForeground(this.client.textColor);
            this.actionChoice.setFont(new Font(client.fontName, Font.PLAIN, 11));
            this.prefixChoice = new Choice();
            this.prefixChoice.addItem(this.bundle.getString(decryptString("")));
            break;
        }
        int n9 = 1;
        while (true) {
            if (n9 <= Integer.parseInt(this.bundle.getString(decryptString("")))) {
                this.prefixChoice.addItem(this.bundle.getString(decryptString("").concat(String.valueOf(n9))));
                ++n9;
                if (bl) {
                    break;
                }
                if (!bl) {
                    continue;
                }
            }
            this.prefixChoice.setBackground(this.client.textColor);
            this.prefixChoice.setForeground(this.client.accentColor);
            this.prefixChoice.setFont(new Font(client.fontName, Font.PLAIN, 11));
            break;
        }
        block5: {
            ChatPanel chatPanel;
            block6: {
                boolean bl2;
                block7: {
                    try {
                        URL uRL = this.client.getDocumentBase();
                        this.exitButton = new Flags(this.client.getImage(new URL(uRL, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 22, 22);
                        this.refreshButton = new Flags(this.client.getImage(new URL(uRL, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 22, 22);
                        this.documentButton = new Flags(this.client.getImage(new URL(uRL, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 22, 22);
                        this.infoButton = new Flags(this.client.getImage(new URL(uRL, decryptString(""))), null, decryptString(""), false, 22, 22);
                        this.clearButton = new Flags(this.client.getImage(new URL(uRL, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 22, 22);
                        this.settingsButton = new Flags(this.client.getImage(new URL(uRL, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 22, 22);
                        this.transferButton = new Flags(this.client.getImage(new URL(uRL, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 22, 22);
                        this.queuedTransferButton = new Flags(this.client.getImage(new URL(uRL, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 22, 22);
                        this.userListButton = new Flags(this.client.getImage(new URL(uRL, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 55, 25);
                        this.entryListButton = new Flags(this.client.getImage(new URL(uRL, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 55, 25);
                        this.userCommandButton = new Flags(this.client.getImage(new URL(uRL, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 40, 28);
                        this.entryOpenButton = new Flags(this.client.getImage(new URL(uRL, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 40, 28);
                        this.privateChatButton = new Flags(this.client.getImage(new URL(uRL, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 40, 28);
                        this.entryCommandButton = new Flags(this.client.getImage(new URL(uRL, decryptString(""))), null, this.bundle.getString(decryptString("")), false, 40, 28);
                        this.toggleButton = new Flags(this.client.getImage(new URL(uRL, decryptString(""))), null, this.bundle.getString(decryptString("")), true, 22, 22);
                        this.colorButton = new Flags(null, null, decryptString(""), false, 22, 20);
                        this.styleButton = new Flags(null, null, decryptString(""), false, 22, 20);
                        this.onIcon = this.client.getImage(new URL(uRL, decryptString("")));
                        this.offIcon = this.client.getImage(new URL(uRL, decryptString("")));
                        this.awayIcon = this.client.getImage(new URL(uRL, decryptString("")));
                        bl2 = this.showPasswordButton;
                        if (bl) {
                            break block7;
                        }
                        if (bl2) {
                            this.passwordButton = new Flags(this.client.getImage(new URL(uRL, "")), this.bundle.getString(decryptString("")), this.bundle.getString(decryptString("")), false, 67, 22);
                        }
                    }
                    catch (MalformedURLException malformedURLException) {
                        System.out.println(decryptString("").concat(String.valueOf(malformedURLException.toString())));
                    }
                    chatPanel = this;
                    if (bl) {
                        break block6;
                    }
                    bl2 = chatPanel.client.inline;
                }
                if (bl2) {
                    this.detachButton = new Button(String.valueOf(new StringBuffer(" ").append(this.bundle.getString(decryptString(""))).append(" ")));
                    this.detachButton.setFont(new Font(this.client.fontName, Font.PLAIN, 11));
                    this.detachButton.setForeground(Color.black);
                    if (!bl) {
                        break block5;
                    }
                }
                this.detachButton = new Button(String.valueOf(new StringBuffer(" ").append(this.bundle.getString(decryptString(""))).append(" ")));
                this.detachButton.setFont(new Font(this.client.fontName, Font.PLAIN, 11));
                chatPanel = this;
            }
            chatPanel.detachButton.setForeground(Color.black);
        }
        this.exitButton.setHighlight(true);
        this.refreshButton.setHighlight(true);
        this.documentButton.setHighlight(true);
        this.infoButton.setHighlight(true);
        this.clearButton.setHighlight(true);
        this.settingsButton.setHighlight(true);
        this.toggleButton.setHighlight(true);
        this.transferButton.setHighlight(true);
        this.queuedTransferButton.setHighlight(true);
        boolean bl3 = this.showPasswordButton;
        Panel panel;
        block8: {
            if (!bl) {
                if (bl3) {
                    this.passwordButton.setHighlight(true);
                    this.passwordButton.setFont(new Font(this.client.fontName, Font.PLAIN, 11));
                }
                this.entryOpenButton.disable();
                this.entryCommandButton.disable();
                this.quickTextChoice = new Choice();
                this.quickTextChoice.add(decryptString(""));
                this.quickTextChoice.add(decryptString(""));
                this.quickTextChoice.add(decryptString(""));
                this.quickTextChoice.add(decryptString(""));
                this.quickTextChoice.add(decryptString(""));
                panel = client;
                if (bl) {
                    break block8;
                }
                bl3 = ((Client) panel).splashEnabled;
            }
            if (!bl3) {
                this.quickTextChoice.add(decryptString(""));
            }
            this.quickTextChoice.add(decryptString(""));
            this.quickTextChoice.setBackground(this.client.accentColor);
            this.quickTextChoice.setForeground(this.client.textColor);
            this.quickTextChoice.select(decryptString(""));
            this.quickTextChoice.setFont(new Font(client.fontName, Font.PLAIN, 11));
            panel = new Panel();
        }
        Panel panel2 = panel;
        panel2.setBackground(this.client.accentColor);
        panel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel2.add(this.quickTextChoice);
        panel2.add(this.actionChoice);
        Panel panel3 = this.client;
        if (!bl) {
            if (!((Client) panel3).hideStyleButton) {
                panel2.add(this.styleButton);
            }
            panel2.add(this.colorButton);
            panel2.setBackground(this.client.accentColor);
            this.inputField = new TextField("", 30);
            this.listArea = new Database(this.client, this.mode, client.fontName, client.fontSize, 2);
            this.listSplit = new SplitPanel(this.listArea, false, true, 10, 20, 10);
            this.listArea.scrollBar = this.listSplit;
            panel3 = new Panel();
        }
        Container container = panel3;
        container.setLayout(new BorderLayout(0, 0));
        this.inputField.setBackground(Color.white);
        this.inputField.setFont(new Font(client.fontName, Font.PLAIN, client.fontSize));
        Container container1 = new Panel();
        container1.setLayout(new BorderLayout(0, 0));
        container1.add(decryptString(""), this.prefixChoice);
        container1.add(decryptString(""), this.inputField);
        container.add(decryptString(""), container1);
        container.add(decryptString(""), panel2);
        this.mainPanel = new TooltipPanel(this.client);
        this.mainPanel.setLayout(new BorderLayout(0, 0));
        this.mainPanel.setBackground(this.client.accentColor);
        CollapsiblePanel collapsiblePanel = new CollapsiblePanel(true, 250, 25);
        this.userList = new UserList(this.client, this.client.nickname, this.mode);
        Container container2 = new Panel();
        container2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        container2.add(this.userList);
        Label label = new Label(" ");
        new Panel();
        Panel panel4 = this;
        if (!bl) {
            if (((ChatPanel) panel4).banner == null) {
                this.banner = new BannerPanel(this.client);
                this.banner.start();
            }
            panel4 = new Panel();
        }
        Container container3 = panel4;
        container3.setLayout(new GridBagLayout());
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
        if (!bl) {
            if (this.showPasswordButton) {
                collapsiblePanel.addComponent(this.passwordButton);
            }
            collapsiblePanel.addComponent(this.detachButton);
        }
        AnimatedImageCanvas animatedImageCanvas = new AnimatedImageCanvas();
        animatedImageCanvas.reshape(0, 0, n4, n5);
        animatedImageCanvas.setBackgroundColor(this.client.accentColor);
        animatedImageCanvas.setApplet(client);
        container3.add(animatedImageCanvas, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
        container3.add(this.banner, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
        Container container4 = new TooltipPanel(this.client);
        container4.setLayout(new BorderLayout(0, 0));
        container4.add(decryptString(""), container3);
        container4.add(decryptString(""), collapsiblePanel);
        animatedImageCanvas.show();
        this.addLinks(animatedImageCanvas, n3);
        animatedImageCanvas.start();
        this.mainPanel.add(decryptString(""), container4);
        this.mainPanel.add(decryptString(""), this.outputSplit);
        this.mainPanel.add(decryptString(""), container);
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
        listPanel.add(decryptString(""), this.userListButton);
        listPanel.add(decryptString(""), this.entryListButton);
        listPanel.add(decryptString(""), this.userList);
        splitHolder.add(decryptString(""), this.listSplit);
        Container container5 = new TooltipPanel(this.client);
        container5.setLayout(new BorderLayout(0, 0));
        container5.add(decryptString(""), this.mainPanel);
        Container container6 = new TooltipPanel(this.client);
        container6.setLayout(new BorderLayout(0, 1));
        container6.add(decryptString(""), listPanel);
        container6.add(decryptString(""), splitHolder);
        container6.add(decryptString(""), commandPanel);
        setLayout(new BorderLayout(1, 1));
        add(decryptString(""), container5);
        add(decryptString(""), container6);
        this.inputField.setBackground(Color.white);
        this.inputField.setForeground(Color.black);
        this.setStyleIndex(this.client.sessionType);
        this.inputField.requestFocus();
    }

    // Reads numbered applet parameters until one is missing and adds each as an image link.
    void addLinks(AnimatedImageCanvas animatedImageCanvas, int n) {
        try {
            int n2 = 0;
            while (true) {
                String string;
                if (!((string = this.client.getParameter(String.valueOf(new StringBuffer(decryptString("")).append(++n2)))) == null)) {
                    StringTokenizer stringTokenizer = new StringTokenizer(string, "");
                    URL uRL = null;
                    URL uRL2 = null;
                    String string2 = null;
                    int n3 = -1;
                    if (stringTokenizer.hasMoreTokens()) {
                        String string3 = stringTokenizer.nextToken();
                        try {
                            uRL = new URL(this.baseUrl, decryptString("").concat(String.valueOf(string3)));
                        }
                        catch (Exception exception) {
                            System.out.println(exception.toString());
                        }
                    }
                    try {
                        uRL2 = stringTokenizer.hasMoreTokens() ? new URL(this.baseUrl, stringTokenizer.nextToken()) : null;
                    }
                    catch (Exception exception) {
                        System.out.println(exception.toString());
                    }
                    if (stringTokenizer.hasMoreTokens()) {
                        string2 = stringTokenizer.nextToken();
                    }
                    if (stringTokenizer.hasMoreTokens()) {
                        n3 = Integer.parseInt(stringTokenizer.nextToken());
                    }
                    animatedImageCanvas.addImage(uRL, uRL2, n, string2, n3);
                    continue;
                }
                break;
            }
        }
        catch (Exception exception) {
            System.out.println(exception.toString());
        }
    }

    public boolean action(Event event, Object object) {
        if (event.target == this.quickTextChoice) {
            String string = this.quickTextChoice.getSelectedItem();
            if (!string.equals(decryptString(""))) {
                this.quickTextChoice.select(decryptString(""));
                this.inputField.setText(string);
                this.inputField.setCaretPosition(string.length());
                this.inputField.requestFocus();
            }
            return true;
        }
        if (event.target instanceof CollapsiblePanel) {
            this.mainPanel.invalidate();
            this.mainPanel.validate();
            return true;
        }
        if (event.target == this.settingsButton) {
            this.openSettings();
        } else if (event.target == this.transferButton) {
            this.transferButton.setEnabled(false);
            this.transferDialog = new ListTransferDialog(this, this.client, this.blockedNames, this.contains, this.client.nickname, true, this.mode);
            return true;
        }
        return true;
    }

    public void openSettings() {
        Frame frame = new Frame();
        ConfigEvent configEvent = new ConfigEvent(frame, true, this.client, this.client.verbose, this.output.title, this.output.fontSize, this.mode);
        configEvent.verbose = this.client.verbose;
        configEvent.show();
        this.client.verbose = configEvent.verbose;
        if (configEvent.selectedFont != null) {
            int n = this.fontSize;
            Font font = this.output.getTextFont();
            String string = configEvent.fontChoice.getSelectedItem();
            try {
                this.fontSize = Integer.parseInt(configEvent.sizeChoice.getSelectedItem());
            }
            catch (NumberFormatException numberFormatException) {
                this.fontSize = 14;
            }
            if (this.fontSize != n || font != configEvent.selectedFont) {
                this.output.setFontSize(this.fontSize, string);
            }
        }
        this.inputField.requestFocus();
    }

    public void openColorFrame() {
        Frame frame = new Frame();
        if (this.colorFrame != null) {
            this.colorFrame.hide();
            this.colorFrame.dispose();
        }
        this.colorFrame = new ColorPickerFrame(frame, decryptString(""), this, false);
        this.colorFrame.show();
    }

    public void openStyleFrame() {
        Frame frame = new Frame();
        if (this.colorFrame != null) {
            this.colorFrame.hide();
            this.colorFrame.dispose();
        }
        this.colorFrame = new ColorPickerFrame(frame, decryptString(""), this, true);
        this.colorFrame.show();
    }

    public void setChatColor(Color color) {
        this.colorButton.setColor(color);
        this.chatColor = color;
        this.red = this.chatColor.getRed();
        this.green = this.chatColor.getGreen();
        this.blue = this.chatColor.getBlue();
        this.colorCode = String.valueOf(new StringBuffer("").append(this.chatColor.getRed()).append("").append(this.chatColor.getGreen()).append("").append(this.chatColor.getBlue()).append(""));
    }

    public void setStyle(int n, Color color) {
        this.styleButton.setColor(color);
        this.styleIndex = n;
    }

    public void setStyleIndex(int n) {
        this.styleIndex = n;
        switch (n) {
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

    public void openColorDialog() {
        String string = "";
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
        if (event.id == 10015) {
            if (!this.client.inline) {
                this.client.inline = true;
                this.client.returnToApplet();
                this.detachButton.setLabel(decryptString(""));
                return true;
            }
            return true;
        }
        if (event.id == 10030) {
            if (this.client.inline) {
                this.hide();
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
        if (this.lastRefreshTime < System.currentTimeMillis() - 30000L) {
            this.client.sendLine(decryptString(""));
            this.lastRefreshTime = System.currentTimeMillis();
            this.inputField.requestFocus();
        } else {
            this.handleInput(decryptString(""));
            this.inputField.requestFocus();
        }
    }

    public void openPasswordDialog() {
        if (this.passwordDialog != null) {
            this.passwordDialog.hide();
            this.passwordDialog.dispose();
        }
        this.passwordDialog = new PasswordDialog(this.client, this.mode);
    }

    private void onClear(Event event) {
        this.output.clearRows();
        this.inputField.requestFocus();
    }

    // Three presses within two seconds of each other trigger a disconnect.
    private void checkFlood(Event event) {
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
        int n;
        if (!this.client.connected || !this.client.joined) {
            return;
        }
        if ((n = this.actionChoice.getSelectedIndex()) == 0) {
            return;
        }
        this.checkFlood(event);
        Integer.parseInt(this.bundle.getString(decryptString("")));
        this.client.sendLine(decryptString("").concat(String.valueOf(this.bundle.getString(decryptString("").concat(String.valueOf(n))))));
        this.actionChoice.select(this.bundle.getString(decryptString("")));
        this.inputField.requestFocus();
    }

    private void sendInput(Event event) {
        String string = (String)event.arg;
        if (string.length() < 2) {
            return;
        }
        String string2 = "";
        int n = this.prefixChoice.getSelectedIndex();
        String string3 = n == 0 ? "" : String.valueOf(new StringBuffer("").append(this.bundle.getString(decryptString("").concat(String.valueOf(n)))).append(""));
        if (System.currentTimeMillis() - this.lastSendTime <= 1000L) {
            ++this.sendCount;
        } else {
            this.sendCount = 0;
        }
        if (this.sendCount >= 2) {
            this.client.sendLine(decryptString(""));
            this.postEvent(new Event(this, 10030, null));
        } else {
            if (string.length() > 255) {
                string = string.substring(0, 255);
            }
            if (string.length() < 2) {
                return;
            }
            if (string.startsWith("")) {
                this.client.sendLine(string);
            } else {
                this.client.sendLine(String.valueOf(new StringBuffer("").append(this.colorCode).append(TextUtils.convert(string3, this.mode)).append("").append(string).append("").append(this.styleIndex)));
                this.prefixChoice.select(0);
            }
            this.inputField.setText("");
        }
        this.lastSendTime = System.currentTimeMillis();
    }

    public void sendUserCommand(Object object) {
        String string = this.listArea.getSelectedText();
        if (string != null && !string.equals("")) {
            String string2 = string.substring(string.lastIndexOf("") + 1);
            this.client.sendMessage(260, string2);
        }
    }

    public void sendUserCommandFor(String string) {
        if (string != null && !string.equals("")) {
            String string2 = string.substring(string.lastIndexOf("") + 1);
            this.client.sendMessage(260, string2);
        }
    }

    public void openInfoFrame(Object object) {
        if (this.infoFrame != null) {
            this.infoFrame.dispose();
        }
        this.infoFrame = new DecoratedFrame(decryptString(""), this.infoTitle, this.infoText);
    }

    public void openDocument(Object object) {
        try {
            URL uRL = new URL(String.valueOf(this.client.getCodeBase()).concat(decryptString("")));
            this.client.getAppletContext().showDocument(uRL, decryptString(""));
        }
        catch (MalformedURLException malformedURLException) {
        }
    }

    public void openQueuedTransfer(Object object) {
        this.queuedTransferButton.setEnabled(false);
        this.queuedTransferDialog = new ListTransferDialog(this, this.client, this.pendingNames, this.queuedNames, this.client.nickname, false, this.mode);
    }

    public void openEntry(Object object) {
        boolean bl = false;
        String string = this.listArea.getSelectedText();
        if (string != null && !string.equals("")) {
            String string2 = string.substring(9);
            for (int i = 0; i < this.userEntries.size(); ++i) {
                if (!((UserInfo)this.userEntries.elementAt(i)).getName().equals(string2)) continue;
                bl = ((UserInfo)this.userEntries.elementAt(i)).isEnabled();
            }
            if (!bl) {
                this.client.sendLine(String.valueOf(new StringBuffer(decryptString("")).append(string2).append(decryptString(""))));
                this.showUserList();
                this.inputField.requestFocus();
            } else {
                if (this.inputDialog != null) {
                    this.inputDialog.hide();
                    this.inputDialog.dispose();
                }
                this.inputDialog = new InputDialog(this.client, string2, this.mode);
            }
        }
    }

    public void openPrivateChat(Object object, boolean bl) {
        String string = this.listArea.getSelectedText();
        if (string != null && !string.equals("")) {
            boolean bl2;
            String string2 = string.substring(string.lastIndexOf("") + 1);
            if (string2.equals(this.client.nickname)) {
                return;
            }
            if (this.client.windows.size() > 0) {
                bl2 = this.client.windows.containsKey(string2);
                if (!bl2) {
                    ChatWindow chatWindow = new ChatWindow(this.client, string2, true, this.mode);
                    this.client.windows.put(string2, chatWindow);
                    chatWindow.inputTextField.setText("");
                    chatWindow.requestFocus();
                } else if (bl2) {
                    ((ChatWindow)this.client.windows.get(string2)).inputTextField.setText("");
                    ((ChatWindow)this.client.windows.get(string2)).requestFocus();
                }
            } else if (this.client.windows.size() == 0) {
                ChatWindow chatWindow = new ChatWindow(this.client, string2, true, this.mode);
                this.client.windows.put(string2, chatWindow);
                chatWindow.inputTextField.setText("");
                chatWindow.requestFocus();
            }
        }
    }

    public synchronized void closePrivateChat(String string, ChatWindow chatWindow) {
        this.client.windows.remove(string);
    }

    public void receivePrivateMessage(String string, boolean bl, String string2) {
        if (string == null || string.equals(this.client.nickname) || string.equals("")) {
            return;
        }
        if (this.client.windows.containsKey(string)) {
            if (this.mode == 2) {
                ((ChatWindow)this.client.windows.get(string)).outputField.append(TextUtils.convertForDisplay(string2));
            } else {
                ((ChatWindow)this.client.windows.get(string)).outputField.append(string2);
            }
        } else {
            ChatWindow chatWindow = new ChatWindow(this.client, string, true, this.mode);
            if (this.mode == 2) {
                chatWindow.outputField.append(TextUtils.convertForDisplay(string2));
            } else {
                chatWindow.outputField.append(string2);
            }
            this.client.windows.put(string, chatWindow);
        }
    }

    public void sendEntryCommand(Object object) {
        String string = this.listArea.getSelectedText();
        if (string != null && !string.equals("")) {
            String string2 = string.substring(9);
            this.client.sendMessage(330, string2);
        }
    }

    public void showUserList() {
        this.listMode = 1;
        this.listArea.clearRows();
        for (int i = 0; i < this.listNames.size(); ++i) {
            String string = (String)this.listNames.elementAt(i);
            this.listArea.addText(String.valueOf(this.stylePrefix((String)this.nameStyles.get(string))).concat(String.valueOf(string)), -1, 1);
        }
        this.entryOpenButton.disable();
        this.entryCommandButton.disable();
        this.userCommandButton.enable();
        this.privateChatButton.enable();
    }

    public void showEntryList(Object object) {
        this.listMode = 0;
        this.listArea.clearRows();
        for (int i = 0; i < this.userEntries.size(); ++i) {
            if (((UserInfo)this.userEntries.elementAt(i)).isEnabled()) {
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

    void showStatusMessage() {
        this.showMessage(decryptString("").concat(String.valueOf(this.client.messageTexts.elementAt(12))));
    }

    void showNotice(String string) {
        this.showMessage(decryptString("").concat(String.valueOf(string)));
        this.clearOutput();
    }

    void sendRaw(String string) {
        this.client.sendLine(string);
    }

    void clearOutput() {
        this.listArea.clearRows();
    }

    private int parseNumber(String string) {
        int n = 0;
        try {
            n = Integer.parseInt(string);
        }
        catch (Exception exception) {
            n = 0;
        }
        return n;
    }

    // Picks the display prefix from the style digit at the end of the given string.
    public String stylePrefix(String string) {
        String string2 = decryptString("");
        switch (this.parseNumber(string.substring(string.length() - 1, string.length()))) {
            default: {
                string2 = decryptString("");
                break;
            }
            case 1: {
                string2 = decryptString("");
                break;
            }
            case 2: {
                string2 = decryptString("");
                break;
            }
            case 3: {
                string2 = decryptString("");
                break;
            }
            case 4: {
                string2 = decryptString("");
                break;
            }
            case 5: {
                string2 = decryptString("");
                break;
            }
            case 6: {
                string2 = decryptString("");
                break;
            }
            case 7: {
                string2 = decryptString("");
                break;
            }
            case 8: {
                string2 = decryptString("");
                break;
            }
            case 9: {
                string2 = decryptString("");
            }
        }
        return string2;
    }

    void renameUser(String string, String string2) {
        String string3 = string.substring(0, string.length() - 2);
        String string4 = string2.substring(0, string2.length() - 2);
        String string5 = string2.substring(string2.length() - 1);
        int n = this.listNames.indexOf(string3);
        if (n >= 0) {
            if (this.listMode == 1) {
                this.listArea.removeRow(n);
                this.listArea.addText(String.valueOf(this.stylePrefix(string2)).concat(String.valueOf(string4)), n, 1);
            }
            this.nameStyles.remove(string3);
            this.listNames.setElementAt(string4, n);
            this.nameStyles.put(string4, string5);
            this.userList.showName(string4);
        }
        this.showMessage(String.valueOf(new StringBuffer(decryptString("")).append(string3).append(" ").append(this.client.messageTexts.elementAt(6)).append(" ").append(string4)));
    }

    void addUser(String string, boolean bl) {
        String string2 = string.substring(0, string.length() - 2);
        Enumeration enumeration = this.listNames.elements();
        while (enumeration.hasMoreElements()) {
            if (!enumeration.nextElement().equals(string2)) continue;
            return;
        }
        this.listNames.addElement(string2);
        this.nameStyles.put(string2, string.substring(string.length() - 1));
        String string3 = this.stylePrefix(string);
        if (this.listMode == 1) {
            this.listArea.addText(String.valueOf(string3).concat(String.valueOf(string2)), -1, 1);
        }
        this.userList.setCount("".concat(String.valueOf(this.listNames.size())));
        if (bl && this.client.verbose) {
            this.showMessage(String.valueOf(new StringBuffer(decryptString("")).append(TextUtils.convert(string.substring(0, string.length() - 2), this.mode)).append(" ").append(this.client.messageTexts.elementAt(3))));
        }
        for (int i = 0; i < this.contains.size(); ++i) {
            if (!string2.equals(this.contains.elementAt(i))) continue;
            return;
        }
        for (int i = 0; i < this.blockedNames.size(); ++i) {
            if (!string2.equals(this.blockedNames.elementAt(i))) continue;
            return;
        }
        this.contains.addElement(string2);
        this.queuedNames.addElement(string2);
    }

    void removeUser(String string) {
        try {
            int n = this.listNames.indexOf(string);
            if (n >= 0) {
                if (this.listMode == 1) {
                    this.listArea.removeRow(n);
                }
                this.listNames.removeElementAt(n);
                this.nameStyles.remove(string);
                if (this.client.verbose) {
                    this.showMessage(String.valueOf(new StringBuffer(decryptString("")).append(string).append(" ").append(this.client.messageTexts.elementAt(4))));
                }
            }
            this.userList.setCount("".concat(String.valueOf(this.listNames.size())));
        }
        catch (Exception exception) {
            System.out.println(decryptString("").concat(String.valueOf(exception.toString())));
        }
    }

    void removeUserSilently(String string) {
        string = string.substring(0, string.length() - 2);
        int n = this.listNames.indexOf(string);
        if (n >= 0) {
            if (this.listMode == 1) {
                this.listArea.removeRow(n);
            }
            this.listNames.removeElement(string);
            this.nameStyles.remove(string);
        }
        this.userList.setCount("".concat(String.valueOf(this.listNames.size())));
    }

    void dropUser(String string) {
        int n = this.listNames.indexOf(string);
        if (n >= 0) {
            if (this.listMode == 1) {
                this.listArea.removeRow(n);
            }
            this.listNames.removeElement(string);
            this.nameStyles.remove(string);
            if (this.client.verbose) {
                this.showMessage(String.valueOf(new StringBuffer(decryptString("")).append(string).append(" ").append(this.client.messageTexts.elementAt(5))));
            }
        }
    }

    void addEntry(String string) {
        boolean bl = false;
        int n = string.indexOf("");
        if (n < 0) {
            return;
        }
        String string2 = string.substring(0, n);
        Enumeration enumeration = this.userEntries.elements();
        while (enumeration.hasMoreElements()) {
            if (((UserInfo)enumeration.nextElement()).getName().equals(string2)) {
                return;
            }
        }
        if (string.substring(n).equals(decryptString(""))) {
            bl = true;
        }
        this.userEntries.addElement(new UserInfo(this.client, string2, bl));
        if (this.listMode == 0) {
            if (bl) {
                this.listArea.addText(decryptString("").concat(String.valueOf(string2)), -1, 0);
            } else {
                this.listArea.addText(decryptString("").concat(String.valueOf(string2)), -1, 0);
            }
        }
    }

    void removeEntry(String string) {
        for (int i = 0; i < this.userEntries.size(); ++i) {
            if (!((UserInfo)this.userEntries.elementAt(i)).getName().equals(string)) continue;
            if (this.listMode == 0) {
                this.listArea.removeRow(i);
            }
            this.userEntries.removeElementAt(i);
            break;
        }
    }

    void resetUserList(String string) {
        if (this.listMode != 0) {
            this.listArea.clearRows();
        }
        this.listNames.removeAllElements();
        this.userList.setTitle(string);
        this.userList.setCount("");
    }

    void showMessage(String string) {
        this.handleInput(string);
    }

    public void appendToChatWindow(String string) {
        if (this.mode == 2) {
            this.chatWindow.outputField.append(TextUtils.convertForDisplay(string));
        } else {
            this.chatWindow.outputField.append(string);
        }
    }

    // Writes a line to the output; a trailing style digit after a marker selects the line style.
    public void handleInput(String string) {
        if (string.length() < 2) {
            return;
        }
        if (this.mode == 1) {
            if (string.substring(string.length() - 2, string.length() - 1).equals("")) {
                this.output.addText(TextUtils.convert(string.substring(0, string.length() - 2), 1), -1, Integer.parseInt(string.substring(string.length() - 1)));
            } else {
                this.output.addText(TextUtils.convert(string, 1), -1, 0);
            }
        } else if (this.mode == 2) {
            if (string.substring(string.length() - 2, string.length() - 1).equals("")) {
                this.output.addText(TextUtils.convertForDisplay(string.substring(0, string.length() - 2)), -1, Integer.parseInt(string.substring(string.length() - 1)));
            } else {
                this.output.addText(TextUtils.convertForDisplay(string), -1, 0);
            }
        } else if (this.mode == 0) {
            if (string.substring(string.length() - 2, string.length() - 1).equals("")) {
                this.output.addText(string.substring(0, string.length() - 2), -1, Integer.parseInt(string.substring(string.length() - 1)));
            } else {
                this.output.addText(string, -1, 0);
            }
        }
    }

    static {
        prefix = decryptString("");
    }

    // XORs each character with a repeating five-value key.
    private static String decryptString(String string) {
        if (string.length() == 0)
            return string;
        char[] cArray = string.toCharArray();
        int n = cArray.length;
        int n2 = 0;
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
