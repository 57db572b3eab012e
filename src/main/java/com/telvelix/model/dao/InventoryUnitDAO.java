package com.telvelix.model.dao;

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
}
