package com.telvelix.model.dao;

import com.telvelix.model.TicketItem;

public class TicketItemDAO extends _RootDAO {
	private static TicketItemDAO instance;

	public static TicketItemDAO getInstance() {
		if (instance == null)
			instance = new TicketItemDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return TicketItem.class;
	}
}
