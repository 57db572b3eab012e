package com.telvelix.model.dao;

import com.telvelix.model.MenuItemModifierSpec;

public class MenuItemModifierSpecDAO extends _RootDAO {
	private static MenuItemModifierSpecDAO instance;

	public static MenuItemModifierSpecDAO getInstance() {
		if (instance == null)
			instance = new MenuItemModifierSpecDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return MenuItemModifierSpec.class;
	}
}
