package com.telvelix.model.dao;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

import com.pelbeno.rest.service.server.BaseDataServiceDao;
import com.telvelix.model.MenuItemModifierPage;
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

	/**
	 * Saves the spec with its pages and their items in one transaction; the stored pages of the spec
	 * that are no longer among its pages are deleted with their items.
	 */
	public void saveModifierPages(MenuItemModifierSpec spec) {
		List<String> pageIds = new ArrayList<>();
		for (MenuItemModifierPage page : spec.getModifierPages()) {
			pageIds.add(page.getId());
		}
		try (Session session = createNewSession()) {
			Transaction tx = session.beginTransaction();
			try {
				List<MenuItemModifierPage> stored = session.createCriteria(MenuItemModifierPage.class).add(Restrictions.eq(MenuItemModifierPage.PROP_MODIFIER_SPEC_ID, spec.getId())).list();
				// the pages kept are saved from the spec's own objects, so the loaded copies go, and with
				// them the spec loaded with the pages, which would save a deleted page again
				session.clear();
				for (MenuItemModifierPage page : stored) {
					if (!pageIds.contains(page.getId())) {
						session.delete(page);
					}
				}
				session.flush();
				saveOrUpdate(spec, session);
				// an item placed before its page had an id gets the page's id now
				for (MenuItemModifierPage page : spec.getModifierPages()) {
					if (page.getPageItems() != null) {
						page.getPageItems().forEach(item -> item.setParentPage(page));
					}
				}
				tx.commit();
			} catch (RuntimeException e) {
				tx.rollback();
				throw e;
			}
		}
	}

	/**
	 * Merges downloaded specs in one transaction; each spec, its pages and their items take their stored
	 * versions (BaseDataServiceDao.saveOrSetVersionMenuItemModifierSpecs), as a spec does when it comes with its menu item.
	 */
	public void saveOrUpdateMenuItemModifierSpecList(List<MenuItemModifierSpec> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		inTransaction(session -> {
			for (MenuItemModifierSpec spec : items) {
				BaseDataServiceDao.get().saveOrSetVersionMenuItemModifierSpecs(session, updateLastUpdateTime, updateSyncTime, null, spec);
				saveOrUpdate(spec, session);
			}
			return null;
		});
	}
}
