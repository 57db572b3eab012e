/*
 * A panel that is not opaque, so what lies behind it shows through; both constructors clear the
 * opaque flag.
 */
package com.telvelix.swing;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class TransparentPanel extends JPanel {

	public TransparentPanel() {
		setOpaque(false);
	}

	public TransparentPanel(LayoutManager layout) {
		super(layout);
		setOpaque(false);
	}
}
