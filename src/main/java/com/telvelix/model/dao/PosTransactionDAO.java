package com.telvelix.model.dao;

import com.telvelix.model.PosTransaction;

public class PosTransactionDAO extends _RootDAO {
	private static PosTransactionDAO instance;

	public static PosTransactionDAO getInstance() {
		if (instance == null)
			instance = new PosTransactionDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return PosTransaction.class;
	}
}
