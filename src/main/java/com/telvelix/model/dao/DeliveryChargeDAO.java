/*
 * Single DAO bound to DeliveryCharge, created on first use, offering a batch save that passes
 * straight to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.DeliveryCharge;

public class DeliveryChargeDAO extends _RootDAO {
	private static DeliveryChargeDAO instance;

	public static DeliveryChargeDAO getInstance() {
		// Builds the DAO once; later calls get the same one.
		if (instance == null)
			instance = new DeliveryChargeDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return DeliveryCharge.class;
	}

	public void saveOrUpdateDeliveryChargeList(List<DeliveryCharge> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
