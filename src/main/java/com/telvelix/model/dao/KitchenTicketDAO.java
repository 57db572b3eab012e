/*
 * Typed wrappers over the inherited generic operations for KitchenTicket: a lookup by id that
 * takes no session, and save and saveOrUpdate that run in a session the caller supplies.
 */
package com.telvelix.model.dao;

import com.telvelix.model.KitchenTicket;

import org.hibernate.Session;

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

	public KitchenTicket get(String id) {
		return (KitchenTicket) get(getReferenceClass(), id);
	}

	/**
	 * The cast assumes the generated identifier is a String; nothing here commits or closes the
	 * session, which stays with the caller.
	 */
	public String save(KitchenTicket kitchenTicket, Session session) {
		return (String) save((Object) kitchenTicket, session);
	}

	public void saveOrUpdate(KitchenTicket kitchenTicket, Session session) {
		saveOrUpdate((Object) kitchenTicket, session);
	}
}
