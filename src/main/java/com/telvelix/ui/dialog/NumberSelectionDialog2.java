/*
 * Asks for a number, typed on a keypad into a right-aligned field, and closes as accepted only if
 * the text parses. Unless floating point is set, the text must also parse as a long, so "2.5" is
 * refused while "25" passes.
 */
package com.telvelix.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

import com.telvelix.POSConstants;
import com.telvelix.swing.NumericKeypad;
import com.telvelix.swing.PosUIManager;
import com.telvelix.util.POSUtil;

/**
 * Asks for a number on a keypad; a whole number unless floating point is set.
 */
public class NumberSelectionDialog2 extends OkCancelOptionDialog {
	private final JTextField numberField = new JTextField(10);
	private boolean floatingPoint;

	public NumberSelectionDialog2() {
		super(POSUtil.getFocusedWindow());
		numberField.setHorizontalAlignment(SwingConstants.TRAILING);
		numberField.setFont(numberField.getFont().deriveFont(Font.BOLD, PosUIManager.getNumberFieldFontSize()));
		getContentPanel().setLayout(new BorderLayout(5, 5));
		getContentPanel().add(numberField, BorderLayout.NORTH);
		getContentPanel().add(new NumericKeypad(), BorderLayout.CENTER);
	}

	public void setFloatingPoint(boolean floatingPoint) {
		this.floatingPoint = floatingPoint;
	}

	/**
	 * Throws NumberFormatException on text that does not parse, such as an empty field; doOk
	 * checks this before accepting.
	 */
	public double getValue() {
		return Double.parseDouble(numberField.getText());
	}

	@Override
	public void doOk() {
		try {
			// The parse serves only as a check and its result is discarded; on failure an error
			// box shows and the dialog stays open.
			if (!floatingPoint)
				Long.parseLong(numberField.getText());
			getValue();
		} catch (NumberFormatException e) {
			POSMessageDialog.showError(this, POSConstants.INVALID_NUMBER);
			return;
		}
		setCanceled(false);
		dispose();
	}
}
