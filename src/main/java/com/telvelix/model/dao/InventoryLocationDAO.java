/*
 * Lazily built single DAO bound to InventoryLocation, adding a batch save that forwards the list
 * and both flags to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.InventoryLocation;

public class InventoryLocationDAO extends _RootDAO {
	private static InventoryLocationDAO instance;

	public static InventoryLocationDAO getInstance() {
		// The first call creates the DAO; every later call returns it.
		if (instance == null)
			instance = new InventoryLocationDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return InventoryLocation.class;
	}

	public void saveOrUpdateInventoryLocation(List<InventoryLocation> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
