package com.telvelix.model.dao;

import com.telvelix.model.Ticket;

public class TicketDAO extends _RootDAO {
	private static TicketDAO instance;

	public static TicketDAO getInstance() {
		if (instance == null)
			instance = new TicketDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Ticket.class;
	}
}
