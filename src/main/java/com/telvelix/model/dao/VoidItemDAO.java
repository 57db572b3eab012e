package com.telvelix.model.dao;

import com.telvelix.model.VoidItem;

import org.hibernate.Session;

public class VoidItemDAO extends _RootDAO {
	private static VoidItemDAO instance;

	public static VoidItemDAO getInstance() {
		if (instance == null)
			instance = new VoidItemDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return VoidItem.class;
	}

	public VoidItem get(String id) {
		return (VoidItem) get(getReferenceClass(), id);
	}

	/**
	 * Uses the caller's session. The id is cast to String.
	 */
	public String save(VoidItem voidItem, Session session) {
		return (String) save((Object) voidItem, session);
	}

	/**
	 * Uses the caller's session. Times are stamped before the update.
	 */
	public void update(VoidItem voidItem, Session session) {
		update((Object) voidItem, session);
	}

	/**
	 * A void item carries neither the ticket item it voids nor whether that went to the kitchen, so
	 * there is no kitchen void ticket to send.
	 */
	public void saveAndSentToKitchenIfNeeded(VoidItem voidItem, Session session) {
	}
}
