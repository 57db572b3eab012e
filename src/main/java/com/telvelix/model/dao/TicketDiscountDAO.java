/*
 * Ticket discounts use only the root DAO's generic reads, saves and deletes, through one lazily
 * created instance.
 */
package com.telvelix.model.dao;

import com.telvelix.model.TicketDiscount;

public class TicketDiscountDAO extends _RootDAO {
	private static TicketDiscountDAO instance;

	public static TicketDiscountDAO getInstance() {
		if (instance == null)
			instance = new TicketDiscountDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return TicketDiscount.class;
	}
}
