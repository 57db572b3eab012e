/*
 * Lazily created shared access object for MenuGroup rows, with a batch save that hands its list
 * and both flags to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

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

	public void saveOrUpdateMenuGroups(List<MenuGroup> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
