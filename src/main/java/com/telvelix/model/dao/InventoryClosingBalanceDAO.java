package com.telvelix.model.dao;

import com.telvelix.model.InventoryClosingBalance;

public class InventoryClosingBalanceDAO extends _RootDAO {
	private static InventoryClosingBalanceDAO instance;

	public static InventoryClosingBalanceDAO getInstance() {
		if (instance == null)
			instance = new InventoryClosingBalanceDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return InventoryClosingBalance.class;
	}
}
