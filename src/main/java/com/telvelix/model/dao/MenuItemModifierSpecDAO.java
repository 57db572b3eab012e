package com.telvelix.model.dao;

import java.util.List;

import org.hibernate.Session;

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

	public MenuItemModifierSpec get(String id) {
		return (MenuItemModifierSpec) get(getReferenceClass(), id);
	}

	public MenuItemModifierSpec get(String id, Session s) {
		return (MenuItemModifierSpec) get(getReferenceClass(), id, s);
	}

	public String save(MenuItemModifierSpec menuItemModifierSpec, Session s) {
		return (String) save((Object) menuItemModifierSpec, s);
	}

	/**
	 * Nothing is left to load: every relation is mapped eager, so a spec read from the database
	 * is complete already. Null is accepted.
	 */
	public void initialize(MenuItemModifierSpec menuItemModifierSpec) {
	}

	public void saveOrUpdateMenuItemModifierSpecList(List<MenuItemModifierSpec> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
