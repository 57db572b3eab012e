package com.telvelix.swing;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * A panel whose components wrap onto new lines at the width of the scroll pane that shows it.
 */
public class ScrollableFlowPanel extends JPanel implements Scrollable {

	public ScrollableFlowPanel(int alignment) {
		super(new WrapLayout(alignment));
	}

	public JPanel getContentPane() {
		return this;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 20;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// A block scroll moves one visible height.
		return visibleRect.height;
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		// Tracking the viewport width makes the layout wrap at that width instead of scrolling
		// sideways.
		return true;
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		// Height is not tracked, so extra lines scroll vertically.
		return false;
	}
}
