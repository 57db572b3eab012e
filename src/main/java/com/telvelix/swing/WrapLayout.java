/*
 * Computes the size a container needs when its components wrap onto rows. It walks the visible
 * components and starts a new row whenever the next one would overrun the container's inner width.
 * The row heights are then summed with the gaps. Preferred and minimum sizes share this walk,
 * using each component's preferred or minimum size.
 */
package com.telvelix.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A flow layout that wraps its components onto new lines and asks for the height of all lines.
 */
public class WrapLayout extends FlowLayout {

	public WrapLayout() {
	}

	public WrapLayout(int align) {
		super(align);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			int targetWidth = target.getSize().width;
			// A container that has no width yet counts as unbounded, so all of its components fit
			// on one row.
			if (targetWidth == 0) {
				targetWidth = Integer.MAX_VALUE;
			}
			Insets insets = target.getInsets();
			int maxWidth = targetWidth - (insets.left + insets.right + getHgap() * 2);
			int width = 0, height = 0, rowWidth = 0, rowHeight = 0;
			for (Component component : target.getComponents()) {
				if (!component.isVisible()) {
					continue;
				}
				Dimension d = preferred ? component.getPreferredSize() : component.getMinimumSize();
				// The rowWidth > 0 test puts a component wider than maxWidth on a row of its own,
				// with no empty row before it.
				if (rowWidth + d.width > maxWidth && rowWidth > 0) {
					width = Math.max(width, rowWidth);
					height += rowHeight + getVgap();
					rowWidth = 0;
					rowHeight = 0;
				}
				rowWidth += d.width + getHgap();
				rowHeight = Math.max(rowHeight, d.height);
			}
			width = Math.max(width, rowWidth);
			height += rowHeight;
			return new Dimension(width + insets.left + insets.right + getHgap() * 2, height + insets.top + insets.bottom + getVgap() * 2);
		}
	}
}
