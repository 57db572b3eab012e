/*
 * Opens four dialogs, types into their fields, presses their buttons and checks what each returns
 * or refuses. Each dialog is held in a one-element array so that a lambda can assign it.
 */
package com.telvelix.ui;

import static com.telvelix.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.telvelix.Messages;
import com.telvelix.swing.IntegerTextField;
import com.telvelix.ui.dialog.ItemQtySelectionDialog;
import com.telvelix.ui.dialog.POSDialog;
import com.telvelix.ui.forms.GeneratePasswordDialog;
import com.telvelix.ui.views.GiftCardHolderNameEntryView;

class DialogJobsTest {

	@Test
	void generatedPasswordHasTheTypedLengthAndIsReturnedOnOk() throws Exception {
		GeneratePasswordDialog[] dialog = new GeneratePasswordDialog[1];
		onEdt(() -> dialog[0] = new GeneratePasswordDialog());
		open(dialog[0], dialog[0]::open);
		// The read-only text field is where the generated password appears.
		JTextField password = find(dialog[0], JTextField.class, f -> !f.isEditable());
		// A length of 3 is refused with a message, and the password field stays empty.
		onEdt(() -> find(dialog[0], IntegerTextField.class, f -> true).setText("3"));
		click(dialog[0], Messages.getString("GeneratePasswordDialog.7"));
		assertEquals(Messages.getString("GeneratePasswordDialog.19"), closeMessageBox());
		assertEquals("", password.getText());

		onEdt(() -> find(dialog[0], IntegerTextField.class, f -> true).setText("12"));
		click(dialog[0], Messages.getString("GeneratePasswordDialog.7"));
		// Polls until the field holds exactly 12 characters, the length typed above.
		waitUntil(() -> password.getText().length() == 12);
		String generated = password.getText();
		click(dialog[0], Messages.getString("GeneratePasswordDialog.0"));
		waitUntil(() -> !dialog[0].isShowing());
		assertFalse(dialog[0].isCanceled());
		// After OK the dialog is closed but not canceled, and it returns the same text the field
		// showed.
		assertEquals(generated, dialog[0].getGenPassword());
	}

	@Test
	void holderNameIsReturnedOnDoneAndAnEmptyNameIsRefused() throws Exception {
		GiftCardHolderNameEntryView[] dialog = new GiftCardHolderNameEntryView[1];
		onEdt(() -> dialog[0] = new GiftCardHolderNameEntryView());
		open(dialog[0], dialog[0]::open);
		click(dialog[0], Messages.getString("DONE"));
		assertEquals(Messages.getString("GiftCardHolderNameEntryView.13"), closeMessageBox());
		// Refusing the empty name keeps the dialog open.
		assertTrue(dialog[0].isShowing());

		onEdt(() -> find(dialog[0], JTextField.class, f -> true).setText("Jane Doe"));
		click(dialog[0], Messages.getString("DONE"));
		waitUntil(() -> !dialog[0].isShowing());
		assertFalse(dialog[0].isCanceled());
		assertEquals("Jane Doe", dialog[0].getCardHolderName());
	}

	@Test
	void quantityDialogWithoutAMenuItemTakesAWholeNumber() throws Exception {
		ItemQtySelectionDialog[] dialog = new ItemQtySelectionDialog[1];
		onEdt(() -> dialog[0] = new ItemQtySelectionDialog());
		open(dialog[0], dialog[0]::open);
		onEdt(() -> find(dialog[0], JTextField.class, f -> true).setText("3"));
		click(dialog[0], Messages.getString("SAVE_BUTTON_TEXT"));
		waitUntil(() -> !dialog[0].isShowing());
		assertFalse(dialog[0].isCanceled());
		// A delta of 0 requires the value to be exactly 3.
		assertEquals(3, dialog[0].getValue(), 0);
	}

	@Test
	void cancelLeavesTheDialogCanceled() throws Exception {
		POSDialog[] dialog = new POSDialog[1];
		// The variable has the base type POSDialog, and only open and isCanceled are used on it.
		onEdt(() -> dialog[0] = new GiftCardHolderNameEntryView());
		open(dialog[0], dialog[0]::open);
		click(dialog[0], Messages.getString("CANCEL"));
		waitUntil(() -> !dialog[0].isShowing());
		assertTrue(dialog[0].isCanceled());
	}
}
