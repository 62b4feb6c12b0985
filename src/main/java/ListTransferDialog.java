/*
 * Opens a frame with two multi-select lists of nicknames and a middle column of buttons that move
 * names between them. The constructor picks a locale from lang, loads labels from a resource
 * bundle and fills both lists. Moving names also edits a pair of ChatPanel vectors:
 * blockedNames/notBlockedNames when mode is true, ignoredNames/notIgnoredNames when it is false.
 * Direction 1 (left to right) adds to the blocked or ignored vector, and direction 2 adds to the
 * other one. itemStateChanged keeps any selection inside one list. Closing, by button or window,
 * disposes the frame and re-enables the ChatPanel button matching mode.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

class ListTransferDialog extends Frame
		implements ActionListener, ItemListener {

	List leftList = new List(10, true), rightList = new List(10, true);
	ChatPanel chatPanel;
	Client client;
	boolean mode;

	private ResourceBundle bundle;
	private java.util.Locale locale;
	private String language;

	public ListTransferDialog(ChatPanel chatPanel, Client c,
			Vector right, Vector left, String ownNick, boolean mode,
			int lang) {
		super(decode(""));

		Dimension d = getToolkit().getScreenSize();
		// Only lang values 0, 1 and 2 assign language; any other value leaves it null when the
		// Locale is built.
		if (lang == 0) {
			language = decode("");
		} else if (lang == 1) {
			language = decode("");
		} else if (lang == 2) {
			language = decode("");
		}
		locale = new java.util.Locale(language, "", "");
		bundle = ResourceBundle.getBundle(
				decode(""), locale);

		this.chatPanel = chatPanel;
		this.mode = mode;
		client = c;
		GridBagLayout g = new GridBagLayout();
		setFont(new Font(client.fontName, Font.BOLD, 14));
		leftList.setFont(new Font(client.fontName, Font.BOLD, 14));
		rightList.setFont(new Font(client.fontName, Font.BOLD, 14));
		setLayout(g);
		setBackground(client.accentColor);
		setForeground(Color.black);
		
		// The lists span grid rows 1 to 6 in columns 0 and 2 with weight 1, so they take up extra
		// space. The buttons sit in column 1 with weightx 0.
		addToLayout(leftList, 0, 1, 1, 6, 1, 1);
		addToLayout(rightList, 2, 1, 1, 6, 1, 1);
		leftList.addActionListener(this);
		leftList.addItemListener(this);
		rightList.addActionListener(this);
		rightList.addItemListener(this);
		
		{
			// The background colors come from the client and signal which name pair the dialog
			// edits.
			if(mode){
				rightList.setBackground(c.errorColor);
				leftList.setBackground(c.infoColor);
			} else {
				rightList.setBackground(c.warningColor);
				leftList.setBackground(c.noticeColor);
			}
		}

		// Title labels
		{
			{
				if(mode){
					Label leftLabel = new Label(bundle.getString(decode("")));
					addToLayout(leftLabel, 0, 0, 1, 1, 0, 1);
					Label rightLabel = new Label(bundle.getString(decode("")));
					addToLayout(rightLabel, 2, 0, 1, 1, 0, 1);
					setTitle(bundle.getString(decode("")));
					rightLabel.setForeground(client.textColor);
					leftLabel.setForeground(client.textColor);
				} else {
					Label leftLabel = new Label(bundle.getString(decode("")));
					addToLayout(leftLabel, 0, 0, 1, 1, 0, 1);
					Label rightLabel = new Label(bundle.getString(decode("")));
					addToLayout(rightLabel, 2, 0, 1, 1, 0, 1);
					setTitle(bundle.getString(decode("")));
					rightLabel.setForeground(client.textColor);
					leftLabel.setForeground(client.textColor);
				}
			}
		}

		// Buttons
		{
			Button b;
			// actionPerformed dispatches on each button's action command, which defaults to its
			// label, so these label expressions must match the comparisons made there.
			addToLayout(b = new Button(""), 1, 1, 1, 1, 0, 1);
			b.addActionListener(this);
			addToLayout(b = new Button(decode("")), 1, 2, 1, 1, 0, 1);
			b.addActionListener(this);
			addToLayout(b = new Button(""), 1, 3, 1, 1, 0, 1);
			b.addActionListener(this);
			addToLayout(b = new Button(decode("")), 1, 4, 1, 1, 0, 1);
			b.addActionListener(this);
			addToLayout(b = new Button(""), 1, 5, 1, 1, 0, 1);
			b.addActionListener(this);
			addToLayout(b = new Button(bundle.getString(decode(""))), 1, 6, 1, 1, 0, 1);
			b.addActionListener(this);
		}

		// List boxes
		{
			{
				{
					// Own nickname is filtered from the left list only; right entries are copied
					// unchanged. Elements are cast to String.
					int i = 0;
					{
						do {
							if (i >= left.size())
								break;
							if (!ownNick.equals(left.elementAt(i)))
								leftList.addItem((String) left.elementAt(i));
							i++;
						} while (true);
					}
					i = 0;
					{
						do {
							if (i >= right.size())
								break;
							rightList.addItem((String) right.elementAt(i));
							i++;
						} while (true);
					}
				}
			}
		}

		pack();
		// Centers on an assumed 380x130 size rather than the packed size. For example, a 1024x768
		// screen gives (322, 319).
		setLocation((d.width - 380) / 2, (d.height - 130) / 2);
		show();
	}

	/**
	 * fill BOTH lets each component stretch to its cell.
	 */
	void addToLayout(Component c, int x, int y, int w, int h, double wx,
			double wy) {
		GridBagLayout g = (GridBagLayout) getLayout();
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = w;
		gc.gridheight = h;
		gc.weightx = wx;
		gc.weighty = wy;
		add(c);
		g.setConstraints(c, gc);
	}

	// Inverts the selection of every item in the list

	void toggleSelection(List l) {
		int i = 0;
		{
			do {
				if (i >= l.getItemCount())
					break;
				if (l.isIndexSelected(i))
					l.deselect(i);
				else
					l.select(i);
				i++;
			} while (true);
		}
	}

	void clearSelection(List l) {
		int i = 0;
		{
			do {
				if (i >= l.getItemCount())
					break;
				l.deselect(i);
				i++;
			} while (true);
		}
	}

	/**
	 * When all is true, every item is copied and the vectors are updated, then the source list is
	 * cleared in one call. Otherwise only the selected names move. Each one is appended and
	 * selected in the target, and only the first appended one is scrolled into view.
	 */
	void moveItems(List from, List to, boolean all, int dir) {
		if (all) {
			int i = 0;
			{
				do {
					if (i >= from.getItemCount())
						break;
					to.add(from.getItem(i));
					from.getItem(i);
					if(dir == 1 && mode) {
						// addElement accepts duplicates and removeElement drops only the first
						// match, so moving a name that is already in a vector adds a second copy.
						chatPanel.blockedNames.addElement(from.getItem(i));
						chatPanel.notBlockedNames.removeElement(from.getItem(i));
					} else if(dir == 2 && mode) {
						chatPanel.notBlockedNames.addElement(from.getItem(i));
						chatPanel.blockedNames.removeElement(from.getItem(i));
					} else if(dir == 1 && !mode) {
						chatPanel.ignoredNames.addElement(from.getItem(i));
						chatPanel.notIgnoredNames.removeElement(from.getItem(i));
					} else if(dir == 2 && !mode) {
						chatPanel.notIgnoredNames.addElement(from.getItem(i));
						chatPanel.ignoredNames.removeElement(from.getItem(i));
					}
					i++;
				} while (true);
			}
			from.removeAll();
		} else {
			String names[] = from.getSelectedItems();
			int indexes[] = from.getSelectedIndexes();
			// Clearing the target first leaves exactly the newly moved names selected there.
			clearSelection(to);
			int i = 0;
			{
				do {
					if (i >= names.length)
						break;
					if(dir == 1 && mode) {
						to.add(names[i]);
						chatPanel.blockedNames.addElement(names[i]);
						chatPanel.notBlockedNames.removeElement(names[i]);
						to.select(to.getItemCount() - 1);
						if (i == 0)
							to.makeVisible(to.getItemCount() - 1);
					} else if(dir == 2 && mode) {
						to.add(names[i]);
						chatPanel.notBlockedNames.addElement(names[i]);
						chatPanel.blockedNames.removeElement(names[i]);
						to.select(to.getItemCount() - 1);
						if (i == 0)
							to.makeVisible(to.getItemCount() - 1);
					} else if(dir == 1 && !mode) {
						to.add(names[i]);
						chatPanel.ignoredNames.addElement(names[i]);
						chatPanel.notIgnoredNames.removeElement(names[i]);
						to.select(to.getItemCount() - 1);
						if (i == 0)
							to.makeVisible(to.getItemCount() - 1);
					} else if(dir == 2 && !mode) {
						to.add(names[i]);
						chatPanel.notIgnoredNames.addElement(names[i]);
						chatPanel.ignoredNames.removeElement(names[i]);
						to.select(to.getItemCount() - 1);
						if (i == 0)
							to.makeVisible(to.getItemCount() - 1);
					}
					i++;
				} while (true);
			}
			// Removes from the highest index down so that earlier removals do not shift later
			// ones. With selections at [1, 3], removing 3 and then 1 hits both items; removing 1
			// first would move the old item 3 to index 2.
			int j = indexes.length - 1;
			{
				do {
					if (j < 0)
						break;
					from.remove(indexes[j]);
					j--;
				} while (true);
			}
		}
	}

	public void actionPerformed(ActionEvent ae) {
		String s = ae.getActionCommand();
		if ("".equals(s))
			moveItems(leftList, rightList, false, 1);
		else if (decode("").equals(s))
			moveItems(leftList, rightList, true, 1);
		else if ("".equals(s))
			moveItems(rightList, leftList, false, 2);
		else if (decode("").equals(s))
			moveItems(rightList, leftList, true, 2);
		else if ("".equals(s)) {
			// The left list wins when it has a selection; since itemStateChanged clears the other
			// list, normally only one side has one.
			if (leftList.getSelectedItems().length > 0)
				toggleSelection(leftList);
			else if (rightList.getSelectedItems().length > 0)
				toggleSelection(rightList);
		} else if (bundle.getString(decode("")).equals(s)) {
			// Same teardown as handleEvent, so the ChatPanel button comes back whichever way the
			// dialog closes.
			dispose();
			if(mode) {
				chatPanel.transferButton.enable();
			} else {
				chatPanel.queuedTransferButton.enable();
			}
		}
	}

	public void itemStateChanged(ItemEvent ie) {
		// Each selection change in one list deselects the whole other list, so moves and toggles
		// act on one side only.
		List src = (List) ie.getSource();
		if (src == leftList)
			clearSelection(rightList);
		else if (src == rightList)
			clearSelection(leftList);
	}

	/**
	 * This is the older event path; WINDOW_DESTROY triggers the same dispose-and-enable teardown,
	 * and the event is still passed to the superclass.
	 */
	public boolean handleEvent(Event e) {
		if (e.id == Event.WINDOW_DESTROY){
			dispose();
			if(mode) {
				chatPanel.transferButton.enable();
			} else {
				chatPanel.queuedTransferButton.enable();
			}
		}
		return super.handleEvent(e);
	}

	// Reverses the repeating XOR key applied to the stored strings
	private static String decode(String s) {
		// Guards the do-while, which would otherwise index an empty array.
		if (s.length() == 0)
			return s;
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 48;
				break;
			case 1:
				key = 85;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 82;
				break;
			default:
				key = 83;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < length);
		return new String(chars);
	}
}
