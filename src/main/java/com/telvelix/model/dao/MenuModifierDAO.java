package com.telvelix.model.dao;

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
}
