package com.telvelix.model.dao;

import com.telvelix.model.InventoryStockUnit;

public class InventoryStockUnitDAO extends _RootDAO {
	private static InventoryStockUnitDAO instance;

	public static InventoryStockUnitDAO getInstance() {
		if (instance == null)
			instance = new InventoryStockUnitDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return InventoryStockUnit.class;
	}
}
