/*
 * Opens a private conversation window with one partner. The top holds a label and the partner's
 * read-only name, the middle holds a read-only transcript and an input line, and the bottom holds
 * block, send and close buttons. Labels come from a resource bundle whose locale is chosen by the
 * display mode. handleEvent sends typed text through the client and echoes it to the transcript;
 * it also throttles rapid sends by posting custom event 10030, which disconnects the client.
 * Closing or blocking asks the client's chat panel to drop this window before it is disposed.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.util.Locale;
import java.util.ResourceBundle;

public class ChatWindow extends Frame {

    /**
     * Overrides Component.getName so that it returns the partner's nickname rather than an AWT
     * component name.
     */
    public String getName()
    {
        return nickname;
    }

    public ChatWindow(Client client, String nick, boolean isChat, int displayMode) {

        super("");

        mode = displayMode;

        this.client = client;

        // Modes 0, 1 and 2 each pick a language code. Any other mode leaves language null, and the
        // Locale constructor below then throws NullPointerException.
        if( mode == 0 ) {
            language = decryptString( "" );
        }
        else if( mode == 1 ) {
            language = decryptString( "" );
        }
        else if( mode == 2 ) {
            language = decryptString( "" );
        }

        locale = new Locale( language, "", "" );
        // Every key looked up below must be in this bundle; a missing key makes getString throw
        // MissingResourceException, and the window is never built.
        bundle = ResourceBundle.getBundle( decryptString( "" ), locale );

        // The screen size is read here and used at the end to place the window.
        Dimension dimension = getToolkit().getScreenSize();

        this.client = client;
        nickname = nick;

        // The frame font is 11 pt here but is reset to 14 pt after layout, near the end of the
        // constructor.
        setFont( new Font( client.fontName, Font.PLAIN, 11 ) );

        outputField = new TextArea( "", 20, 20, TextArea.SCROLLBARS_VERTICAL_ONLY );
        outputField.setFont( new Font( client.fontName, Font.PLAIN, 11 ) );
        outputField.setEditable( false );
        outputField.setBackground( client.menuColor );
        outputField.setForeground( client.menuHighlightColor );

        //
        // Panel with a label and the partner's nickname
        //
        partnerPanel = new Panel();
        partnerPanel.setLayout( new BorderLayout() );
        partnerPanel.setBackground( client.menuColor );
        partnerPanel.setForeground( client.menuHighlightColor );
        Label partnerLabel = new Label( bundle.getString( decryptString( "" ) ) );
        partnerLabel.setForeground( client.menuHighlightColor );
        partnerLabel.setFont( new Font( client.fontName, Font.PLAIN, 11 ) );
        partnerPanel.add( decryptString( "" ), partnerLabel );
        // The name field uses the panel's colours swapped so that it stands out. It is disabled so
        // the user can't edit the partner's name.
        outputNametextField = new TextField( nickname );
        outputNametextField.setBackground( client.menuHighlightColor );
        outputNametextField.setForeground( client.menuColor );
        outputNametextField.setEnabled( false );
        partnerPanel.add( decryptString( "" ), outputNametextField );

        //
        // Center panel with its label
        //
        centerPanel = new Panel();
        centerPanel.setLayout( new BorderLayout() );
        centerPanel.setBackground( client.menuColor );
        centerPanel.setForeground( client.menuHighlightColor );
        
        topLabel = new Label( bundle.getString( decryptString( "" ) ) );
        topLabel.setForeground( client.menuHighlightColor );
        topLabel.setFont( new Font( client.fontName, Font.PLAIN, 11 ) );
        centerPanel.add( decryptString( "" ), topLabel );

        buttonPanel = new Panel();
        buttonPanel.setLayout( new BorderLayout() );
        buttonPanel.setBackground( client.menuColor );
        buttonPanel.setForeground( client.menuHighlightColor );

        //
        // Add block button to button panel
        //
        blockButton = new Button( decryptString( "" ) );
        blockButton.setForeground( Color.black );
        buttonPanel.add( decryptString( "" ), blockButton );

        //
        // Add send button to button panel
        //
        sendButton = new Button( bundle.getString( decryptString( "" ) ) );
        sendButton.setForeground( Color.black );
        buttonPanel.add( decryptString( "" ), sendButton );

        //
        // Add close button to button panel
        //
        closeButton = new Button( bundle.getString( decryptString( "" ) ) );
        closeButton.setForeground( Color.black );
        buttonPanel.add( decryptString( "" ), closeButton );

        //
        // Create text input
        //
        inputTextField = new TextField();
        inputTextField.setBackground( Color.white );
        inputTextField.setForeground( Color.black );

        //
        // Add output and input fields to center panel
        //
        centerPanel.add( decryptString( "" ), outputField );
        centerPanel.add( decryptString( "" ), inputTextField );

        //
        // Add all panels to the whole panel
        //
        mainPanel = new Panel();
        mainPanel.setLayout( new BorderLayout() );
        mainPanel.add( decryptString( "" ), partnerPanel );
        mainPanel.add( decryptString( "" ), centerPanel );
        mainPanel.add( decryptString( "" ), buttonPanel );
        add( decryptString( "" ), mainPanel );

        //
        // Set size and title. Center on screen and show the window
        //
        setTitle( (nickname + decryptString( "" ) + bundle.getString( decryptString( "" ) )) );
        resize( 425, 300 );
        setFont( new Font( client.fontName, Font.PLAIN, 14 ) );
        // The offsets use 380x130 rather than the 425x300 size set above. For example, on a
        // 1024x768 screen the window's top-left corner lands at (322, 319).
        setLocation( (dimension.width - 380) / 2, (dimension.height - 130) / 2 );
        inputTextField.setText( "" );
        // Focus goes to the input line so the user can type at once. selectAll on the just-emptied
        // field leaves nothing selected.
        inputTextField.requestFocus();
        inputTextField.selectAll();
        // validate lays out the nested BorderLayouts before the frame is shown.
        validate();
        show();

    }

    /**
     * Returns the trimmed text before the first comma. It returns empty when there is no comma or
     * the comma is the first character; for example, " bob ,hi" gives "bob".
     */
    String firstPart(String s) {
        String part = "";
        int i = s.indexOf(',');
        if(i > 0)
            if(i < s.length())
                part = s.substring(0, i);
        return part.trim();
    }

    /**
     * Returns everything after the first comma, untrimmed. It returns empty when there is no comma
     * or the comma is the last character; for example, "bob, hi" gives " hi".
     */
    String secondPart(String s) {
        String part = "";
        int i = s.indexOf(',');
        if(i == -1)
            return "";
        i++;
        if(i < s.length())
            part = s.substring(i);
        return part;
    }

    /**
     * Handles window close, the custom flood event 10030, and actions from the send, close and
     * block controls. Only the 10030 branches return directly; the others fall through to the
     * superclass.
     */
    public boolean handleEvent(Event event) {

        if (event.id == Event.WINDOW_DESTROY) {
            // Closing from the window frame also unregisters this window from the chat panel
            // before freeing it.
            client.chatPanel.closePrivateChat( nickname, this );
            dispose();
        }

        // Custom event posted by the flood check below
        else if (event.id == 10030) {
            
            // When client.inline is set, only this window is hidden before disconnecting.
            // Otherwise the client's whole chat frame is closed after a one-second pause.
            if ( client.inline ) {
                hide();
                client.disconnect( decryptString( "" ) );
                return true;
            }

            else if ( !client.inline ) {

                try {
                    // This blocks the AWT event thread for a second before the teardown; any
                    // exception from the sleep is swallowed.
                    Thread.sleep(1000L);
                }
                catch(Exception exception) { }

                client.chatFrame.hide();
                client.chatFrame.dispose();
                client.disconnect( decryptString( "" ) );
                return true;
            }

            else {
                return ( true  );
            }
        }

        else if (event.id == Event.ACTION_EVENT && (event.target == sendButton || event.target == inputTextField)) {

            // Sends repeated within a second of each other are counted as flooding
            if ((System.currentTimeMillis() - lastClickTime) <= 1000L) {
                clickCount++;
            }

            else {
                clickCount = 0;
            }

            // On the third rapid send a line is sent to the server and event 10030 is posted back
            // to this window, where the branch above disconnects the client. The typed text itself
            // is not sent.
            if (clickCount >= 2) {
                client.sendLine(decryptString( "" ));
                postEvent(new Event(this, 10030, null));
            }

            else {
                String text = inputTextField.getText();

                // Empty input, or an empty partner nickname, sends nothing, but lastClickTime is
                // still updated below.
                if (!(text.equals( "" )))
                    if (!(nickname.equals( "" ))) {
                        // Text longer than 255 characters is cut to its first 255 before it is
                        // sent and echoed.
                        if (text.length() > 255) {
                            text = text.substring(0, 255);
                        }

                        // Message type 410 carries the nickname immediately followed by the text.
                        // The same text is echoed into the local transcript, prefixed with entry
                        // 21 of the client's message texts.
                        client.sendMessage(410, nickname + "" + text);
                        outputField.append( client.messageTexts.elementAt( 21 ) + " " +
                                           nickname + decryptString( "" ) + text + "\n");
                        // The input line is cleared only after a successful send, so a rejected
                        // empty send leaves the field as it was.
                        inputTextField.setText("");
                        inputTextField.setCaretPosition(0);
                    }
            }

            // Every send attempt updates the timestamp that the next comparison uses, including
            // ignored empty ones and the flooding one.
            lastClickTime = System.currentTimeMillis();
        }

        else if (event.id == Event.ACTION_EVENT && (event.target == closeButton)) {
            client.chatPanel.closePrivateChat( nickname, this );
            dispose();
        }

        else if (event.id == Event.ACTION_EVENT && (event.target == blockButton)) {
            // Blocking moves the nickname from the chat panel's not-blocked list to its blocked
            // list, then closes the window like the close button does.
            client.chatPanel.blockedNames.addElement(nickname);
            client.chatPanel.notBlockedNames.removeElement(nickname);
            client.chatPanel.closePrivateChat( nickname, this );
            dispose();
        }

        // The superclass result is returned even after a send, close or block action has been
        // handled here.
        return super.handleEvent(event);
    }

    Button sendButton;
    Button closeButton;
    Button blockButton;
    Label topLabel;
    public String nickname;
    public TextField inputTextField;
    TextField outputNametextField;
    private Client client;
    private Panel centerPanel;
    private Panel buttonPanel;
    private Panel partnerPanel;
    private Panel mainPanel;
    public TextArea outputField;

    /**
     * Selects the bundle language in the constructor; only 0, 1 and 2 are mapped.
     */
    private int mode = 0;

    private ResourceBundle bundle;
    public String language;
    private Locale locale;

    /**
     * Time of the last send attempt in milliseconds. Starting at 0 makes the first send always
     * count as slow.
     */
    private long lastClickTime = 0L;
    /**
     * Number of consecutive fast sends; a value of 2 triggers the flood handling.
     */
    private int clickCount = 0;

    /**
     * Works like the helper in AlertDialog: each character is XORed with one of five keys chosen
     * by index modulo 5, but this class uses its own keys.
     */
    private static String decryptString(String s) {
        char[] outputArray = s.toCharArray();
        for(int i = 0; (i < outputArray.length && outputArray.length > 1) || i < outputArray.length; i++)
            switch(i % 5) {

                default:
                                outputArray[i] ^= 123;
                                break;

                case 0:
                                outputArray[i] ^= 123;
                                break;

                case 1:
                                outputArray[i] ^= 2;
                                break;

                case 2:
                                outputArray[i] ^= 35;
                                break;

                case 3:
                                outputArray[i] ^= 77;
                                break;

            }

        return new String(outputArray);
    }
}
