/*
 * DAO bound to ComboGroup whose get and save take the caller's Session, so both run inside
 * whatever transaction that caller has open.
 */
package com.telvelix.model.dao;

import org.hibernate.Session;

import com.telvelix.model.ComboGroup;

public class ComboGroupDAO extends _RootDAO {
	private static ComboGroupDAO instance;

	public static ComboGroupDAO getInstance() {
		if (instance == null)
			instance = new ComboGroupDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return ComboGroup.class;
	}

	public ComboGroup get(String id, Session s) {
		return (ComboGroup) get(getReferenceClass(), id, s);
	}

	public String save(ComboGroup comboGroup, Session s) {
		// The cast to Object selects the inherited save(Object, Session). Without it the call
		// would resolve to this same overload and recurse.
		return (String) save((Object) comboGroup, s);
	}
}
