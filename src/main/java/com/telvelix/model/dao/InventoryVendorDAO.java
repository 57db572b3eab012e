/*
 * Access to stored InventoryVendor rows through one lazily created shared instance, whose
 * getReferenceClass steers every inherited operation.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.InventoryVendor;

public class InventoryVendorDAO extends _RootDAO {
	private static InventoryVendorDAO instance;

	public static InventoryVendorDAO getInstance() {
		if (instance == null)
			instance = new InventoryVendorDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return InventoryVendor.class;
	}

	/**
	 * Forwards the whole list and both flags unchanged.
	 */
	public void saveOrUpdateInventoryVendors(List<InventoryVendor> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
