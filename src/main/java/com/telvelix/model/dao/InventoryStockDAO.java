/*
 * Single DAO bound to InventoryStock, built on first request, with one batch save passed straight
 * through to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.InventoryStock;

public class InventoryStockDAO extends _RootDAO {
	private static InventoryStockDAO instance;

	public static InventoryStockDAO getInstance() {
		// Created once and reused afterwards.
		if (instance == null)
			instance = new InventoryStockDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return InventoryStock.class;
	}

	public void saveOrUpdateInventoryStock(List<InventoryStock> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
