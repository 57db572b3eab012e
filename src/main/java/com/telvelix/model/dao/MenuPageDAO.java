package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.MenuPage;

public class MenuPageDAO extends _RootDAO {
	private static MenuPageDAO instance;

	public static MenuPageDAO getInstance() {
		if (instance == null)
			instance = new MenuPageDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return MenuPage.class;
	}

	/**
	 * Nothing is left to load: every relation is mapped eager, so a page read from the database
	 * is complete already. Null is accepted.
	 */
	public void initialize(MenuPage menuPage) {
	}

	public void saveOrUpdateMenuPageList(List<MenuPage> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
