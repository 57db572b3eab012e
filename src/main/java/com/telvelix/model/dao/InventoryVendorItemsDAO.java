package com.telvelix.model.dao;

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
}
