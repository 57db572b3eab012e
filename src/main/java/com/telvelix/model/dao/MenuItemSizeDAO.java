package com.telvelix.model.dao;

import com.telvelix.model.MenuItemSize;

public class MenuItemSizeDAO extends _RootDAO {
	private static MenuItemSizeDAO instance;

	public static MenuItemSizeDAO getInstance() {
		if (instance == null)
			instance = new MenuItemSizeDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return MenuItemSize.class;
	}
}
