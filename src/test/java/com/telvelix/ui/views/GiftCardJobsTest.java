/*
 * Drives the gift card generator view in both of its modes through a helper that types the PIN and
 * either a card count or a card number, then presses Generate. Batch mode must save 25 cards with
 * distinct sixteen-digit numbers under the batch number shown in the view. Activation mode must
 * refuse a seventeen-digit number and save a new number with its PIN. It must then refuse that
 * same number again while the view stays open.
 */
package com.telvelix.ui.views;

import static com.telvelix.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.main.Application;
import com.telvelix.model.GiftCard;
import com.telvelix.model.dao.GiftCardDAO;
import com.telvelix.swing.FixedLengthTextField;
import com.telvelix.swing.IntegerTextField;
import com.telvelix.swing.POSTextField;

class GiftCardJobsTest {

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:giftcards;create=true", "app", "");
	}

	/** Opens the view, types the PIN and, in activation mode, the card number, and presses Generate. */
	static GiftCardGeneratorView generate(boolean activation, String cardNumber, String count) throws Exception {
		GiftCardGeneratorView[] view = new GiftCardGeneratorView[1];
		onEdt(() -> view[0] = new GiftCardGeneratorView(activation));
		open(view[0], () -> {
			view[0].pack();
			view[0].open();
		});
		onEdt(() -> {
			// The PIN goes into the fixed-length field that is still empty.
			find(view[0], FixedLengthTextField.class, f -> f.getText().isEmpty()).setText("1234");
			if (activation) {
				find(view[0], POSTextField.class, f -> true).setText(cardNumber);
			}
			else {
				find(view[0], IntegerTextField.class, f -> f.getText().isEmpty()).setText(count);
			}
		});
		click(view[0], Messages.getString("Generate"));
		return view[0];
	}

	@Test
	void batchOfCardsIsSavedWithDistinctSixteenDigitNumbers() throws Exception {
		GiftCardGeneratorView view = generate(false, null, "25");
		assertEquals(Messages.getString("GiftCardGeneratorView.29"), closeMessageBox());
		waitUntil(() -> !view.isShowing());
		// The batch number is read from the fixed-length field that holds eight characters.
		String batchNo = find(view, FixedLengthTextField.class, f -> f.getText().length() == 8).getText();
		Set<String> numbers = new HashSet<String>();
		// Only cards of this batch are checked, since the shared database may hold cards from the
		// other test.
		for (GiftCard card : (List<GiftCard>) GiftCardDAO.getInstance().findAll()) {
			if (card.getBatchNo().equals(batchNo)) {
				assertTrue(card.getCardNumber().matches("\\d{16}"), card.getCardNumber());
				numbers.add(card.getCardNumber());
			}
		}
		// A set of size 25 shows that all 25 numbers differ.
		assertEquals(25, numbers.size());
	}

	@Test
	void activationSavesTheTypedNumberAndRefusesATooLongOrStoredOne() throws Exception {
		// This number has seventeen digits.
		GiftCardGeneratorView view = generate(true, "12345678901234567", null);
		assertEquals(Messages.getString("GiftCardGeneratorView.2"), closeMessageBox());
		onEdt(view::dispose);

		view = generate(true, "5555", null);
		assertEquals(Messages.getString("GiftCardGeneratorView.29"), closeMessageBox());
		// The saved card is found by its number and holds the typed PIN.
		assertEquals("1234", GiftCardDAO.getInstance().get("5555").getPinNumber());

		GiftCardGeneratorView again = generate(true, "5555", null);
		assertEquals(Messages.getString("GiftCardGeneratorView.3"), closeMessageBox());
		assertTrue(again.isShowing());
		onEdt(again::dispose);
	}
}
