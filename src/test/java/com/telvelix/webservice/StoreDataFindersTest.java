/*
 * Tests several DAO finders against one in-memory Derby database: terminal lookup by key, which
 * inventory transactions and outlets count as needing upload, session count and open-time range,
 * the seat-to-table link after loading, and how inventory transactions add into one stock row per
 * menu item. Rows with chosen sync and update times are written through timed, which keeps the
 * given update time on save.
 */
package com.telvelix.webservice;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.main.Application;
import com.telvelix.model.InventoryStock;
import com.telvelix.model.InventoryTransaction;
import com.telvelix.model.MenuItem;
import com.telvelix.model.Outlet;
import com.telvelix.model.ShopSeat;
import com.telvelix.model.ShopTable;
import com.telvelix.model.StoreSession;
import com.telvelix.model.Terminal;
import com.telvelix.model.TimedModel;
import com.telvelix.model.dao.GenericDAO;
import com.telvelix.model.dao.InventoryStockDAO;
import com.telvelix.model.dao.InventoryTransactionDAO;
import com.telvelix.model.dao.OutletDAO;
import com.telvelix.model.dao.StoreSessionDAO;
import com.telvelix.model.dao.TerminalDAO;

class StoreDataFindersTest {
	/**
	 * Two fixed instants, EARLIER before LATER, used to order sync and update times.
	 */
	private static final Date EARLIER = new Date(1000000), LATER = new Date(2000000);

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:storedata;create=true", "app", "");
	}

	@Test
	void terminalIsFoundByItsDeviceKey() {
		Terminal terminal = new Terminal(50);
		terminal.setTerminalKey("device-50");
		TerminalDAO.getInstance().save(terminal);
		assertEquals(terminal, TerminalDAO.getInstance().getByTerminalKey("device-50"));
		assertNull(TerminalDAO.getInstance().getByTerminalKey("device-51"));
	}

	/**
	 * The times are set as bean properties by name. Turning off setUpdateLastUpdateTime keeps save
	 * from replacing the chosen update time.
	 */
	private static <T extends TimedModel> T timed(T row, Date lastSyncTime, Date lastUpdateTime) {
		try {
			PropertyUtils.setProperty(row, "lastSyncTime", lastSyncTime);
			PropertyUtils.setProperty(row, "lastUpdateTime", lastUpdateTime);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		row.setUpdateLastUpdateTime(false);
		GenericDAO.getInstance().save(row);
		return row;
	}

	private static InventoryTransaction transaction(String ticketId, Date lastSyncTime, Date lastUpdateTime) {
		InventoryTransaction transaction = new InventoryTransaction();
		transaction.setTicketId(ticketId);
		return timed(transaction, lastSyncTime, lastUpdateTime);
	}

	@Test
	void onlyRowsNeverSyncedOrUpdatedSinceTheirSyncAreUploaded() {
		// Of the four rows, the first was never synced and the third was updated after its sync,
		// so only those two are found for t1. The second was synced after its update, and the
		// fourth belongs to t2.
		InventoryTransaction neverSynced = transaction("t1", null, LATER);
		transaction("t1", LATER, EARLIER);
		InventoryTransaction updatedSince = transaction("t1", EARLIER, LATER);
		transaction("t2", null, LATER);
		Set<String> ids = InventoryTransactionDAO.getInstance().findUnsyncedByTicketId("t1").stream().map(InventoryTransaction::getId).collect(Collectors.toSet());
		assertEquals(Set.of(neverSynced.getId(), updatedSince.getId()), ids);

		// Outlets follow the same rule: one synced after its update is not syncable, while one
		// updated after its sync or never synced is.
		assertFalse(OutletDAO.getInstance().isOutletSyncable(timed(new Outlet(), LATER, EARLIER).getId()));
		assertTrue(OutletDAO.getInstance().isOutletSyncable(timed(new Outlet(), EARLIER, LATER).getId()));
		assertTrue(OutletDAO.getInstance().isOutletSyncable(timed(new Outlet(), null, LATER).getId()));
	}

	@Test
	void sessionsAreCountedAndFoundByTheirOpenTime() {
		// The count is taken first so the check holds whatever sessions already exist.
		int count = StoreSessionDAO.getInstance().rowCount();
		StoreSession inRange = new StoreSession();
		inRange.setOpenTime(new Date(5000000));
		StoreSession outside = new StoreSession();
		outside.setOpenTime(new Date(9000000));
		GenericDAO.getInstance().save(inRange);
		GenericDAO.getInstance().save(outside);
		assertEquals(count + 2, StoreSessionDAO.getInstance().rowCount());
		// The range 4000000 to 6000000 ms holds the session opened at 5000000, not the one at
		// 9000000.
		assertEquals(List.of(inRange), StoreSessionDAO.getInstance().findSessions(new Date(4000000), new Date(6000000)));
	}

	@Test
	void seatsOfALoadedTableLeadBackToThatTableInstance() {
		ShopTable table = new ShopTable(7);
		for (int number = 1; number <= 2; number++) {
			ShopSeat seat = new ShopSeat();
			seat.setSeatNumber(number);
			// Each seat is linked both ways before the table is saved.
			seat.setShopTable(table);
			table.addToseats(seat);
		}
		GenericDAO.getInstance().save(table);
		ShopTable loaded = (ShopTable) GenericDAO.getInstance().get(ShopTable.class, 7);
		assertEquals(2, loaded.getSeats().size());
		for (ShopSeat seat : loaded.getSeats()) {
			// Each loaded seat must point at the very table instance that was loaded, with table
			// id 7.
			assertSame(loaded, seat.getShopTable());
			assertEquals(7, seat.getTableId());
		}
	}

	private static void adjust(MenuItem item, double quantity) {
		InventoryTransaction transaction = new InventoryTransaction();
		transaction.setMenuItem(item);
		transaction.setQuantity(quantity);
		// adjustInventoryStock works in the caller's session, so each adjustment gets its own
		// session and committed transaction.
		try (Session session = InventoryTransactionDAO.getInstance().createNewSession()) {
			Transaction tx = session.beginTransaction();
			InventoryTransactionDAO.getInstance().adjustInventoryStock(transaction, session);
			tx.commit();
		}
	}

	@Test
	void inventoryTransactionsAddUpOnTheStockOfTheirItem() {
		MenuItem item = new MenuItem();
		GenericDAO.getInstance().save(item);
		adjust(item, 5);
		adjust(item, -2);
		// A transaction with no menu item adds no stock row, so only one stock remains: 5 + (-2) =
		// 3.0 in hand.
		adjust(null, 7);
		List<InventoryStock> stocks = InventoryStockDAO.getInstance().findAll();
		assertEquals(1, stocks.size());
		assertEquals(item.getId(), stocks.get(0).getMenuItemId());
		assertEquals(3.0, stocks.get(0).getQuantityInHand());
	}
}
