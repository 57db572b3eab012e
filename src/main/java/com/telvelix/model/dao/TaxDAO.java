package com.telvelix.model.dao;

import com.telvelix.model.Tax;

public class TaxDAO extends _RootDAO {
	private static TaxDAO instance;

	public static TaxDAO getInstance() {
		if (instance == null)
			instance = new TaxDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Tax.class;
	}

	public Tax get(String id) {
		return (Tax) get(getReferenceClass(), id);
	}
}
