/*
 * Lets the user mix a color with three vertical scrollbars, one each for red, green and blue.
 * Every scrollbar movement rebuilds the color from all three bar values, paints it into the
 * preview label and updates the number under the bar that moved. OK stores the mixed color, sets
 * confirmed and hands the color to the ColorListener given at construction before disposing.
 * Cancel or the close box disposes without calling the listener. The button labels and title come
 * from a resource bundle picked by the mode argument.
 */
import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

public class ColorPickerDialog
		extends Frame
	implements AdjustmentListener, ActionListener {

	/**
	 * Becomes true only when OK is pressed, so a caller polling it can tell OK apart from Cancel
	 * or the close box.
	 */
	public boolean confirmed = false;
	/**
	 * Tracks the bars on every adjustment, is set to null by Cancel, and holds the final color
	 * after OK.
	 */
	public Color selectedColor;

	/**
	 * Receives the chosen color when the OK button is pressed.
	 */
	private ColorListener listener;
	private int mode = 0;

	//
	// Components
	//
	public Label colorPreview;
	private Button okButton;
	private Button cancelButton;
	private Label spareLabel;
	public Scrollbar redBar;
	public Scrollbar greenBar;
	public Scrollbar blueBar;
	private Label redTag;
	private Label greenTag;
	private Label blueTag;
	public Label redValue;
	public Label greenValue;
	public Label blueValue;

	//
	// Multilanguage
	//
	private ResourceBundle bundle;
	public String language;
	private Locale currentLocale;

	public ColorPickerDialog(Frame owner, boolean b, int mode, ColorListener client) {
		super();                                         // frame without text
		listener = client;
		this.mode = mode;

		// Only modes 0, 1 and 2 assign language; any other mode leaves it null, and the Locale
		// constructor then throws NullPointerException.
		if(mode == 0)
			language = xorChars("");
		if(mode == 1)
			language = xorChars("");
		if(mode == 2)
			language = xorChars("");

		// initialize locale + translationbundle for new language
		currentLocale = new Locale(language, "", "");
		// ResourceBundle.getBundle throws MissingResourceException if no bundle is found for the
		// name and locale, so construction fails before any component exists.
		bundle = ResourceBundle.getBundle(xorChars(""), currentLocale);

		// No WindowListener is registered, so processWindowEvent below receives window events only
		// because this mask is enabled.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);     // to be able to capture event for closing by [X]

		Dimension screenSize = this.getToolkit().getScreenSize();

		this.setLayout(null);
		resize(insets().left + insets().right + 220, insets().top + insets().bottom + 300);

		// basic color
		this.setBackground(new Color(0xDEDEDE));

		// preview panel
		this.colorPreview = new Label("");
		// A Label is used as the color swatch: only its background is changed, by
		// adjustmentValueChanged.
		this.colorPreview.setBounds(insets().left + 95, insets().top + 50, 100, 100);
		this.add(this.colorPreview);

		// buttons
		okButton = new Button();
		okButton.setLabel(bundle.getString(xorChars("")));
		okButton.setBounds(insets().left + 15, insets().top + 220, 75, 24);
		this.add(okButton);

		cancelButton = new Button();
		cancelButton.setLabel(bundle.getString(xorChars("")));
		cancelButton.setBounds(insets().left + 120, insets().top + 220, 75, 24);
		this.add(cancelButton);

		// scrollbars
		redBar = new Scrollbar(Scrollbar.VERTICAL, 0, 0, 0, 256);
		redBar.setBounds(insets().left + 15, insets().top + 50, 20, 100);
		this.add(redBar);
		greenBar = new Scrollbar(Scrollbar.VERTICAL, 0, 0, 0, 256);
		greenBar.setBounds(insets().left + 40, insets().top + 50, 20, 100);
		this.add(greenBar);
		blueBar = new Scrollbar(Scrollbar.VERTICAL, 0, 0, 0, 256);
		blueBar.setBounds(insets().left + 65, insets().top + 50, 20, 100);
		this.add(blueBar);

		// colorchannel-indicatiors
		this.redTag = new Label("");
		this.redTag.setBounds(insets().left + 21, insets().top + 31, 12, 18);
		this.redTag.setFont(new Font(xorChars(""), Font.BOLD, 12));
		this.redTag.setForeground(Color.red);
		this.add(redTag);
		this.greenTag = new Label("");
		this.greenTag.setBounds(insets().left + 46, insets().top + 31, 12, 18);
		this.greenTag.setFont(new Font(xorChars(""), Font.BOLD, 12));
		this.greenTag.setForeground(new Color(0x008000));
		this.add(greenTag);
		this.blueTag = new Label("");
		this.blueTag.setBounds(insets().left + 71, insets().top + 31, 12, 18);
		this.blueTag.setFont(new Font(xorChars(""), Font.BOLD, 12));
		this.blueTag.setForeground(Color.blue);
		this.add(blueTag);

		// values
		this.redValue = new Label("");
		this.redValue.setBounds(insets().left + 15, insets().top + 160, 24, 12);
		this.redValue.setFont(new Font(xorChars(""), Font.BOLD, 12));
		this.redValue.setForeground(Color.red);
		this.add(redValue);
		this.greenValue = new Label("");
		this.greenValue.setBounds(insets().left + 40, insets().top + 160, 24, 12);
		this.greenValue.setFont(new Font(xorChars(""), Font.BOLD, 12));
		this.greenValue.setForeground(new Color(0x008040));
		this.add(greenValue);
		this.blueValue = new Label("");
		this.blueValue.setBounds(insets().left + 65, insets().top + 160, 24, 12);
		this.blueValue.setFont(new Font(xorChars(""), Font.BOLD, 12));
		this.blueValue.setForeground(Color.blue);
		this.add(blueValue);

		// frametitle
		this.setTitle(bundle.getString(xorChars("")));

		// position this dialog
		this.setLocation((screenSize.width - (insets().left + insets().right + 220)) / 2,
				(screenSize.height - (insets().top + insets().bottom + 300)) / 2);

		// listeners
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		redBar.addAdjustmentListener(this);
		greenBar.addAdjustmentListener(this);
		blueBar.addAdjustmentListener(this);

		if(Client.ok)
			Flags.state = !Flags.state;
	}

	/**
	 * Rebuilds the color from the three current bar values and stores it in selectedColor as well
	 * as returning it, so callers that ignore the result still update the field.
	 */
	private Color currentColor() {
		selectedColor = new Color(redBar.getValue(), greenBar.getValue(), blueBar.getValue());
		return selectedColor;
	}

	/**
	 * ActionListener of cancel- and OK-button
	 * @param e
	 */
	public void actionPerformed(ActionEvent e){
		Object obj = e.getSource();
		// Sources are compared by identity with the button fields, so only these two buttons
		// trigger anything.
		if(obj == okButton){
			confirmed = true;
			selectedColor = currentColor();
			// The listener passed to the constructor must be non-null by the time OK is pressed,
			// or this call throws NullPointerException before dispose runs.
			listener.setChatColor(selectedColor);
			this.dispose();
		}
		else if (obj == cancelButton){
			selectedColor = null;
			this.dispose();
		}
	}

	/**
	 * AdjustmentListener of scrollbars
	 * @param event
	 */
	public void adjustmentValueChanged(AdjustmentEvent event)
	{
		Object obj = event.getSource();
		// Called for its side effect of keeping selectedColor in step with the bars.
		currentColor();
		colorPreview.setBackground(new Color(redBar.getValue(), greenBar.getValue(), blueBar.getValue()));

		// Only the moved bar's value label is rewritten, so a channel label stays empty until its
		// own bar is first moved.
		if(obj == redBar)
			redValue.setText(""+redBar.getValue());
		if(obj == greenBar)
			greenValue.setText(""+greenBar.getValue());
		if(obj == blueBar)
			blueValue.setText(""+blueBar.getValue());
	}

	protected void processWindowEvent(WindowEvent ev){
		// if the [X] has been pressed, end the dialog
		switch(ev.getID()){
			case WindowEvent.WINDOW_CLOSING:
				// Disposes first, then still hands the event to Frame so that any registered
				// WindowListeners see it.
				close();
				break;
		}

		// let the parent process the event
		super.processWindowEvent(ev);
	}

	/* end of dialog */
	void close(){
		this.dispose();
	}

	// strings are stored XOR-masked with a five-character key
	private static String xorChars(String s) {
		// Needed because the do-while below would touch ac[0] even for an empty array and throw
		// ArrayIndexOutOfBoundsException.
		if (s.length() == 0)
			return s;
		char ac[] = s.toCharArray();
		int i = 0, j = ac.length;
		do {
			// The key value is chosen by the index modulo 5; for example index 7 gives 7 % 5 = 2
			// and uses the third value. XOR applied twice restores a char, so the same method both
			// masks and unmasks.
			ac[i] ^= new Integer (
					(i%5==0) ? 'l' :
					(i%5==1) ? 30 :
					(i%5==2) ? 23 :
					(i%5==3) ? 'N' :
					'h'
			).intValue();
			i++;
		} while (i < j);
		return new String(ac);
	}
}
