/*
 * Reads ticket item modifiers by string id and inserts them within a session that the caller owns
 * and commits.
 */
package com.telvelix.model.dao;

import com.telvelix.model.TicketItemModifier;

import org.hibernate.Session;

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

	public TicketItemModifier get(String id) {
		return (TicketItemModifier) get(getReferenceClass(), id);
	}

	/**
	 * Times are stamped first when the modifier is a TimedModel; the generated id is cast to
	 * String, so an id of another type fails with ClassCastException.
	 */
	public String save(TicketItemModifier ticketItemModifier, Session session) {
		return (String) save((Object) ticketItemModifier, session);
	}
}
