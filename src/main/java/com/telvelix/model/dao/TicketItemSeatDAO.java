/*
 * Ticket item seats use only the root DAO's generic operations; TicketDAO writes seats through the
 * session before each ticket save.
 */
package com.telvelix.model.dao;

import com.telvelix.model.TicketItemSeat;

public class TicketItemSeatDAO extends _RootDAO {
	private static TicketItemSeatDAO instance;

	public static TicketItemSeatDAO getInstance() {
		if (instance == null)
			instance = new TicketItemSeatDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return TicketItemSeat.class;
	}
}
