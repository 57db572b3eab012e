/*
 * Lazily created shared access object for PackagingUnit rows, with a batch save that forwards the
 * list and both flags to saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.PackagingUnit;

public class PackagingUnitDAO extends _RootDAO {
	private static PackagingUnitDAO instance;

	public static PackagingUnitDAO getInstance() {
		if (instance == null)
			instance = new PackagingUnitDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return PackagingUnit.class;
	}

	public void saveOrUpdatePackagingUnits(List<PackagingUnit> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
