/*
 * Lazily created shared access object for ShopTable rows, with saveOrUpdateShoptables passing its
 * list and both flags to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.ShopTable;

public class ShopTableDAO extends _RootDAO {
	private static ShopTableDAO instance;

	public static ShopTableDAO getInstance() {
		if (instance == null)
			instance = new ShopTableDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return ShopTable.class;
	}

	public void saveOrUpdateShoptables(List<ShopTable> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
