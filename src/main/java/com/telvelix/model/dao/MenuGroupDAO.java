package com.telvelix.model.dao;

import com.telvelix.model.MenuGroup;

public class MenuGroupDAO extends _RootDAO {
	private static MenuGroupDAO instance;

	public static MenuGroupDAO getInstance() {
		if (instance == null)
			instance = new MenuGroupDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return MenuGroup.class;
	}
}
