/*
 * Shows a small frame of ten colored buttons in two rows of five, and hands the clicked color to a
 * ChatPanel before closing itself. The hideCancel flag chooses both the receiving call and the
 * window's layout. When it is true, a click calls setStyle with a slot number and no cancel button
 * is shown. When it is false, a click calls setChatColor, and a labelled cancel button reopens the
 * panel's color dialog. Every click, and the window's close box, disposes the frame; the title,
 * the font name and the panel's placement string all pass through decode first.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

public class ColorPickerFrame extends Frame implements ActionListener {

	private ChatPanel chatPanel;
    Panel buttonPanel = new Panel();
    /**
     * Read in both initComponents and actionPerformed, so it must be set before initComponents
     * runs, as the constructor does.
     */
    private boolean hideCancel;
    /**
     * actionPerformed tells buttons apart by reference against these fields, so each field must
     * keep pointing at the button that was added to the panel.
     */
    Button colorButton1 = new Button();
    Button colorButton2 = new Button();
    Button colorButton3 = new Button();
    Button colorButton4 = new Button();
    Button colorButton5 = new Button();
    Button colorButton6 = new Button();
    Button colorButton7 = new Button();
    Button colorButton8 = new Button();
    Button colorButton9 = new Button();
    Button colorButton10 = new Button();
    Button cancelButton = new Button();

    /**
     * The owner, title and modal arguments are not read; the frame is built and shown from inside
     * the constructor. Any exception thrown during setup is printed rather than passed to the
     * caller.
     */
    public ColorPickerFrame(Frame owner, String title, boolean modal, ChatPanel chatPanel, boolean hideCancel) {
        this.chatPanel = chatPanel;
        this.hideCancel = hideCancel;
        // Without this mask, and with no WindowListener registered, processWindowEvent would not
        // receive the closing event, and the close box would not dispose the frame.
        enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
        setLayout(new BorderLayout());
        try {
            initComponents();
            add(decode(""), buttonPanel);
            // pack afterwards sizes the frame to its layout's preferred size, so these fixed
            // dimensions do not survive.
            resize(425, 300);
            validate();
            pack();
            show();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Convenience form that always passes modal as false.
     */
    public ColorPickerFrame(Frame owner, String title, ChatPanel chatPanel, boolean hideCancel) {
        this(owner, title, false, chatPanel, hideCancel);
    }

    private void initComponents()
        throws Exception
    {
        // Buttons are 40 by 40 with a 50-pixel stride: x = 10, 60, 110, 160, 210, on rows y = 30
        // and y = 72.
        colorButton1.setBackground(ColorPalette.black);
        colorButton1.setBounds(new Rectangle(10, 30, 40, 40));
        colorButton1.addActionListener(this);
        colorButton2.setBackground(ColorPalette.blue);
        colorButton2.addActionListener(this);
        colorButton2.setBounds(new Rectangle(60, 30, 40, 40));
        colorButton3.setBackground(ColorPalette.red);
        colorButton3.addActionListener(this);
        colorButton3.setBounds(new Rectangle(110, 30, 40, 40));
        colorButton4.setBackground(ColorPalette.green);
        colorButton4.addActionListener(this);
        colorButton4.setBounds(new Rectangle(160, 30, 40, 40));
        colorButton5.setBackground(ColorPalette.orchid);
        colorButton5.addActionListener(this);
        colorButton5.setBounds(new Rectangle(210, 30, 40, 40));
        colorButton6.setBackground(ColorPalette.rose);
        colorButton6.addActionListener(this);
        colorButton6.setBounds(new Rectangle(10, 72, 40, 40));
        colorButton7.setBackground(ColorPalette.brown);
        colorButton7.addActionListener(this);
        colorButton7.setBounds(new Rectangle(60, 72, 40, 40));
        colorButton8.setBackground(ColorPalette.plum);
        colorButton8.addActionListener(this);
        colorButton8.setBounds(new Rectangle(110, 72, 40, 40));
        colorButton9.setBackground(ColorPalette.amber);
        colorButton9.addActionListener(this);
        colorButton9.setBounds(new Rectangle(160, 72, 40, 40));
        colorButton10.setBackground(ColorPalette.raspberry);
        colorButton10.addActionListener(this);
        colorButton10.setBounds(new Rectangle(210, 72, 40, 40));
        // The font is always set, but the label and listener are attached only when hideCancel is
        // false; the button is added to the panel under the same condition further down.
        cancelButton.setFont(new Font(decode(""), Font.BOLD, 12));
        cancelButton.setBounds(new Rectangle(62, 135, 141, 26));
        if (!hideCancel) {
        	cancelButton.setLabel(decode(""));
            cancelButton.addActionListener(this);
        }
        buttonPanel.setBackground(SystemColor.control);
        buttonPanel.setSize(new Dimension(269, 189));
        // With a null layout the panel honors the setBounds rectangles given above exactly.
        buttonPanel.setLayout(null);
        Dimension screenSize = this.getToolkit().getScreenSize();
        buttonPanel.add(colorButton1, null);
        buttonPanel.add(colorButton2, null);
        buttonPanel.add(colorButton3, null);
        buttonPanel.add(colorButton4, null);
        buttonPanel.add(colorButton5, null);
        buttonPanel.add(colorButton6, null);
        buttonPanel.add(colorButton7, null);
        buttonPanel.add(colorButton8, null);
        buttonPanel.add(colorButton9, null);
        buttonPanel.add(colorButton10, null);
        if (!hideCancel) {
        	buttonPanel.add(cancelButton, null);
        }
        // Centers the frame using an assumed width of 220 and height of 300 plus the insets. For
        // example, a 1280x1024 screen with zero insets gives x = (1280 - 220) / 2 = 530 and y =
        // (1024 - 300) / 2 = 362.
        setLocation(((screenSize.width - (this.insets().left + this.insets().right + 220)) / 2),
		(screenSize.height - (this.insets().top + this.insets().bottom + 300)) / 2);
		setBackground(new Color(222, 222, 222));
        this.setTitle(decode(""));
    }

    protected void processWindowEvent(WindowEvent event) {
        // Disposes first and then lets the superclass deliver the event, so any registered
        // WindowListeners still see it.
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
            closeWindow();
        }

        super.processWindowEvent(event);
    }

    void closeWindow() {
        dispose();
    }

    /**
     * With hideCancel set, buttons 1 through 9 pass their own number as the style slot, and button
     * 10 passes 0. Otherwise the color goes to setChatColor. Each branch disposes the frame
     * afterwards.
     */
    public void actionPerformed(ActionEvent evt) {
        Object obj = evt.getSource();
        if(obj == cancelButton) {
        	// The panel's dialog is reopened before this frame is disposed.
        	chatPanel.openColorDialog();
			this.dispose();
        } else if (obj == colorButton1) {
        	if(hideCancel) {
				chatPanel.setStyle(1, ColorPalette.black);
			} else {
				this.chatPanel.setChatColor(ColorPalette.black);
			}
            this.dispose();
        } else if (obj == colorButton2) {
        	if(hideCancel) {
				chatPanel.setStyle(2, ColorPalette.blue);
			} else {
				this.chatPanel.setChatColor(ColorPalette.blue);
			}
            this.dispose();
        } else if (obj == colorButton3) {
        	if(hideCancel) {
				chatPanel.setStyle(3, ColorPalette.red);
			} else {
				this.chatPanel.setChatColor(ColorPalette.red);
			}
            this.dispose();
        } else if (obj == colorButton4) {
        	if(hideCancel) {
				chatPanel.setStyle(4, ColorPalette.green);
			} else {
				this.chatPanel.setChatColor(ColorPalette.green);
			}
            this.dispose();
        } else if (obj == colorButton5) {
        	if(hideCancel) {
				chatPanel.setStyle(5, ColorPalette.orchid);
			} else {
				this.chatPanel.setChatColor(ColorPalette.orchid);
			}
            this.dispose();
        } else if (obj == colorButton6) {
        	if(hideCancel) {
				chatPanel.setStyle(6, ColorPalette.rose);
			} else {
				this.chatPanel.setChatColor(ColorPalette.rose);
			}
            this.dispose();
        } else if (obj == colorButton7) {
        	if(hideCancel) {
				chatPanel.setStyle(7, ColorPalette.brown);
			} else {
				this.chatPanel.setChatColor(ColorPalette.brown);
			}
            this.dispose();
        } else if (obj == colorButton8) {
			if(hideCancel) {
				chatPanel.setStyle(8, ColorPalette.plum);
			} else {
				this.chatPanel.setChatColor(ColorPalette.plum);
			}
            this.dispose();
        } else if (obj == colorButton9) {
			if(hideCancel) {
				chatPanel.setStyle(9, ColorPalette.amber);
			} else {
				this.chatPanel.setChatColor(ColorPalette.amber);
			}
            this.dispose();
        } else if (obj == colorButton10) {
			if(hideCancel) {
				// The tenth button maps to slot 0, not 10.
				chatPanel.setStyle(0, ColorPalette.raspberry);
			} else {
				this.chatPanel.setChatColor(ColorPalette.raspberry);
			}
            this.dispose();
        }
    }

    // Reverses the repeating XOR key applied to the stored strings
    private static String decode(String s) {
        // Needed because the do-while body would otherwise touch chars[0] on an empty array.
        if (s.length() == 0)
            return s;
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
