/*
 * Records audit entries (action name, description, performer, server time, optional ticket and
 * transaction ids) as ActionHistory rows, along two paths. The saveHistory overloads write one
 * entry at once: either in a caller's session, or on an async task with its own session and
 * transaction. The add* methods instead queue entries in the ticket's events map under a string
 * key, so a later entry with the same key replaces the earlier one and a removal can cancel a
 * pending addition. performSave then logs a check create or edit entry, fills descriptions for
 * queued discount and tax-exempt events, and flushes the map in one transaction, clearing it
 * afterwards; add* calls must come before it for their events to be stored.
 */
package com.telvelix.model.dao;

import com.telvelix.PosLog;
import com.telvelix.main.Application;
import com.telvelix.model.ActionHistory;
import com.telvelix.model.Gratuity;
import com.telvelix.model.PosTransaction;
import com.telvelix.model.SalesArea;
import com.telvelix.model.ShopTable;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketDiscount;
import com.telvelix.model.TicketItem;
import com.telvelix.model.TicketItemDiscount;
import com.telvelix.model.User;
import com.telvelix.util.AsyncAction;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ActionHistoryDAO extends BaseActionHistoryDAO {
	/**
	 * Returns before the row is written because the work runs through AsyncAction; any error is
	 * rolled back and logged inside the task, not thrown to the caller.
	 */
	public static void saveHistory(User performer, Ticket ticket, PosTransaction transaction, String actionName, String description) {
		AsyncAction.execute(new Runnable() {
			@Override
			public void run() {
				// Declared outside the try so the catch block can roll back; it stays null if
				// opening the session or beginning the transaction fails, and the rollback is then
				// skipped.
				Transaction tx = null;
				try (Session session = getInstance().createNewSession();) {
					tx = session.beginTransaction();
					saveHistory(performer, ticket, transaction, actionName, description, session);
					tx.commit();
				} catch (Exception e) {
					if (tx != null) {
						tx.rollback();
					}
					LogFactory.getLog(ActionHistoryDAO.class).error("Error occured while trying to save action history", e);
				}
			}
		});
	}

	public static void saveHistory(User performer, Ticket ticket, String actionName, String description) {
		saveHistory(performer, ticket, null, actionName, description);
	}

	/**
	 * The current user is read here on the calling thread, before the async task is scheduled.
	 */
	public static void saveHistory(Ticket ticket, String actionName, String description) {
		saveHistory(Application.getCurrentUser(), ticket, null, actionName, description);
	}

	public static void saveHistory(String actionName, String description) {
		saveHistory(Application.getCurrentUser(), null, null, actionName, description);
	}

	/**
	 * Writes synchronously in the caller's session and opens no transaction, so the caller decides
	 * when the entry is committed.
	 */
	public static void saveHistory(String actionName, String description, Session session) {
		saveHistory(Application.getCurrentUser(), null, null, actionName, description, session);
	}

	public static void saveHistory(User performer, String actionName, String description) {
		saveHistory(performer, null, null, actionName, description);
	}

	/**
	 * Opens and commits nothing itself; the session and its transaction belong to the caller. The
	 * time comes from StoreDAO.getServerTimestamp, not the local clock, and ticket or transaction
	 * ids are set only when those objects are non-null.
	 */
	public static void saveHistory(User performer, Ticket ticket, PosTransaction transaction, String actionName, String description, Session session) {
		ActionHistory actionHistory = new ActionHistory();
		actionHistory.setActionName(actionName);
		actionHistory.setDescription(description);
		actionHistory.setPerformer(performer);
		actionHistory.setActionTime(StoreDAO.getServerTimestamp());

		if (ticket != null) {
			actionHistory.setTicketId(ticket.getId());
		}
		if (transaction != null) {
			actionHistory.setTransactionId(transaction.getId());
		}
		getInstance().save(actionHistory, session);
	}

	/**
	 * All pending events go into one transaction. The map is cleared in finally, so events are
	 * dropped even when the write fails; that failure is logged.
	 */
	private static void save(Map<String, ActionHistory> events) {
		ActionHistoryDAO dao = getInstance();
		Transaction tx = null;

		try (Session session = dao.createNewSession();) {
			tx = session.beginTransaction();

			for (ActionHistory actionHistory : events.values()) {
				dao.save(actionHistory, session);
			}
			tx.commit();

		} catch (Exception e) {
			if (tx != null) {
				tx.rollback();
			}
			PosLog.error(ActionHistoryDAO.class, e);
		} finally {
			events.clear();
		}

	}

	/**
	 * The ticket is captured by reference, so its events map is read when the task runs, not at
	 * call time.
	 */
	public void performActionHistorySaveOperation(Ticket ticket, boolean isCreate) {
		if (ticket == null)
			return;

		AsyncAction.execute(new Runnable() {
			@Override
			public void run() {
				performSave(ticket, isCreate);
			}

		});
	}

	/**
	 * Rewrites queued descriptions from each event's object reference; events that match none of
	 * the cases keep the description they were queued with.
	 */
	private void populateEventsDescription(Ticket ticket) {
		if (ticket == null) {
			return;
		}

		Map<String, ActionHistory> events = ticket.getEvents();

		if (events.isEmpty()) {
			return;
		}

		events.values().forEach((event) -> {

			Object objectReference = event.getObjectReference();
			String description = event.getDescription();

			if (objectReference instanceof TicketDiscount) {
				TicketDiscount ticketDiscount = (TicketDiscount) objectReference;

				// Type 3 is the same case that the add and remove methods name as loyalty, so it
				// is described by points rather than by discount id and coupon quantity.
				if (ticketDiscount.getType() == 3) {

					description = String.format("Ticket id : %s, Loyalty points : %s", ticketDiscount.getTicket().getId(), ticketDiscount.getLoyaltyPoint());
				}
				else {
					description = String.format("Ticket id : %s, Discount id : %s, Coupon quantity : %s", ticketDiscount.getTicket().getId(),
							ticketDiscount.getDiscountId(), ticketDiscount.getCouponQuantity());
				}
			}
			else if (objectReference instanceof TicketItemDiscount) {
				TicketItemDiscount ticketItemDiscount = (TicketItemDiscount) objectReference;
				TicketItem ticketItem = ticketItemDiscount.getTicketItem();
				// A discount with no item still yields a description, for example "Ticket id : 12,
				// Item id : , Discount id : ..." with an empty item id.
				description = String.format("Ticket id : %s, Item id : %s, Discount id : %s, Coupon quantity : %s", ticket != null ? ticket.getId() : "",
						ticketItem != null ? ticketItem.getId() : "", ticketItemDiscount.getDiscountId(), ticketItemDiscount.getCouponQuantity());
			}
			else if ("Tax exempt".equals(event.getActionName()) && ticket.isTaxExempt()) {
				String taxExemptId = ticket.getProperty("tax_exempt_id");
				description = String.format("Ticket id : %s, Exempt id : %s", ticket.getId(), taxExemptId);
			}

			event.setDescription(description);
		});
	}

	public void performSave(Ticket ticket, boolean isCreate) {
		if (ticket == null)
			return;

		// The check entry goes through the async saveHistory in its own transaction, separate from
		// the events flush, so a failure in one does not undo the other.
		try {
			if (isCreate) {
				saveHistory("New check", "Check#:" + ticket.getId());
			}
			else {
				saveHistory("Edit check", "Check#:" + ticket.getId());
			}
			// Descriptions must be filled before save, because save clears the map whether or not
			// the write succeeds.
			populateEventsDescription(ticket);
			save(ticket.getEvents());

		} catch (Exception e) {
			PosLog.error(getReferenceClass(), e);
		}
	}

	public static void addDiscountRemovedActionHistory(Ticket ticket, TicketDiscount ticketDiscount) {
		if (ticket == null) {
			return;
		}

		// Adding and removing the same discount object give the same hashCode, so both use the
		// same key; a removal after the map was flushed finds no key and queues a "removed" event
		// instead.
		String hashKey = String.valueOf(ticketDiscount.hashCode());
		Map<String, ActionHistory> events = ticket.getEvents();
		// a pending "added" event for the same discount cancels out with this removal
		if (events.containsKey(hashKey)) {
			events.remove(hashKey);
		}
		else {
			String actionName = ticketDiscount.getType() == 3 ? "Loyalty removed" : "Ticket discount removed";
			addActionHistory(ticket, hashKey, actionName, null, ticketDiscount);
		}
	}

	public static void addDiscountAddedActionHistory(Ticket ticket, TicketDiscount ticketDiscount) {
		if (ticket == null) {
			return;
		}
		String actionName = ticketDiscount.getType() == 3 ? "Loyalty added" : "Ticket discount added";
		String hashKey = String.valueOf(ticketDiscount.hashCode());
		// A second add for the same discount object before a flush replaces the pending entry
		// rather than adding another.
		addActionHistory(ticket, hashKey, actionName, null, ticketDiscount);
	}

	public static void addSetGratuityActionHistory(Ticket ticket, Gratuity gratuity) {
		if (ticket == null) {
			return;
		}

		// Tickets without an id produce no gratuity event.
		if (ticket.getId() == null) {
			return;
		}

		String actionName = "Gratuity set";
		// The key is the fixed action name, so only the last gratuity set before a flush is kept.
		String hashKey = actionName;

		// A null gratuity is recorded as amount 0.0.
		addActionHistory(ticket, hashKey, actionName, String.format("Ticket id : %s, Gratuity amount : %s", ticket.getId(),
				(gratuity == null) ? 0.0 : gratuity.getAmount().doubleValue()), gratuity);
	}

	public static void addTableAddedActionHistory(Ticket ticket, List<ShopTable> tables) {
		if (ticket == null) {
			return;
		}

		if (ticket.getId() == null) {
			return;
		}
		if (tables == null) {
			return;
		}

		String actionName = "Table change";
		String hashKey = actionName;

		// Tables with ids 4 and 7 give "4, 7"; an empty list gives an empty string but still
		// queues the event.
		StringBuilder tableIds = new StringBuilder();
		for (Iterator<ShopTable> iterator = tables.iterator(); iterator.hasNext();) {
			ShopTable tableReference = iterator.next();
			tableIds.append(tableReference.getId());
			if (iterator.hasNext()) {
				tableIds.append(", ");
			}
		}

		addActionHistory(ticket, hashKey, actionName, String.format("Ticket id : %s, Tables : %s", ticket.getId(), tableIds.toString()), tables);
	}

	public static void addSalesAreaAddedActionHistory(Ticket ticket, SalesArea salesArea) {
		if (ticket == null) {
			return;
		}

		if (ticket.getId() == null) {
			return;
		}

		if (salesArea == null) {
			return;
		}

		String actionName = "Sales area change";
		// As with gratuity, the fixed key keeps only the latest sales area change before a flush.
		String hashKey = actionName;
		addActionHistory(ticket, hashKey, actionName, String.format("Ticket id : %s, Sales area : %s", ticket.getId(), salesArea.getName()), salesArea);
	}

	public static void addTicketItemDiscountRemovedActionHistory(Ticket ticket, TicketItemDiscount itemDiscount) {
		if (ticket == null) {
			return;
		}

		String hashKey = String.valueOf(itemDiscount.hashCode());
		Map<String, ActionHistory> events = ticket.getEvents();
		// a pending "added" event for the same discount cancels out with this removal
		if (events.containsKey(hashKey)) {
			events.remove(hashKey);
		}
		else {
			String actionName = "Item discount removed";
			addActionHistory(ticket, hashKey, actionName, null, itemDiscount);
		}
	}

	public static void addTicketItemDiscountAddedActionHistory(Ticket ticket, TicketItemDiscount itemDiscount) {
		if (ticket == null) {
			return;
		}

		String actionName = "Item discount added";
		String hashKey = String.valueOf(itemDiscount.hashCode());
		addActionHistory(ticket, hashKey, actionName, null, itemDiscount);
	}

	public static void addSplitTicketActionHistory(Ticket ticket, List<Ticket> splitTickets) {
		if (ticket == null) {
			return;
		}

		if (ticket.getId() == null) {
			return;
		}

		if (splitTickets == null) {
			return;
		}

		// An exception outside performSave, which catches its own errors, stops the loop, so later
		// split tickets get no event.
		try {
			String splitType = ticket.getProperty("SPLIT_TYPE");
			ActionHistoryDAO dao = getInstance();
			splitTickets.forEach((splitTicket) -> {
				Map<String, ActionHistory> events = splitTicket.getEvents();

				String actionName = "Split check";
				String hashKey = actionName;

				ActionHistory actionHistory = ActionHistory.create(splitTicket, actionName, String.format("Parent ticket id : %s, Ticket id : %s, Split type : %s", ticket.getId(), splitTicket.getId(), splitType));
				actionHistory.setObjectReference(splitTicket);

				events.put(hashKey, actionHistory);

				// Each split ticket is flushed right away; it is logged as a new check when its id
				// differs from the parent's (including a null id) and as an edit when it is the
				// parent itself.
				dao.performSave(splitTicket, !ticket.getId().equals(splitTicket.getId()));

			});

		} catch (Exception e) {
			PosLog.error(ActionHistory.class, e);
		}

	}

	public static void addItemVoidedActionHistory(Ticket ticket, TicketItem item, double voidQuantity) {
		if (ticket == null || ticket.getId() == null) {
			return;
		}

		if (item == null) {
			return;
		}
		String actionName = "Ticket item void";
		// Keyed by the item's hashCode, so voiding the same item twice before a flush keeps only
		// the latest quantity.
		String hashKey = String.valueOf(item.hashCode());
		addActionHistory(ticket, hashKey, actionName, String.format("Ticket id : %s, Item id : %s, Void quantity : %s", ticket.getId(), item.getId(), voidQuantity), item);
	}

	public static void addActionHistory(Ticket ticket, String hashKey, String description) {
		// The key doubles as the action name.
		addActionHistory(ticket, hashKey, hashKey, description);
	}

	public static void addActionHistory(Ticket ticket, String hashKey, String actionName, String description) {
		addActionHistory(ticket, hashKey, actionName, description, null);
	}

	/**
	 * Only queues in memory; put replaces any pending event with the same key, and nothing reaches
	 * the database until performSave.
	 */
	public static void addActionHistory(Ticket ticket, String hashKey, String actionName, String description, Object objectReference) {
		if (ticket == null) {
			return;
		}

		ActionHistory actionHistory = ActionHistory.create(ticket, actionName, description);
		actionHistory.setObjectReference(objectReference);

		Map<String, ActionHistory> events = ticket.getEvents();
		events.put(hashKey, actionHistory);
	}
}
