/*
 * Provides a light-gray strip that switches between showing its added components and an empty thin
 * bar when the user clicks the tab at its left edge. Components go into expandedPanel. collapse
 * and expand swap expandedPanel for the empty collapsedPanel and change the reported height, and
 * each toggle by mouse posts an ACTION_EVENT from this panel. paint draws the tab with its arrow
 * and, for vertical panels, an etched line along the bottom.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

public class CollapsiblePanel extends Panel {

	boolean collapsed;
	boolean armed;
	boolean vertical;
	int width;
	int height;
	/**
	 * The height given at construction, which expand restores. While collapsed, height is 12 for
	 * vertical panels and 10 otherwise.
	 */
	int expandedHeight;
	Panel expandedPanel, collapsedPanel;
	
	public CollapsiblePanel( boolean isVertical, int w, int h ) {

		collapsed = false;
		armed = false;
		
		width = w;
		height = h;
		vertical = isVertical;
		expandedHeight = height;
		expandedPanel = new Panel();
		collapsedPanel = new Panel();
		expandedPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 4, 0 ) );
		collapsedPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 4, 0 ) );
		// The outer layout has no gaps, so the single child panel starts right after the 14-pixel
		// left inset.
		setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		setBackground( Color.lightGray );
		add( expandedPanel );
        
    }

	public void addComponent( Component component ) {
        expandedPanel.add( component );
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public void expand() {
		collapsed = false;
		// invalidate runs before the children are swapped so that validate below recomputes the
		// layout using the new preferred height.
		invalidate();
		remove( collapsedPanel );
		add( expandedPanel );
		height = expandedHeight;
		validate();
		repaint();
	}

	public void collapse() {
		collapsed = true;
		invalidate();
		remove( expandedPanel );
		add( collapsedPanel );
		if( vertical )
			height = 12;
		else
			height = 10;
		validate();
		repaint();
	}

	/**
	 * Preferred and minimum size both report the fixed width and the current height, so collapsing
	 * shrinks the space a parent layout gives this panel.
	 */
	public Dimension preferredSize() {
		return new Dimension( width, height );
	}

	public Dimension minimumSize() {
		return new Dimension( width, height );
	}

	/**
	 * Clicks are hit-tested by x only. When collapsed, any x up to expandedHeight + 7 expands the
	 * panel; with a height of 24, that is x up to 31. When expanded, only x up to 8, the tab,
	 * collapses it. Returning false passes other clicks on.
	 */
	public boolean mouseUp( Event event, int x, int y ) {

		if( collapsed ) {
			if( x <= expandedHeight + 7 ) {
				expand();
				// The posted ACTION_EVENT has this panel as its target and no argument, so
				// listeners must call isCollapsed to learn the new state.
				postEvent( new Event( this, event.when, Event.ACTION_EVENT, event.x, event.y, event.key, event.modifiers, null ) );
				return true;
			}
        } else {
			if( x <= 8 ) {
				collapse();
				postEvent( new Event( this, event.when, Event.ACTION_EVENT, event.x, event.y, event.key, event.modifiers, null ) );
				return true;
			}
		}

		return false;
        
	}

	public void paint( Graphics g ) {

		super.paint( g );
		Dimension dim = size();

		// Vertical panels get a gray line above a white one along the bottom edge, and insets
		// reserves 2 pixels for it.
		if( vertical ) {
			g.setColor( Color.gray );
			g.drawLine( 0, dim.height - 2, dim.width - 2, dim.height - 2 );
			g.setColor( Color.white );
			g.drawLine( 0, dim.height - 1, dim.width - 1, dim.height - 1 );
		}
        
		if( collapsed ) {
			g.setColor( Color.lightGray );
			if( vertical ) {
				g.draw3DRect( 0, 0, expandedHeight + 7, dim.height - 4, true );
			} else {
				g.draw3DRect( 0, 0, expandedHeight + 7, dim.height - 2, true );
			}
			g.setColor( Color.blue.darker() );
			// Three shrinking vertical lines at x 3 to 5 form a right-pointing arrow while
			// collapsed. The expanded branch draws the same arrow pointing down, using horizontal
			// lines.
			g.drawLine( 3, 1, 3, 7 );
			g.drawLine( 4, 2, 4, 6 );
			g.drawLine( 5, 3, 5, 5 );
			g.setColor( Color.white );
			g.drawLine( 3, 7, 6, 4 );
			g.setColor( Color.lightGray );
			if( vertical ) {
				g.fillRect( expandedHeight, 2, expandedHeight + 8, dim.height - 4 );
			} else
			{
				g.fillRect( expandedHeight, 2, expandedHeight + 8, dim.height - 2 );
			}
			g.setColor( Color.gray );
			if( vertical )
				g.drawLine( expandedHeight + 7, 1, expandedHeight, dim.height - 4 );
			else
				g.drawLine( expandedHeight + 7, 1, expandedHeight, dim.height - 2 );
		} else {
			g.setColor( Color.lightGray );
			if( vertical )
				g.draw3DRect( 0, 0, 8, dim.height - 4, true );
			else
				g.draw3DRect( 0, 0, 8, dim.height - 2, true );
			g.setColor( Color.blue.darker() );
			g.drawLine( 1, 3, 7, 3 );
			g.drawLine( 2, 4, 6, 4 );
			g.drawLine( 3, 5, 5, 5 );
			g.setColor( Color.white );
			g.drawLine( 7, 3, 4, 6 );
		}
    }

	/**
	 * The 14-pixel left inset keeps the children clear of the 8-pixel tab. Vertical panels also
	 * keep 2 pixels at the bottom for the etched line.
	 */
	public Insets insets() {

		if( vertical )
			return new Insets( 0, 14, 2, 0 );
		else
			return new Insets( 0, 14, 0, 0 );
	}

}
