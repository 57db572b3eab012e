/*
 * Looks up ticket items by string id and inserts them inside a session whose transaction the
 * caller commits.
 */
package com.telvelix.model.dao;

import com.telvelix.model.TicketItem;

import org.hibernate.Session;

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

	public TicketItem get(String id) {
		return (TicketItem) get(getReferenceClass(), id);
	}

	/**
	 * Stamps the item's times before the insert and casts the generated id to String.
	 */
	public String save(TicketItem ticketItem, Session session) {
		return (String) save((Object) ticketItem, session);
	}
}
