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
}
