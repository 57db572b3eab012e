/*
 * Access object for SalesArea rows: find re-reads an area by the id of the object passed, and a
 * batch save forwards to saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.SalesArea;

public class SalesAreaDAO extends _RootDAO {
	private static SalesAreaDAO instance;

	public static SalesAreaDAO getInstance() {
		if (instance == null)
			instance = new SalesAreaDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return SalesArea.class;
	}

	/**
	 * The sales area as stored now, in a new instance.
	 */
	public SalesArea find(SalesArea salesArea) {
		// Only the argument's id is used, so its unsaved changes play no part; a null argument
		// throws NullPointerException.
		return (SalesArea) get(getReferenceClass(), salesArea.getId());
	}

	public void saveOrUpdateSalesArea(List<SalesArea> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
