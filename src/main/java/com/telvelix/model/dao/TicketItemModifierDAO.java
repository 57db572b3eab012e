package com.telvelix.model.dao;

import com.telvelix.model.TicketItemModifier;

public class TicketItemModifierDAO extends _RootDAO {
	private static TicketItemModifierDAO instance;

	public static TicketItemModifierDAO getInstance() {
		if (instance == null)
			instance = new TicketItemModifierDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return TicketItemModifier.class;
	}
}
