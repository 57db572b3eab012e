package com.telvelix.model.dao;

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
}
