/*
 * Asks for one line of text, with labels in the language picked by mode, and shows itself as soon
 * as it is built. OK sends the owning Client one line: a fixed leading string, the prefix from the
 * constructor, a separator and the typed text. It then refreshes the owner's user list and returns
 * focus to the owner's chat input. Cancel or the close box only disposes. Events come through the
 * old handleEvent path, which always passes them on to Frame afterwards.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Asks for a line of text and passes it on to Client together with a prefix.
 */
public class InputDialog  extends Frame {

	public InputDialog(Client client, String s, int mode) {
		super();
		owner = client;
		prefix = s;
		this.mode = mode;

		// Any mode other than 0, 1 or 2 leaves language null, and the Locale constructor below
		// then throws NullPointerException.
		if(mode == 0)
			language = xorChars("");
		if(mode == 1)
			language = xorChars("");
		if(mode == 2)
			language = xorChars("");

		// initialize locale + translationbundle for new language
		currentLocale = new Locale(language, "", "");
		bundle = ResourceBundle.getBundle(xorChars(""), currentLocale);

		Dimension d = getToolkit().getScreenSize();
		setForeground(Color.black);
		setBackground(new Color(0xc0c0c0));
		// The owner must be non-null and have fontName set before this dialog is built, since
		// every font here reads it.
		setFont(new Font(owner.fontName, Font.BOLD, 12));
		this.setTitle(bundle.getString(xorChars("")));

		setLayout(null);

		inputField = new TextField("");
		inputField.setForeground(Color.black);
		inputField.setBackground(Color.white);
		inputField.setFont(new Font(owner.fontName, Font.BOLD, 10));

		okButton = new Button(bundle.getString(xorChars("")));
		okButton.setFont(new Font(owner.fontName, Font.BOLD, 11));

		cancelButton = new Button(bundle.getString(xorChars("")));
		cancelButton.setFont(new Font(owner.fontName, Font.BOLD, 11));

		promptLabel = new Label(bundle.getString(xorChars("")), Label.LEFT);
		promptLabel.setFont(new Font(owner.fontName, Font.BOLD, 11));

		inputField.reshape(55, 65, 121, 24);
		okButton.reshape(38, 100, 75, 25);
		cancelButton.reshape(121, 100, 75, 25);
		promptLabel.reshape(82, 44, 82, 19);
		resize(235, 187);

		add(inputField);
		add(cancelButton);
		add(okButton);
		add(promptLabel);

		this.setLocation((d.width - 380) / 2, (d.height - 130) / 2);

		show();
	}

	public boolean handleEvent(Event evt) {
		// Checking the target keeps close events from child components from cancelling the dialog.
		if (evt.id == Event.WINDOW_DESTROY && evt.target == this) {
			onCancel(evt.target);
		}
		else if (evt.id == Event.ACTION_EVENT && evt.target == cancelButton) {
			onCancel(evt.target);
		}
		else if (evt.id == Event.ACTION_EVENT && evt.target == okButton) {
			submitInput(evt.target);
		}
		return super.handleEvent(evt);
	}

	/**
	 * Submits user input to Client
	 * @param target object that 'catches' the action
	 */
	private void submitInput(Object target) {
		// The pieces go in a fixed order: leading string, prefix, separator, typed text. Empty
		// input is still sent.
		owner.sendLine(xorChars("").concat(String.valueOf(prefix)).concat("").concat(String.valueOf(inputField.getText())));

		owner.chatPanel.showUserList();
		owner.chatPanel.inputField.requestFocus();
		// Disposes only after the owner has been updated, so focus goes back to the chat input
		// rather than to this window.
		dispose();
	}

	/**
	 * cancels input
	 * @param target object that 'catches' the action
	 */
	private void onCancel(Object target) {
		dispose();
	}

	private TextField inputField;
	private Button okButton;
	private Button cancelButton;
	private Label promptLabel;

	private Client owner;
	private String prefix;

	private int mode = 0;
	private ResourceBundle bundle;
	public String language;
	private Locale currentLocale;

	// strings are stored XOR-masked with a five-character key
	private static String xorChars(String s) {
		if (s.length() == 0)
			return s;
		char ac[] = s.toCharArray();
		int i = 0, j = ac.length;
		do {
			// Key values cycle with the index modulo 5, and XOR twice restores the original, so
			// one method serves both directions.
			ac[i] ^= new Integer (
					(i%5==0) ? 23 :
					(i%5==1) ? 'H' :
					(i%5==2) ? ':' :
					(i%5==3) ? 30 :
					'&'
			).intValue();
			i++;
		} while (i < j);
		return new String(ac);
	}

}
