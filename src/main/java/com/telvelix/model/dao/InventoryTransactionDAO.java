/*
 * DAO bound to InventoryTransaction offering get and save inside the caller's Session, a query for
 * a ticket's unsynced transactions, and a stock adjustment. The adjustment adds a transaction's
 * quantity to the stock row of its menu item, creating that row if needed. The adjustment neither
 * flushes nor commits, so the change lands only with the caller's transaction, and a rollback
 * there undoes it.
 */
package com.telvelix.model.dao;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

import com.telvelix.model.InventoryStock;
import com.telvelix.model.InventoryTransaction;
import com.telvelix.model.MenuItem;

public class InventoryTransactionDAO extends _RootDAO {
	private static InventoryTransactionDAO instance;

	public static InventoryTransactionDAO getInstance() {
		if (instance == null)
			instance = new InventoryTransactionDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return InventoryTransaction.class;
	}

	public InventoryTransaction get(String id, Session s) {
		return (InventoryTransaction) get(getReferenceClass(), id, s);
	}

	public String save(InventoryTransaction transaction, Session s) {
		return (String) save((Object) transaction, s);
	}

	/**
	 * The transactions of a ticket that the cloud does not have: never synced, or updated since.
	 */
	public List<InventoryTransaction> findUnsyncedByTicketId(String ticketId) {
		try (Session session = createNewSession()) {
			// Filters by ticket id and by sync state in one query. A transaction whose update time
			// equals its sync time counts as synced and is left out.
			return session.createCriteria(getReferenceClass()).add(Restrictions.eq(InventoryTransaction.PROP_TICKET_ID, ticketId))
					.add(Restrictions.or(Restrictions.isNull(InventoryTransaction.PROP_LAST_SYNC_TIME),
							Restrictions.gtProperty(InventoryTransaction.PROP_LAST_UPDATE_TIME, InventoryTransaction.PROP_LAST_SYNC_TIME)))
					.list();
		}
	}

	/**
	 * Adds the quantity of the transaction (negative when stock goes out) to the stock of its menu
	 * item, in the caller's session.
	 */
	public void adjustInventoryStock(InventoryTransaction transaction, Session session) {
		MenuItem menuItem = transaction.getMenuItem();
		// A transaction without a menu item or without a quantity leaves every stock row
		// untouched.
		if (menuItem == null || transaction.getQuantity() == null)
			return;
		// uniqueResult throws if more than one stock row has this menu item id, so each menu item
		// is expected to have at most one row.
		InventoryStock stock = (InventoryStock) session.createCriteria(InventoryStock.class)
				.add(Restrictions.eq(InventoryStock.PROP_MENU_ITEM_ID, menuItem.getId())).uniqueResult();
		// The first transaction for a menu item creates its stock row starting from zero.
		if (stock == null) {
			stock = new InventoryStock();
			stock.setMenuItemId(menuItem.getId());
			stock.setQuantityInHand(0.0);
		}
		// Adds the signed quantity. For example, 10 in hand plus a quantity of -3 leaves 7, and a
		// new row receiving 5 ends at 5.
		stock.setQuantityInHand(stock.getQuantityInHand() + transaction.getQuantity());
		// Inserts the new row or updates the loaded one within the caller's session; it is written
		// out at that session's flush.
		session.saveOrUpdate(stock);
	}
}
