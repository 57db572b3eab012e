package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.MenuCategory;

public class MenuCategoryDAO extends _RootDAO {
	private static MenuCategoryDAO instance;

	public static MenuCategoryDAO getInstance() {
		if (instance == null)
			instance = new MenuCategoryDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return MenuCategory.class;
	}

	/**
	 * Nothing is left to load: every relation is mapped eager, so the category given (null
	 * included) is the one to use.
	 */
	public MenuCategory initialize(MenuCategory menuCategory) {
		return menuCategory;
	}

	public void saveOrUpdateMenuCategorys(List<MenuCategory> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
