/*
 * Looks up taxes by string id and merges downloaded tax lists through the root DAO, all through
 * one lazily created instance.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.Tax;

public class TaxDAO extends _RootDAO {
	private static TaxDAO instance;

	public static TaxDAO getInstance() {
		if (instance == null)
			instance = new TaxDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Tax.class;
	}

	/**
	 * Opens and closes its own session, and returns null when no tax has this id.
	 */
	public Tax get(String id) {
		return (Tax) get(getReferenceClass(), id);
	}

	public void saveOrUpdateTaxs(List<Tax> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
