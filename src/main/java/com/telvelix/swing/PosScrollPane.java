/*
 * A scroll pane whose constructors pass the view and both scroll bar policies unchanged to
 * JScrollPane.
 */
package com.telvelix.swing;

import java.awt.Component;

import javax.swing.JScrollPane;

public class PosScrollPane extends JScrollPane {

	public PosScrollPane(Component view) {
		super(view);
	}

	public PosScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
	}
}
