/*
 * Builds a 400 by 150 white frame showing three centered lines of text, but only when the first
 * constructor argument equals an expected string. Otherwise the whole process ends with status 1.
 * paint joins fixed strings with the two stored texts. A mouse click or the close box hides the
 * frame instead of disposing it.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;

/**
 * Shows three centered lines of text; exits the program when the key does not match.
 */
public class DecoratedFrame  extends Frame {

	public DecoratedFrame(String s, String s1, String s2) {
		super(xorChars(""));

		if (s.equals(xorChars(""))) {
			topText = s1;
			bottomText = s2;
			Dimension d = getToolkit().getScreenSize();
			setForeground(Color.black);
			setBackground(Color.white);
			resize(400, 150);
			setResizable(false);
			// pack sizes the frame from the overridden preferredSize, 380 by 130, which replaces
			// the 400 by 150 set by resize.
			pack();
			setLocation((d.width - 400) / 2, (d.height - 150) / 2);
			show();
		}
		else {
			// Ends the whole JVM, not just this window.
			System.exit(1);
		}
	}

	public void paint(Graphics g) {
		int cnt = 2;
		int border = 20;
		FontMetrics fm;
		fm = getFontMetrics(getFont());
		// String.valueOf turns a null text into the four letters null rather than throwing.
		String s = xorChars("").concat(String.valueOf(String.valueOf(topText)));
		// Each line is centered by x = (width - text width) / 2; rows step by font height plus
		// cnt, so a height of 15 with border 20 and top inset 0 puts the lines at y = 20, 37 and
		// 54.
		g.drawString(s, (size().width - fm.stringWidth(s)) / 2, insets().top + border);
		s = xorChars("");
		g.drawString(s, (size().width - fm.stringWidth(s)) / 2, insets().top + fm.getHeight() + cnt + border);
		s = xorChars("").concat(String.valueOf(String.valueOf(bottomText)));
		g.drawString(s, (size().width - fm.stringWidth(s)) / 2, insets().top + 2 * (fm.getHeight() + cnt) + border);
	}

	public boolean handleEvent(Event event) {
		switch(event.id) {
			case Event.MOUSE_DOWN: {
				hide();
				return super.handleEvent(event);
			}
			// Hides the window and then falls through to the shared super.handleEvent call below.
			case Event.WINDOW_DESTROY: {
				hide();
			}
		}
		return super.handleEvent(event);
	}

	/**
	 * Field initializers run before the constructor body, so the constructor's assignments replace
	 * these values when the key matches.
	 */
	private String topText = xorChars("");
	private String bottomText = xorChars("");

	public Dimension preferredSize() {
		return new Dimension(380, 130);
	}

	// strings are stored XOR-masked with a five-character key
	private static String xorChars(String s) {
		if (s.length() == 0)
			return s;
		char ac[] = s.toCharArray();
		int i = 0, j = ac.length;
		do {
			ac[i] ^= new Integer (
					(i%5==0) ? '[' :
					(i%5==1) ? 'M' :
					(i%5==2) ? '-' :
					(i%5==3) ? 'H' :
					'\\'
			).intValue();
			i++;
		} while (i < j);
		return new String(ac);
	}

}
