/*
 * A button whose constructors pass the text or action straight to JButton.
 */
package com.telvelix.swing;

import javax.swing.Action;
import javax.swing.JButton;

public class PosButton extends JButton {

	public PosButton() {
	}

	public PosButton(String text) {
		super(text);
	}

	public PosButton(Action action) {
		super(action);
	}
}
