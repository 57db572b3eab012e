/*
 * Gives store session control rows one lazily created DAO instance. Its save method passes a
 * downloaded list to the root DAO's merge, which skips rows not newer than those stored.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.StoreSessionControl;

public class StoreSessionControlDAO extends _RootDAO {
	private static StoreSessionControlDAO instance;

	public static StoreSessionControlDAO getInstance() {
		if (instance == null)
			instance = new StoreSessionControlDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return StoreSessionControl.class;
	}

	public void saveOrUpdateStoreSessionControl(List<StoreSessionControl> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
