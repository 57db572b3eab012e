/*
 * Exercises DAO finder queries against an in-memory Derby database that is opened and logged into
 * once, with the logged-in user kept as the ticket owner. The tests share this database, and
 * several finders are scoped by store-session id, so each test uses its own id ("open", "sync",
 * "pay"). The tests cover open-ticket lookups, rows not yet synced, transactions saved through
 * their ticket, gift cards found by number and batch, and sequence numbers drawn inside the
 * caller's transaction.
 */
package com.telvelix.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.main.Application;
import com.telvelix.model.CashDrawer;
import com.telvelix.model.CashTransaction;
import com.telvelix.model.CreditCardTransaction;
import com.telvelix.model.GiftCard;
import com.telvelix.model.PosTransaction;
import com.telvelix.model.StoreSession;
import com.telvelix.model.Ticket;
import com.telvelix.model.User;
import com.telvelix.model.dao.CashDrawerDAO;
import com.telvelix.model.dao.GiftCardDAO;
import com.telvelix.model.dao.PosTransactionDAO;
import com.telvelix.model.dao.SequenceNumberDAO;
import com.telvelix.model.dao.StoreSessionDAO;
import com.telvelix.model.dao.TicketDAO;

class TicketFindersTest {
	private static final TicketDAO dao = TicketDAO.getInstance();
	/**
	 * Set once in the setup from the current user; the login assertion stops the setup before this
	 * is set if login fails.
	 */
	private static User admin;

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:ticketfinders;create=true", "app", "");
		assertTrue(Application.getInstance().login("1111"));
		admin = Application.getCurrentUser();
	}

	/**
	 * Builds an unsaved ticket; closed is a Boolean, so null is a third state beside true and
	 * false.
	 */
	private static Ticket ticket(String storeSessionId, User owner, Boolean closed) {
		Ticket ticket = new Ticket();
		ticket.setStoreSessionId(storeSessionId);
		ticket.setOwner(owner);
		ticket.setClosed(closed);
		return ticket;
	}

	@Test
	void openTicketsAreTheUnclosedOnesOfAllOrOfOneOwner() {
		// A closed value of null and of false both count as open, as the assertion below expects;
		// the third ticket, closed true, must be left out.
		Ticket mine = ticket("open", admin, null);
		Ticket other = ticket("open", null, false);
		for (Ticket ticket : List.of(mine, other, ticket("open", admin, true))) {
			dao.saveOrUpdate(ticket);
		}
		assertEquals(Set.of(mine, other), new HashSet<>(dao.findOpenTickets()));
		// Only mine is returned: other has no owner, and admin's third ticket is closed.
		assertEquals(List.of(mine), dao.findOpenTicketsForUser(admin));
	}

	@Test
	void unsyncedAreTheSessionsRowsNeverSyncedOrChangedSince() {
		Ticket never = ticket("sync", null, null);
		Ticket synced = ticket("sync", null, null);
		// The sync flag makes the save record a sync time, so the finder skips this row.
		synced.setUpdateSyncTime(true);
		Ticket changed = ticket("sync", null, null);
		// A last sync time at the epoch predates the save, so this row counts as changed since its
		// sync and is returned.
		changed.setLastSyncTime(new Date(0));
		// The "other" ticket is also unsynced but belongs to another session, so it must not
		// appear.
		for (Ticket ticket : List.of(never, synced, changed, ticket("other", null, null))) {
			dao.save(ticket);
		}
		assertEquals(Set.of(never, changed), new HashSet<>(dao.findAllUnSyncTicket(new StoreSession("sync"))));

		// Takes the first stored store session, which the database setup provides.
		StoreSession storeSession = (StoreSession) StoreSessionDAO.getInstance().findAll().get(0);
		CashDrawer drawer = new CashDrawer();
		drawer.setStoreSession(storeSession);
		CashDrawer syncedDrawer = new CashDrawer();
		syncedDrawer.setStoreSession(storeSession);
		syncedDrawer.setUpdateSyncTime(true);
		CashDrawerDAO.getInstance().save(drawer);
		CashDrawerDAO.getInstance().save(syncedDrawer);
		// Cash drawers follow the same rule: the drawer saved with the sync flag is left out.
		assertEquals(List.of(drawer), CashDrawerDAO.getInstance().findByUnSyncStoreOperationData(storeSession));
	}

	@Test
	void transactionsAreWrittenWithTheTicketAndFoundByTicketSessionAndServer() {
		Ticket ticket = ticket("pay", admin, true);
		PosTransaction cash = new CashTransaction();
		cash.setStoreSessionId("pay");
		cash.setUserId(admin.getId());
		PosTransaction card = new CreditCardTransaction();
		card.setStoreSessionId("pay");
		// The transactions are attached only through the ticket; saving the ticket writes them,
		// and loading links each one back to the loaded ticket.
		ticket.setTransactions(new HashSet<>(List.of(cash, card)));
		dao.save(ticket);

		Ticket loaded = dao.loadFullTicket(ticket.getId());
		assertEquals(Set.of(cash, card), loaded.getTransactions());
		for (PosTransaction transaction : loaded.getTransactions()) {
			assertSame(loaded, transaction.getTicket());
			// Only the credit-card transaction reports isCard.
			assertEquals(transaction.equals(card), transaction.isCard());
			// The stored class type is the simple class name, for example "CashTransaction".
			assertEquals(transaction.getClass().getSimpleName(), transaction.getClassType());
		}
		// An unknown id gives null, not an exception.
		assertNull(dao.loadFullTicket("none"));
		assertEquals(Set.of(cash, card), new HashSet<>(PosTransactionDAO.getInstance().findTransactionsForSession("pay")));
		// Only the cash transaction carries admin's user id, so the lookup by server returns just
		// it.
		assertEquals(List.of(cash), PosTransactionDAO.getInstance().findTransactionsForServer("pay", admin.getId()));
	}

	@Test
	void giftCardsAreSavedTogetherAndFoundByCardNumberAndBatch() {
		GiftCard card = new GiftCard();
		card.setCardNumber("1234567812345678");
		card.setBatchNo("00000042");
		GiftCardDAO.getInstance().saveAsList(List.of(card));
		assertEquals("00000042", GiftCardDAO.getInstance().get("1234567812345678").getBatchNo());
		// The batch must match exactly; "00000043" differs only in its last digit.
		assertTrue(GiftCardDAO.getInstance().hasBatchNo("00000042"));
		assertFalse(GiftCardDAO.getInstance().hasBatchNo("00000043"));
	}

	@Test
	void aSequenceCountsFromOneInTheCallersTransaction() {
		SequenceNumberDAO sequences = SequenceNumberDAO.getInstance();
		// Runs two rounds in separate sessions and transactions: a name not used before starts at
		// 1, and the committed value makes the next call return 2.
		for (int expected = 1; expected <= 2; expected++) {
			try (Session session = sequences.createNewSession()) {
				Transaction tx = session.beginTransaction();
				// The DAO takes the caller's session instead of opening its own, so the number is
				// drawn inside the transaction begun above.
				assertEquals(expected, sequences.getNextSequenceNumber("COUNTED_HERE", session));
				tx.commit();
			}
		}
	}
}
