/*
 * Binds MenuPageItem as the reference class of a lazily created shared instance; everything else
 * is inherited.
 */
package com.telvelix.model.dao;

import com.telvelix.model.MenuPageItem;

public class MenuPageItemDAO extends _RootDAO {
	private static MenuPageItemDAO instance;

	public static MenuPageItemDAO getInstance() {
		if (instance == null)
			instance = new MenuPageItemDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return MenuPageItem.class;
	}
}
