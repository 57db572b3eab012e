package com.telvelix.model.dao;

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
}
