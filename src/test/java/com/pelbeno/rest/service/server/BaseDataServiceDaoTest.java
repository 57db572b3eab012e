/*
 * Tests that a data-service DAO turns JSON payloads into stored tickets and menu items, using an
 * in-memory Derby database opened once for the whole class. Tickets arrive as {"data":[...]}
 * strings, and a ticket's lastUpdateTime decides whether a later post replaces the stored one.
 * Results are read back through TicketDAO and MenuItemDAO. All tests share one database, so each
 * uses its own ids (t1 to t4, m1, m3, m4) to stay independent of test order.
 */
package com.pelbeno.rest.service.server;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.main.Application;
import com.telvelix.model.CashTransaction;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.dao.MenuItemDAO;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.util.StoreUtil;

class BaseDataServiceDaoTest {

	@BeforeAll
	static void openDatabase() throws Exception {
		// create=true makes Derby build the in-memory database on first connect, and it lasts for
		// the rest of the JVM, so rows written by one test stay visible to the others.
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:dataservice;create=true", "app", "");
	}

	/**
	 * Builds ticket t1 with one item i1 and one cash transaction p1. Only the update time and item
	 * name vary, so each post targets the same rows.
	 */
	private static String payload(String updated, String itemName) {
		return "{\"data\":[{\"id\":\"t1\",\"lastUpdateTime\":\"" + updated + "\",\"ticketItems\":[{\"id\":\"i1\",\"name\":\"" + itemName //$NON-NLS-1$ //$NON-NLS-2$
				+ "\",\"quantity\":1.0}],\"transactions\":[{\"id\":\"p1\",\"classType\":\"CashTransaction\"}]}]}"; //$NON-NLS-1$
	}

	/**
	 * Assumes t1 is stored with at least one item; otherwise get(0) throws.
	 */
	private static String itemName() {
		return TicketDAO.getInstance().loadFullTicket("t1").getTicketItems().get(0).getName(); //$NON-NLS-1$
	}

	@Test
	void ticketsFromJsonAreSavedWithItemsAndTransactionsUnlessStale() throws Exception {
		BaseDataServiceDao.get().saveOrUpdateTickets(payload("Jan 02, 2024 10:00:00.000Z", "Tea")); //$NON-NLS-1$ //$NON-NLS-2$
		Ticket ticket = TicketDAO.getInstance().loadFullTicket("t1"); //$NON-NLS-1$
		assertEquals(1, ticket.getTicketItems().size());
		assertEquals("Tea", itemName()); //$NON-NLS-1$
		// The payload carries no store session, so the saved ticket must have been given the
		// current one.
		assertEquals(StoreUtil.getCurrentStoreSession().getId(), ticket.getStoreSessionId());
		// The classType value CashTransaction must come back as a CashTransaction instance, not a
		// generic transaction.
		assertTrue(ticket.getTransactions().iterator().next() instanceof CashTransaction);

		// This post is dated one day before the stored ticket (Jan 01 against Jan 02), so it is
		// skipped and the name stays Tea.
		BaseDataServiceDao.get().saveOrUpdateTickets(payload("Jan 01, 2024 10:00:00.000Z", "Coffee")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Tea", itemName()); //$NON-NLS-1$
		// A date in 2100 is later than the stored one, so this post replaces the item name with
		// Coffee.
		BaseDataServiceDao.get().saveOrUpdateTickets(payload("Jan 01, 2100 10:00:00.000Z", "Coffee")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Coffee", itemName()); //$NON-NLS-1$
	}

	@Test
	void modifiersPostedForAnItemThatHadNoneAreSaved() throws Exception {
		// The first %s is the update time; the second is either empty or an extra
		// ticketItemModifiers array spliced in after the item list.
		String ticket = "{\"data\":[{\"id\":\"t2\",\"lastUpdateTime\":\"%s\",\"ticketItems\":[{\"id\":\"i2\",\"name\":\"Tea\"}]%s}]}"; //$NON-NLS-1$
		BaseDataServiceDao.get().saveOrUpdateTickets(String.format(ticket, "Jan 02, 2024 10:00:00.000Z", "")); //$NON-NLS-1$ //$NON-NLS-2$
		// The later post adds modifier x2, which refers to item i2 by id alone, to an item that
		// was stored without modifiers.
		BaseDataServiceDao.get().saveOrUpdateTickets(String.format(ticket, "Jan 03, 2100 10:00:00.000Z", //$NON-NLS-1$
				",\"ticketItemModifiers\":[{\"id\":\"x2\",\"name\":\"Milk\",\"ticketItem\":{\"id\":\"i2\"}}]")); //$NON-NLS-1$
		TicketItem item = TicketDAO.getInstance().loadFullTicket("t2").getTicketItems().get(0); //$NON-NLS-1$
		assertEquals("Milk", item.getTicketItemModifiers().get(0).getName()); //$NON-NLS-1$
	}

	@Test
	void emptyDataListsAreNoOpsAndTicketsWithoutItemsAreSaved() throws Exception {
		// Empty data arrays must pass without throwing.
		BaseDataServiceDao.get().saveOrUpdateMenuItems("{\"data\":[]}"); //$NON-NLS-1$
		BaseDataServiceDao.get().saveOrUpdateMenuGroups("{\"data\":[]}"); //$NON-NLS-1$
		// Ticket t3 carries only an id: no items, transactions or update time.
		BaseDataServiceDao.get().saveOrUpdateTickets("{\"data\":[{\"id\":\"t3\"}]}"); //$NON-NLS-1$
		Ticket downloaded = new Ticket();
		downloaded.setId("t4"); //$NON-NLS-1$
		// The overload taking Ticket objects is checked alongside the JSON one.
		BaseDataServiceDao.get().saveOrUpdateTickets(new ArrayList<>(List.of(downloaded)));
		assertNotNull(TicketDAO.getInstance().loadFullTicket("t3")); //$NON-NLS-1$
		assertNotNull(TicketDAO.getInstance().loadFullTicket("t4")); //$NON-NLS-1$
	}

	@Test
	void menuItemWithoutHasVariantIsStored() throws Exception {
		// The payload has no hasVariant field at all.
		BaseDataServiceDao.get().saveOrUpdateMenuItems("{\"data\":[{\"id\":\"m1\",\"name\":\"Tea\",\"price\":2.2}]}"); //$NON-NLS-1$
		assertEquals("Tea", MenuItemDAO.getInstance().get("m1").getName()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void aComboListedBeforeItsFixedItemIsStoredWithIt() throws Exception {
		// Combo m3 refers to m4 by id before m4 appears later in the same array. The reference
		// must still resolve to the stored Soup item.
		BaseDataServiceDao.get().saveOrUpdateMenuItems("{\"data\":[{\"id\":\"m3\",\"name\":\"Lunch\",\"comboItems\":[{\"id\":\"c3\",\"item\":{\"id\":\"m4\"}}]},{\"id\":\"m4\",\"name\":\"Soup\"}]}"); //$NON-NLS-1$
		assertEquals("Soup", MenuItemDAO.getInstance().get("m3").getComboItems().get(0).getItem().getName()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
