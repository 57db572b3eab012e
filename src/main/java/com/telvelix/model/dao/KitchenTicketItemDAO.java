/*
 * Shared access object for KitchenTicketItem that adds only a save within a caller's session.
 */
package com.telvelix.model.dao;

import com.telvelix.model.KitchenTicketItem;

import org.hibernate.Session;

public class KitchenTicketItemDAO extends _RootDAO {
	private static KitchenTicketItemDAO instance;

	public static KitchenTicketItemDAO getInstance() {
		if (instance == null)
			instance = new KitchenTicketItemDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return KitchenTicketItem.class;
	}

	/**
	 * Returns the new identifier cast to String; the session is neither committed nor closed here.
	 */
	public String save(KitchenTicketItem kitchenTicketItem, Session session) {
		return (String) save((Object) kitchenTicketItem, session);
	}
}
