/*
 * Searches store sessions by a date range in the store session explorer and checks both refusal
 * messages. The database is an in-memory Derby one.
 */
package com.telvelix.bo.ui.explorer;

import static com.telvelix.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.GregorianCalendar;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.main.Application;
import com.telvelix.model.StoreSession;
import com.telvelix.model.dao.StoreSessionDAO;

class StoreSessionExplorerTest {

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:storesessions;create=true", "app", "");
	}

	@Test
	void sessionsAreFoundByDateRangeAndEmptyOrReversedRangesRefused() throws Exception {
		StoreSession old = new StoreSession();
		// Month 0 is January, so this session opens on 10 Jan 2020 at 9:00 local time.
		old.setOpenTime(new GregorianCalendar(2020, 0, 10, 9, 0).getTime());
		StoreSessionDAO.getInstance().save(old);

		StoreSessionExplorer[] explorer = new StoreSessionExplorer[1];
		onEdt(() -> explorer[0] = new StoreSessionExplorer());
		JXTable table = find(explorer[0], JXTable.class, t -> true);
		// Before any search the table lists two sessions, one more than the session saved here.
		assertEquals(2, table.getRowCount());
		JXDatePicker from = find(explorer[0], JXDatePicker.class, p -> true);
		// The second picker is found by skipping the first.
		JXDatePicker to = find(explorer[0], JXDatePicker.class, p -> p != from);

		onEdt(() -> {
			// With both dates on 10 Jan, the 9:00 session is still found, so the to date covers
			// that whole day.
			from.setDate(new GregorianCalendar(2020, 0, 10).getTime());
			to.setDate(new GregorianCalendar(2020, 0, 10).getTime());
		});
		click(explorer[0], POSConstants.SEARCH_ITEM_BUTTON_TEXT);
		waitUntil(() -> table.getRowCount() == 1);
		assertEquals("10-Jan-2020 09:00 AM", table.getValueAt(0, 0));

		// From 11 Jan is later than to 10 Jan, so the search is refused.
		onEdt(() -> from.setDate(new GregorianCalendar(2020, 0, 11).getTime()));
		click(explorer[0], POSConstants.SEARCH_ITEM_BUTTON_TEXT);
		assertEquals(POSConstants.FROM_DATE_CANNOT_BE_GREATER_THAN_TO_DATE_, closeMessageBox());
		// A missing from date gets its own message, StoreSessionExplorer.8.
		onEdt(() -> from.setDate(null));
		click(explorer[0], POSConstants.SEARCH_ITEM_BUTTON_TEXT);
		assertEquals(Messages.getString("StoreSessionExplorer.8"), closeMessageBox());
		// Refused searches leave the last result in the table.
		assertEquals(1, table.getRowCount());
	}
}
