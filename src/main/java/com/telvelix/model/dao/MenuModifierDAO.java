package com.telvelix.model.dao;

import org.hibernate.Session;

import com.telvelix.model.MenuModifier;

public class MenuModifierDAO extends _RootDAO {
	private static MenuModifierDAO instance;

	public static MenuModifierDAO getInstance() {
		if (instance == null)
			instance = new MenuModifierDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return MenuModifier.class;
	}

	public String save(MenuModifier menuModifier, Session s) {
		return (String) save((Object) menuModifier, s);
	}

	public void saveOrUpdate(MenuModifier menuModifier, Session s) {
		saveOrUpdate((Object) menuModifier, s);
	}

	/**
	 * Nothing is left to load: every relation is mapped eager, so a modifier read from the database
	 * is complete already. Null is accepted.
	 */
	public void initialize(MenuModifier menuModifier) {
	}

	/**
	 * The stored modifier with its pizza prices, multiplier prices and groups (all eager), or null.
	 */
	public MenuModifier loadFullModifier(String id) {
		return (MenuModifier) get(getReferenceClass(), id);
	}
}
