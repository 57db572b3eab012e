/*
 * Single DAO bound to InventoryClosingBalance, created on first use, whose one addition is a batch
 * save delegating the list and both flags to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.InventoryClosingBalance;

public class InventoryClosingBalanceDAO extends _RootDAO {
	private static InventoryClosingBalanceDAO instance;

	public static InventoryClosingBalanceDAO getInstance() {
		// The instance is built on the first call only.
		if (instance == null)
			instance = new InventoryClosingBalanceDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return InventoryClosingBalance.class;
	}

	public void saveOrUpdateInventoryClosingBalances(List<InventoryClosingBalance> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
