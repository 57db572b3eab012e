package com.telvelix.model.dao;

import com.telvelix.model.InventoryTransaction;

public class InventoryTransactionDAO extends _RootDAO {
	private static InventoryTransactionDAO instance;

	public static InventoryTransactionDAO getInstance() {
		if (instance == null)
			instance = new InventoryTransactionDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return InventoryTransaction.class;
	}
}
