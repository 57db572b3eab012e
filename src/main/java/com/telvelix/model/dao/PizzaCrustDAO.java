/*
 * Lazily created shared access object for PizzaCrust rows, with a batch save that forwards the
 * list and both flags to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.PizzaCrust;

public class PizzaCrustDAO extends _RootDAO {
	private static PizzaCrustDAO instance;

	public static PizzaCrustDAO getInstance() {
		if (instance == null)
			instance = new PizzaCrustDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return PizzaCrust.class;
	}

	public void saveOrUpdatePizzaCrustList(List<PizzaCrust> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
