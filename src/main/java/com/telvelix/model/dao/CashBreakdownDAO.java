package com.telvelix.model.dao;

import com.telvelix.model.CashBreakdown;

public class CashBreakdownDAO extends _RootDAO {
	private static CashBreakdownDAO instance;

	public static CashBreakdownDAO getInstance() {
		if (instance == null)
			instance = new CashBreakdownDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return CashBreakdown.class;
	}
}
