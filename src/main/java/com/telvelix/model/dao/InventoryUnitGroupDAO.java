package com.telvelix.model.dao;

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
}
