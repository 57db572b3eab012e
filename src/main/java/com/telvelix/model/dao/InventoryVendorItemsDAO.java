/*
 * Access to InventoryVendorItems rows: one lazily created instance, InventoryVendorItems as the
 * reference class, and a batch save.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.InventoryVendorItems;

public class InventoryVendorItemsDAO extends _RootDAO {
	private static InventoryVendorItemsDAO instance;

	public static InventoryVendorItemsDAO getInstance() {
		if (instance == null)
			instance = new InventoryVendorItemsDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return InventoryVendorItems.class;
	}

	/**
	 * Nothing is filtered or checked here, so an empty or null list is whatever the inherited
	 * saveOrUpdateList makes of it.
	 */
	public void saveOrUpdateInventoryVendorItems(List<InventoryVendorItems> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
