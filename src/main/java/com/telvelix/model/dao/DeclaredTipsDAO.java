/*
 * Lazily built single DAO bound to DeclaredTips, whose one addition is a batch save handing the
 * list and flags to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.DeclaredTips;

public class DeclaredTipsDAO extends _RootDAO {
	private static DeclaredTipsDAO instance;

	public static DeclaredTipsDAO getInstance() {
		// The instance is created on the first call and reused afterwards.
		if (instance == null)
			instance = new DeclaredTipsDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return DeclaredTips.class;
	}

	public void saveOrUpdateDeclaredTipsList(List<DeclaredTips> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
