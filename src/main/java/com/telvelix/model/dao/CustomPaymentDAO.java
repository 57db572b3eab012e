/*
 * Lazily created single DAO bound to CustomPayment, offering a batch save that forwards the list
 * and both flags to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.CustomPayment;

public class CustomPaymentDAO extends _RootDAO {
	private static CustomPaymentDAO instance;

	public static CustomPaymentDAO getInstance() {
		// The first call builds the DAO; every later call returns that same object.
		if (instance == null)
			instance = new CustomPaymentDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return CustomPayment.class;
	}

	public void saveOrUpdateCustomPaymentList(List<CustomPayment> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
