/*
 * Only binds MenuItemInventoryStatus as the reference class of a lazily created shared instance;
 * all operations come from _RootDAO.
 */
package com.telvelix.model.dao;

import com.telvelix.model.MenuItemInventoryStatus;

public class MenuItemInventoryStatusDAO extends _RootDAO {
	private static MenuItemInventoryStatusDAO instance;

	public static MenuItemInventoryStatusDAO getInstance() {
		if (instance == null)
			instance = new MenuItemInventoryStatusDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return MenuItemInventoryStatus.class;
	}
}
