package com.telvelix.model.dao;

import com.telvelix.model.MenuPage;

public class MenuPageDAO extends _RootDAO {
	private static MenuPageDAO instance;

	public static MenuPageDAO getInstance() {
		if (instance == null)
			instance = new MenuPageDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return MenuPage.class;
	}

	/**
	 * Nothing is left to load: every relation is mapped eager, so a page read from the database
	 * is complete already. Null is accepted.
	 */
	public void initialize(MenuPage menuPage) {
	}
}
