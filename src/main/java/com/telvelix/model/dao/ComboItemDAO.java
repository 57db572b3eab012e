/*
 * DAO bound to ComboItem whose get and save use the caller's Session, so they take part in that
 * caller's transaction.
 */
package com.telvelix.model.dao;

import org.hibernate.Session;

import com.telvelix.model.ComboItem;

public class ComboItemDAO extends _RootDAO {
	private static ComboItemDAO instance;

	public static ComboItemDAO getInstance() {
		if (instance == null)
			instance = new ComboItemDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return ComboItem.class;
	}

	public ComboItem get(String id, Session s) {
		return (ComboItem) get(getReferenceClass(), id, s);
	}

	public String save(ComboItem comboItem, Session s) {
		// Casting to Object reaches the inherited save rather than this overload, which would
		// otherwise call itself.
		return (String) save((Object) comboItem, s);
	}
}
