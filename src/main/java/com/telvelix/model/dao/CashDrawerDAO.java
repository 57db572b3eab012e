package com.telvelix.model.dao;

import com.telvelix.model.CashDrawer;

public class CashDrawerDAO extends _RootDAO {
	private static CashDrawerDAO instance;

	public static CashDrawerDAO getInstance() {
		if (instance == null)
			instance = new CashDrawerDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return CashDrawer.class;
	}
}
