package com.telvelix.model.dao;

import com.telvelix.model.KitchenTicket;

public class KitchenTicketDAO extends _RootDAO {
	private static KitchenTicketDAO instance;

	public static KitchenTicketDAO getInstance() {
		if (instance == null)
			instance = new KitchenTicketDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return KitchenTicket.class;
	}
}
