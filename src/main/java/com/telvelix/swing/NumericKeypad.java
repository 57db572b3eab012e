package com.telvelix.swing;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Digit buttons that type into the text field that has the focus; CLR empties it.
 */
public class NumericKeypad extends JPanel {

	public NumericKeypad() {
		// Four rows of three keys, 5 pixels apart.
		super(new GridLayout(4, 3, 5, 5));
		for (String key : new String[] { "7", "8", "9", "4", "5", "6", "1", "2", "3", ".", "0", "CLR" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
			PosButton button = new PosButton(key);
			// Not focusable, so pressing it leaves the focus on the text field it types into.
			button.setFocusable(false);
			button.setPreferredSize(PosUIManager.getSize(60, 50));
			button.addActionListener(e -> {
				Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				if (focusOwner instanceof JTextComponent) {
					JTextComponent field = (JTextComponent) focusOwner;
					// CLR empties the field; any other key replaces the selection, or is inserted
					// at the caret.
					if (key.equals("CLR")) //$NON-NLS-1$
						field.setText(""); //$NON-NLS-1$
					else
						field.replaceSelection(key);
				}
			});
			add(button);
		}
	}
}
