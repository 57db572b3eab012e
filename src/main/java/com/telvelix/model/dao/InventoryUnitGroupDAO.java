/*
 * Same pattern for InventoryUnitGroup: a lazily created shared instance whose reference class
 * steers the inherited operations.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.InventoryUnitGroup;

public class InventoryUnitGroupDAO extends _RootDAO {
	private static InventoryUnitGroupDAO instance;

	public static InventoryUnitGroupDAO getInstance() {
		if (instance == null)
			instance = new InventoryUnitGroupDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return InventoryUnitGroup.class;
	}

	/**
	 * Both flags go to the inherited saveOrUpdateList as given, and its exceptions reach the
	 * caller.
	 */
	public void saveOrUpdateInventoryUnitGroups(List<InventoryUnitGroup> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
