/*
 * Lazily created shared access object for Multiplier rows, whose list save passes items and both
 * flags straight to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.Multiplier;

public class MultiplierDAO extends _RootDAO {
	private static MultiplierDAO instance;

	public static MultiplierDAO getInstance() {
		if (instance == null)
			instance = new MultiplierDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Multiplier.class;
	}

	public void saveOrUpdateMultiplierList(List<Multiplier> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
