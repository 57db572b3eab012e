package com.telvelix.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes only a decimal number.
 */
public class DoubleTextField extends JTextField {

	public DoubleTextField(int columns) {
		this();
		setColumns(columns);
	}

	public DoubleTextField() {
		setDocument(new PlainDocument() {
			@Override
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				String text = getText(0, getLength());
				// The text is tested as it would be after the insert, so a second dot is refused.
				// Digits and at most one dot are allowed, with no sign or exponent.
				if (str != null && (text.substring(0, offs) + str + text.substring(offs)).matches("\\d*\\.?\\d*")) { //$NON-NLS-1$
					super.insertString(offs, str, a);
				}
			}
		});
	}

	/**
	 * The number typed, or 0 when the field holds none.
	 */
	public double getDouble() {
		String text = getText();
		// A lone dot is the only non-empty text the filter allows that parseDouble rejects.
		return text.isEmpty() || text.equals(".") ? 0 : Double.parseDouble(text); //$NON-NLS-1$
	}
}
