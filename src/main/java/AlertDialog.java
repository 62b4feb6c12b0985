/*
 * Shows a message in a fixed-size window with red bold text on white inside a dark frame, plus one
 * button that closes it. The constructor builds, positions and shows everything. handleEvent
 * reacts only to that button and returns false for every other event so normal handling continues.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;

class AlertDialog extends Frame {

	public boolean handleEvent(Event event) {
		// Only an action from the OK button closes the window: it is hidden first, then its native
		// resources are released. Returning true marks the event as handled.
		if(event.id == Event.ACTION_EVENT && event.target == okButton) {
			hide();
			dispose();
			return true;
		} else
			return false;
	}

	public AlertDialog(String message) {

		setTitle( decryptString( "" ) );
		// A null layout means each child keeps the exact bounds given by reshape below. addNotify
		// creates the native peer before the frame is sized.
		setLayout( null );
		addNotify();
		resize( 363, 178 );
        // The 20x20 rows and columns are overridden by the reshape on the next line. Only a
        // vertical scrollbar is offered, so long messages wrap and scroll downward.
        messageArea = new TextArea( message, 20, 20, TextArea.SCROLLBARS_VERTICAL_ONLY );
		messageArea.reshape( 12, 24, 336, 100 );
		messageArea.setFont( new Font( decryptString( "" ), Font.BOLD, 18 ) );
		messageArea.setForeground( new Color( 220, 10, 10 ) );
		messageArea.setBackground( new Color( 255, 255, 255 ) );
		messageArea.setEditable( false );
        setBackground( new Color( 80, 80, 80 ) );
		okButton = new Button( decryptString( "" ) );
		okButton.reshape( 154, 125, 72, 24 );
		add( messageArea );
		add( okButton );
		okButton.requestFocus();
		show();
		pack();
	}

	private Button okButton;
	private TextArea messageArea;

    /**
     * Produces a string of the same length by XORing each character with one of five keys, chosen
     * by its index modulo 5; index 4 falls to the default key. Applying it twice with the same
     * keys restores the input.
     */
    private static String decryptString(String s) {
        char[] outputArray = s.toCharArray();
        for(int i = 0; (i < outputArray.length && outputArray.length > 1) || i < outputArray.length; i++)
            switch(i % 5) {

                default:
                                outputArray[i] ^= 53;
                                break;

                case 0:
                                outputArray[i] ^= 111;
                                break;

                case 1:
                                outputArray[i] ^= 54;
                                break;

                case 2:
                                outputArray[i] ^= 43;
                                break;

                case 3:
                                outputArray[i] ^= 8;
                                break;

            }

        return new String(outputArray);
    }                
}
