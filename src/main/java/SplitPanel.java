/*
 * Lays out a content component in a GridBagLayout at a fixed size, with an optional pane slot to
 * its right and another below it. The content stretches both ways, the right slot grows only
 * vertically, and the slot named leftPane grows only horizontally. ACTION_EVENTs from either slot
 * are rewrapped with the slot number in the modifiers field and delivered to the content. After
 * each layout the stored pane sizes are pushed back to the slots.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

public class SplitPanel extends Panel {

	Component content;
	public PaneSlot leftPane, rightPane;
	boolean leftVisible, rightVisible;
	int barWidth, leftSize, rightSize;
	public Dimension fixedSize;

	public SplitPanel( Component comp, boolean hasLeft, boolean hasRight, int x, int y, int space ) {

		GridBagConstraints gbc;
		GridBagLayout gridbag;

		content = comp;
		barWidth = space;
		rightPane = null;
		leftPane = null;

		// With both slots present, the last two PaneSlot arguments subtract barWidth where the
		// slots meet. For example, x=400, y=300 and space=6 give (394, 6) for leftPane and (6,
		// 294) for rightPane.
		if( hasLeft ) {
			if( hasRight )
				leftPane = new PaneSlot( 1, this, x - barWidth, barWidth );
			else
				leftPane = new PaneSlot( 1, this, x, barWidth );
			leftPane.setLimits( 0, 10, 2 );
		}

		if( hasRight ) {
			if( hasLeft )
				rightPane = new PaneSlot( 2, this, barWidth, y - barWidth );
			else
				rightPane = new PaneSlot( 2, this, barWidth, y );
			rightPane.setLimits( 0, 10, 2 );
		}

		setBackground( Color.lightGray );
		gridbag = new GridBagLayout();
		gbc = new GridBagConstraints();              
		setLayout( gridbag );

		gbc.fill = GridBagConstraints.BOTH;

		// Without a right slot, the content ends its row, so leftPane starts a second row.
		if( !hasRight )
			gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0D;
		gbc.weighty = 1.0D;
		gridbag.setConstraints( content, gbc );
		add( content );

		// weightx 0 keeps the right slot at its preferred width while it stretches vertically;
		// REMAINDER ends the first row.
		if( hasRight ) {
			gbc.fill = GridBagConstraints.VERTICAL;
			gbc.weightx = 0.0D;
			gbc.weighty = 1.0D;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gridbag.setConstraints( rightPane, gbc );
			add( rightPane );
		}

		if( hasLeft ) {
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0D;
			gbc.weighty = 0.0D;
			// A gridwidth of 1 puts leftPane in the first column of the next row, under the
			// content rather than under the right slot.
			gbc.gridwidth = 1;
			gridbag.setConstraints( leftPane, gbc );
			add( leftPane );
		}

		// fixedSize also serves as the minimum size reported below.
		fixedSize = new Dimension( x, y );
		resize( fixedSize );
		validate();
        
	}

	/**
	 * Stores the sizes so that layout can reapply them. Each slot that is present gets its size
	 * plus the content's current width (leftPane) or height (rightPane).
	 */
	public void resizePanes( int width, int height ) {

		leftSize = width;
		rightSize = height;

		if( leftPane != null )
			leftPane.setExtent( leftSize, content.size().width );

		if( rightPane != null )
			rightPane.setExtent( rightSize, content.size().height );
	}

	public Dimension minimumSize() {
		return fixedSize;
	}

	/**
	 * which is 1 for leftPane and 2 for rightPane. Other values, or a missing slot, do nothing,
	 * and the slot's current position is passed through as the first limit.
	 */
	public void layoutPane( int which, int max, int limit ) {

		if( which == 1 && leftPane != null ) {
			leftPane.setLimits( leftPane.position, max, limit );
		} else if( which == 2 && rightPane != null ) {
			rightPane.setLimits( rightPane.position, max, limit );
		}

		return;
    }

    public void setPaneSize( int which, int pos ) {

    	if( which == 1 && leftPane != null ) {
    		leftPane.setPosition( pos );
		} else if( which == 2 && rightPane != null ) {
			rightPane.setPosition( pos );
		}

		return;
    }

	/**
	 * Reports the current size as preferred, so the panel never asks its parent for more room.
	 */
	public Dimension preferredSize() {
		return size();
	}

	public boolean handleEvent( Event event ) {

		if( (event.target == leftPane || event.target == rightPane) &&
				event.id == Event.ACTION_EVENT ) {

			int which = 1;
			if( event.target == rightPane )
				which = 2;

			// The modifiers field carries the slot number and arg is this panel, so the content
			// can tell which slot fired; the id stays ACTION_EVENT.
			Event e = new Event( event.target, 0, event.id, 0, 0,
					event.key, which, this );

			content.deliverEvent( e );
			return true;
		}

		return super.handleEvent( event );
    }

	public void layout() {

		// After super.layout assigns the content its size, each slot is updated with the stored
		// pane sizes.
		super.layout();
		resizePanes( leftSize, rightSize );
	}

}
