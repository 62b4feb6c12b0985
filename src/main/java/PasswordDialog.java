/*
 * Collects a name, a protect checkbox and a password typed twice, in the language picked by mode,
 * and shows itself when constructed. Submitting truncates the name and password to their limits.
 * While protection is on and the two password fields differ, the dialog stays open. Otherwise it
 * sends the owning Client one line joining a fixed leading string, the name, the protect flag and
 * the password. Cancel or the close box disposes without sending anything.
 */
import java.awt.Button;
import java.awt.Checkbox;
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
 * Asks for a name, whether it is protected, and a password with confirmation,
 * and passes the input on to Client.
 */
public class PasswordDialog extends Frame {

	public PasswordDialog(Client client, int mode) {

		super(xorChars(""));
		owner = client;
		this.mode = mode;

		// Modes outside 0 to 2 leave language null, which makes the Locale constructor below throw
		// NullPointerException.
		if(mode == 0)
			language = xorChars("");
		if(mode == 1)
			language = xorChars("");
		if(mode == 2)
			language = xorChars("");

		// initialize locale + translationbundle for new language
		this.currentLocale = new Locale(language, "", "");
		this.bundle = ResourceBundle.getBundle(xorChars(""), currentLocale);

		font = new Font(owner.fontName, Font.PLAIN, 12);
		Dimension d = getToolkit().getScreenSize();
		setForeground(Color.black);
		setBackground(Color.lightGray);
		setFont(font);
		setLayout(null);

		//title
		titleLabel = new Label(bundle.getString(xorChars("")), Label.CENTER);
		titleLabel.setFont(font);

		//name field
		nameField = new TextField(20);
		nameField.setForeground(Color.black);
		nameField.setBackground(Color.white);
		nameField.setFont(font);

		//protect field
		protectCheck = new Checkbox(bundle.getString(xorChars("")));
		protectCheck.setBackground(Color.lightGray);
		protectCheck.setFont(font);

		//password field
		passwordField = new TextField(10);
		passwordField.setForeground(Color.black);
		passwordField.setBackground(Color.white);
		passwordField.setFont(font);

		//confirm field
		confirmField = new TextField(10);
		confirmField.setForeground(Color.black);
		confirmField.setBackground(Color.white);
		confirmField.setFont(font);

		passwordLabel = new Label(bundle.getString(xorChars("")), Label.LEFT);
		passwordLabel.setFont(font);

		confirmLabel = new Label(bundle.getString(xorChars("")), Label.LEFT);
		confirmLabel.setFont(font);

		cancelButton = new Button(bundle.getString(xorChars("")));
		cancelButton.setFont(font);

		submitButton = new Button(bundle.getString(xorChars("")));
		submitButton.setFont(font);

		titleLabel.reshape(15, 31, 82, 19);
		passwordLabel.reshape(29, 89, 63, 19);
		confirmLabel.reshape(31, 125, 51, 19);
		cancelButton.reshape(159, 177, 75, 25);
		submitButton.reshape(68, 177, 75, 25);
		nameField.reshape(100, 26, 121, 30);
		protectCheck.reshape(104, 63, 112, 17);
		passwordField.reshape(102, 85, 121, 30);
		confirmField.reshape(101, 121, 121, 30);
		add(nameField);
		add(protectCheck);
		add(passwordField);
		add(confirmField);
		add(titleLabel);
		add(submitButton);
		add(cancelButton);
		add(confirmLabel);
		add(passwordLabel);
		resize(325, 270);
		validate();

		this.setTitle(bundle.getString(xorChars("")));

		this.setLocation((d.width - 380) / 2, (d.height - 130) / 2);


		show();
	}

	public boolean handleEvent(Event evt) {

		if (evt.id == Event.WINDOW_DESTROY && evt.target == this) {
			onCancel(evt.target);
		}
		else if (evt.id == Event.ACTION_EVENT && evt.target == cancelButton) {
			onCancel(evt.target);
		}
		else if (evt.id == Event.ACTION_EVENT && evt.target == submitButton) {
			onSubmit(evt.target);
		}
		return super.handleEvent(evt);
	}

	/**
	 * Pressing of cancel-button
	 * @param target object that 'catches' the action
	 */
	public void onCancel(Object target) {
		dispose();
	}

	/**
	 * Submits user input to Client
	 * @param target object that 'catches' the action
	 */
	public void onSubmit(Object target) {
		if(protectCheck.getState())
			protect = true;
		else
			protect = false;

		name = nameField.getText();
		// A name with a space at both ends is cleared, so " bob " is dropped while " bob" is kept;
		// a cleared name later skips sending.
		if(name.startsWith(" ") && name.endsWith(" "))
		{
			name = "";
		}
		// A 25-character name keeps only its first 20 characters.
		if(name.length() > 20)
		{
			name = name.substring(0, 20);
		}

		// On a mismatch, the confirmation is cleared and focused and the method returns without
		// disposing, so the user can retype it.
		if(protect && !confirmField.getText().equals(passwordField.getText()))
		{
			confirmField.setText("");
			confirmField.requestFocus();
			return;
		}

		// The password field is used only when protection is on and both entries match; otherwise
		// a fixed string stands in for it.
		if(protect && confirmField.getText().equals(passwordField.getText()))
		{
			password = passwordField.getText();
			// A 12-character password keeps its first 10 characters; an empty one is replaced by
			// the fixed string.
			if(password.length() > 10)
			{
				password = password.substring(0, 10);
			}
			else
			{
				if(password.length() < 1)
				{
					password = xorChars("");
				}
			}
		}
		else
			password = xorChars("");

		// The dialog is disposed whether or not a line was sent, so an empty name closes it
		// silently.
		if(name != null && name.length() > 0)
			owner.sendLine(xorChars("").concat(String.valueOf(name)).concat("").concat(String.valueOf(protect)).concat("").concat(String.valueOf(password)));
		dispose();
	}

	private TextField nameField;
	private Checkbox protectCheck;
	private TextField passwordField;
	private TextField confirmField;

	private Label titleLabel;
	private Label passwordLabel;
	private Label confirmLabel;
	private Button cancelButton;
	private Button submitButton;

	private boolean protect;
	private String password;
	private String name;

	private Client owner;
	private Font font;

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
			ac[i] ^= new Integer (
					(i%5==0) ? '"' :
					(i%5==1) ? '2' :
					(i%5==2) ? 24 :
					(i%5==3) ? 'N' :
					'U'
			).intValue();
			i++;
		} while (i < j);
		return new String(ac);
	}

}
