/*
 * Gives access to stored InventoryUnit rows: getInstance lazily builds one shared object,
 * getReferenceClass names the entity class for the inherited operations, and the list save
 * forwards to saveOrUpdateList unchanged.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.InventoryUnit;

public class InventoryUnitDAO extends _RootDAO {
	private static InventoryUnitDAO instance;

	public static InventoryUnitDAO getInstance() {
		if (instance == null)
			instance = new InventoryUnitDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return InventoryUnit.class;
	}

	public void saveOrUpdateInventoryUnits(List<InventoryUnit> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
