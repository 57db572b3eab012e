package com.telvelix.model.dao;

import java.util.List;

import org.hibernate.Session;

import com.pelbeno.rest.service.server.BaseDataServiceDao;
import com.telvelix.model.MenuItemModifierPage;

public class MenuItemModifierPageDAO extends _RootDAO {
	private static MenuItemModifierPageDAO instance;

	public static MenuItemModifierPageDAO getInstance() {
		if (instance == null)
			instance = new MenuItemModifierPageDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return MenuItemModifierPage.class;
	}

	public MenuItemModifierPage get(String id) {
		return (MenuItemModifierPage) get(getReferenceClass(), id);
	}

	public MenuItemModifierPage get(String id, Session s) {
		return (MenuItemModifierPage) get(getReferenceClass(), id, s);
	}

	public String save(MenuItemModifierPage menuItemModifierPage, Session s) {
		return (String) save((Object) menuItemModifierPage, s);
	}

	/**
	 * Nothing is left to load: every relation is mapped eager, so a page read from the database
	 * is complete already. Null is accepted.
	 */
	public void initializeItems(MenuItemModifierPage menuItemModifierPage) {
	}

	/**
	 * Merges downloaded pages in one transaction; each page and its items take their stored versions
	 * (BaseDataServiceDao.saveOrSetVersionMenuItemModiPage), as a page does when it comes with its menu item.
	 */
	public void saveOrUpdateMenuItemModifierPageList(List<MenuItemModifierPage> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		inTransaction(session -> {
			for (MenuItemModifierPage page : items) {
				page.setUpdateLastUpdateTime(updateLastUpdateTime);
				page.setUpdateSyncTime(updateSyncTime);
				BaseDataServiceDao.get().saveOrSetVersionMenuItemModiPage(session, page);
				saveOrUpdate(page, session);
			}
			return null;
		});
	}
}
