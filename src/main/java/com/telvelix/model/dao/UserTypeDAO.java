/*
 * Merges downloaded user type lists in one transaction through the root DAO, which skips any row
 * not newer than the stored one.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.UserType;

public class UserTypeDAO extends _RootDAO {
	private static UserTypeDAO instance;

	public static UserTypeDAO getInstance() {
		if (instance == null)
			instance = new UserTypeDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return UserType.class;
	}

	public void saveOrUpdateUserTypes(List<UserType> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
