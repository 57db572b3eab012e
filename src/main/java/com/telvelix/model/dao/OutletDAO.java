package com.telvelix.model.dao;

import com.telvelix.model.Outlet;

public class OutletDAO extends _RootDAO {
	private static OutletDAO instance;

	public static OutletDAO getInstance() {
		if (instance == null)
			instance = new OutletDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Outlet.class;
	}
}
