package com.telvelix.model.dao;

import com.telvelix.model.StoreSession;

public class StoreSessionDAO extends _RootDAO {
	private static StoreSessionDAO instance;

	public static StoreSessionDAO getInstance() {
		if (instance == null)
			instance = new StoreSessionDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return StoreSession.class;
	}
}
