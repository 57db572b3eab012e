/*
 * User permissions get only the generic reads, saves and deletes of the root DAO, through one
 * lazily created instance.
 */
package com.telvelix.model.dao;

import com.telvelix.model.UserPermission;

public class UserPermissionDAO extends _RootDAO {
	private static UserPermissionDAO instance;

	public static UserPermissionDAO getInstance() {
		if (instance == null)
			instance = new UserPermissionDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return UserPermission.class;
	}
}
