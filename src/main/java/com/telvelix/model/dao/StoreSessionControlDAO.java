package com.telvelix.model.dao;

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
}
