/*
 * Typed access to MenuItemModifierPageItem: lookups by id with or without a caller's session, and
 * a save in the caller's session, each casting the inherited generic result.
 */
package com.telvelix.model.dao;

import org.hibernate.Session;

import com.telvelix.model.MenuItemModifierPageItem;

public class MenuItemModifierPageItemDAO extends _RootDAO {
	private static MenuItemModifierPageItemDAO instance;

	public static MenuItemModifierPageItemDAO getInstance() {
		if (instance == null)
			instance = new MenuItemModifierPageItemDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return MenuItemModifierPageItem.class;
	}

	public MenuItemModifierPageItem get(String id) {
		return (MenuItemModifierPageItem) get(getReferenceClass(), id);
	}

	public MenuItemModifierPageItem get(String id, Session s) {
		return (MenuItemModifierPageItem) get(getReferenceClass(), id, s);
	}

	/**
	 * The identifier is cast to String, so the entity's id type must be String; the session is
	 * neither committed nor closed here.
	 */
	public String save(MenuItemModifierPageItem menuItemModifierPageItem, Session s) {
		return (String) save((Object) menuItemModifierPageItem, s);
	}
}
