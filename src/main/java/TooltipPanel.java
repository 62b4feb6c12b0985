/*
 * Hosts a single StatusLabel that starts hidden. showTooltip sizes it to its text, positions it
 * and shows it. hideTooltip hides it only when called by the component that last showed it.
 */
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Panel;

public class TooltipPanel extends Panel {

    public TooltipPanel( Client client ) {
        
        font = new Font( client.fontName, Font.PLAIN, client.fontSize );
        tooltip = new StatusLabel();
        tooltip.setFont( font );
        tooltip.hide();
        add( tooltip );
        
    }

    public void showTooltip( Component owner, int x, int y, String text ) {
        
        anchor = owner;
        FontMetrics fm = getFontMetrics( font );
        // The text is padded by 8 px horizontally and 4 px vertically. For example, 100-px-wide
        // text in a 300-px panel at x=250 gives a width of 108, so x moves to 190.
        int width = fm.stringWidth( text ) + 8;
        int height = fm.getHeight() + 4;
        tooltip.setCaption( text );

        // Keep the tooltip inside the panel
        if( x + width > size().width - 2 ) {
            x = size().width - width - 2;
        }

        // Within 25 px of the bottom, the tip is lifted to its own height plus 60 px above the
        // panel's lower edge.
        if( y + 25 > size().height ) {
            y = size().height - height - 60;
        }

        tooltip.reshape( x, y, width, height );

        // An already visible tip is only repainted with its new text and bounds.
        if( tooltip.isShowing() ) {
            tooltip.repaint();
            return;
        }

        tooltip.show();

    }

    public void hideTooltip( Component owner ) {

        // Hide requests from any component other than the current anchor are ignored, so one
        // component can't hide another's tip.
        if( owner == anchor ) {
            tooltip.hide();
        }

    }

    protected StatusLabel tooltip;
    private Font font;
    private Component anchor;

}
