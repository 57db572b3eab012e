/*
 * Single DAO bound to GratuityPaymentHistory, created lazily, whose only addition is a batch save
 * forwarding the list and both flags to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.GratuityPaymentHistory;

public class GratuityPaymentHistoryDAO extends _RootDAO {
	private static GratuityPaymentHistoryDAO instance;

	public static GratuityPaymentHistoryDAO getInstance() {
		// The first call builds the instance; every later call returns it.
		if (instance == null)
			instance = new GratuityPaymentHistoryDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return GratuityPaymentHistory.class;
	}

	public void saveOrUpdateGratuityPaymentHistoryList(List<GratuityPaymentHistory> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
