package com.telvelix.model.dao;

import org.hibernate.Session;

import com.telvelix.model.MenuItem;

public class MenuItemDAO extends _RootDAO {
	private static MenuItemDAO instance;

	public static MenuItemDAO getInstance() {
		if (instance == null)
			instance = new MenuItemDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return MenuItem.class;
	}

	public MenuItem get(String id) {
		return (MenuItem) get(getReferenceClass(), id);
	}

	public String save(MenuItem menuItem, Session s) {
		return (String) save((Object) menuItem, s);
	}

	public void saveOrUpdate(MenuItem menuItem, Session s) {
		saveOrUpdate((Object) menuItem, s);
	}

	/**
	 * Nothing is left to load: every relation is mapped eager, so a menu item read from the database
	 * is complete already. Null is accepted.
	 */
	public void initialize(MenuItem menuItem) {
	}
}
