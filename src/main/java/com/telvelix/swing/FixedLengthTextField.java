package com.telvelix.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes at most length characters (the database column size by default).
 */
public class FixedLengthTextField extends JTextField {
	private int length = 2000;

	public FixedLengthTextField() {
		super(20);
		setDocument(new PlainDocument() {
			@Override
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				// An insert or paste that would pass the limit is refused whole, not cut to fit.
				if (str != null && getLength() + str.length() <= length) {
					super.insertString(offs, str, a);
				}
			}
		});
	}

	public FixedLengthTextField(int columns) {
		this();
		setColumns(columns);
	}

	/**
	 * Lowering the limit does not shorten text already in the field.
	 */
	public void setLength(int length) {
		this.length = length;
	}
}
