/*
 * Checks that action-history events queued on a ticket are written out when the ticket is saved,
 * and that the queue is then empty. The one-time setup opens an in-memory Derby database and logs
 * in, so a current user exists to be recorded as performer. The test queues a loyalty-discount
 * event and two events that share the action name "Note", then saves. It reads rows back by action
 * name through fresh Hibernate sessions and polls for the check row because it arrives later.
 */
package com.telvelix.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.main.Application;
import com.telvelix.model.ActionHistory;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketDiscount;
import com.telvelix.model.dao.ActionHistoryDAO;
import com.telvelix.model.dao.TicketDAO;

class ActionHistoryDAOTest {

	@BeforeAll
	static void openDatabase() throws Exception {
		// Each test class opens its own named in-memory database, so rows written here are not
		// seen by other classes.
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:actionhistory;create=true", "app", "");
		assertTrue(Application.getInstance().login("1111"));
	}

	/**
	 * Opens and closes its own session on each call, so every poll sees rows committed since the
	 * last one.
	 */
	private static List<ActionHistory> rows(String actionName) {
		try (Session session = ActionHistoryDAO.getInstance().createNewSession()) {
			return session.createCriteria(ActionHistory.class).add(Restrictions.eq("actionName", actionName)).list();
		}
	}

	/** The check row is written in the background. */
	private static ActionHistory awaitRow(String actionName) throws InterruptedException {
		// Tries up to 100 times, 100 ms apart, which is about ten seconds; if the list is still
		// empty, get(0) throws and the test fails.
		for (int i = 0; i < 100 && rows(actionName).isEmpty(); i++) {
			Thread.sleep(100);
		}
		return rows(actionName).get(0);
	}

	@Test
	void queuedEventsAreFlushedWithACheckRowAndThePerformerAndTheQueueIsEmptied() throws Exception {
		Ticket ticket = new Ticket();
		TicketDAO.getInstance().save(ticket);
		TicketDiscount loyalty = new TicketDiscount();
		loyalty.setType(3);
		loyalty.setTicket(ticket);
		loyalty.setLoyaltyPoint(20.0);
		ActionHistoryDAO.addDiscountAddedActionHistory(ticket, loyalty);
		// Both events use the action name "Note"; the assertions below expect only the later
		// description, "second", to be stored.
		ActionHistoryDAO.addActionHistory(ticket, "Note", "first");
		ActionHistoryDAO.addActionHistory(ticket, "Note", "second");

		// With true the save writes a "New check" row; the later call with false writes "Edit
		// check", both with the current user as performer.
		ActionHistoryDAO.getInstance().performSave(ticket, true);
		assertTrue(ticket.getEvents().isEmpty());
		// For a ticket with id 7 the expected description is "Ticket id : 7, Loyalty points :
		// 20.0".
		assertEquals("Ticket id : " + ticket.getId() + ", Loyalty points : 20.0", rows("Loyalty added").get(0).getDescription());
		List<ActionHistory> notes = rows("Note");
		assertEquals(1, notes.size());
		assertEquals("second", notes.get(0).getDescription());
		ActionHistory check = awaitRow("New check");
		assertEquals("Check#:" + ticket.getId(), check.getDescription());
		assertEquals(Application.getCurrentUser(), check.getPerformer());

		ActionHistoryDAO.getInstance().performSave(ticket, false);
		assertEquals(Application.getCurrentUser(), awaitRow("Edit check").getPerformer());
	}
}
