package com.telvelix.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes only digits.
 */
public class IntegerTextField extends JTextField {

	public IntegerTextField() {
		this(0);
	}

	public IntegerTextField(int columns) {
		super(columns);
		setDocument(new PlainDocument() {
			@Override
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				// Only digits are allowed, so no minus sign can be typed. A paste containing any
				// other character is refused whole.
				if (str != null && str.chars().allMatch(Character::isDigit)) {
					super.insertString(offs, str, a);
				}
			}
		});
	}

	/**
	 * The number typed, or 0 when the field is empty.
	 */
	public int getInteger() {
		String text = getText();
		// The field has no length limit, so too many digits overflow int and parseInt throws
		// NumberFormatException.
		return text.isEmpty() ? 0 : Integer.parseInt(text);
	}
}
