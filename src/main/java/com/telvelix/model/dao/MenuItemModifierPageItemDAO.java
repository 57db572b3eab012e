package com.telvelix.model.dao;

import com.telvelix.model.MenuItemModifierPageItem;

public class MenuItemModifierPageItemDAO extends _RootDAO {
	private static MenuItemModifierPageItemDAO instance;

	public static MenuItemModifierPageItemDAO getInstance() {
		if (instance == null)
			instance = new MenuItemModifierPageItemDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return MenuItemModifierPageItem.class;
	}
}
