/*
 * Lazily created shared access object for MenuItemSize rows; its one own method forwards a list
 * and two flags to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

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

	public void saveOrUpdateMenuItemSize(List<MenuItemSize> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
