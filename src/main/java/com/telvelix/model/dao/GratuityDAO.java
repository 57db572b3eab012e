/*
 * DAO bound to Gratuity offering lookup by id without a session and a save within the caller's
 * session.
 */
package com.telvelix.model.dao;

import com.telvelix.model.Gratuity;

import org.hibernate.Session;

public class GratuityDAO extends _RootDAO {
	private static GratuityDAO instance;

	public static GratuityDAO getInstance() {
		if (instance == null)
			instance = new GratuityDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Gratuity.class;
	}

	public Gratuity get(String id) {
		// Uses the inherited get that takes no session.
		return (Gratuity) get(getReferenceClass(), id);
	}

	public String save(Gratuity gratuity, Session session) {
		// The cast to Object selects the inherited save; without it this overload would call
		// itself.
		return (String) save((Object) gratuity, session);
	}
}
