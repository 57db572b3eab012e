/*
 * Single lazily built DAO bound to CashBreakdown through getReferenceClass, offering one batch
 * save that hands the list and both flags to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.CashBreakdown;

public class CashBreakdownDAO extends _RootDAO {
	private static CashBreakdownDAO instance;

	public static CashBreakdownDAO getInstance() {
		// The instance is made on the first call and the same one is returned afterwards.
		if (instance == null)
			instance = new CashBreakdownDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return CashBreakdown.class;
	}

	public void saveOrUpdateCashBreakdown(List<CashBreakdown> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
