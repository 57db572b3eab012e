package com.telvelix.model.dao;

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
}
