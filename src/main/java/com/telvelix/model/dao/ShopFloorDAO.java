/*
 * Access object for ShopFloor rows: initializeTables does no work, and the batch save forwards its
 * list and both flags to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.ShopFloor;

public class ShopFloorDAO extends _RootDAO {
	private static ShopFloorDAO instance;

	public static ShopFloorDAO getInstance() {
		if (instance == null)
			instance = new ShopFloorDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return ShopFloor.class;
	}

	/**
	 * The tables are mapped eager, so a loaded floor has them already.
	 */
	public void initializeTables(ShopFloor shopFloor) {
	}

	public void saveOrUpdateShopFloors(List<ShopFloor> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
