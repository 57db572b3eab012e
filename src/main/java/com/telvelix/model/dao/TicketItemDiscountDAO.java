/*
 * Ticket item discounts get only the root DAO's generic reads, saves and deletes, through one
 * lazily created instance.
 */
package com.telvelix.model.dao;

import com.telvelix.model.TicketItemDiscount;

public class TicketItemDiscountDAO extends _RootDAO {
	private static TicketItemDiscountDAO instance;

	public static TicketItemDiscountDAO getInstance() {
		if (instance == null)
			instance = new TicketItemDiscountDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return TicketItemDiscount.class;
	}
}
