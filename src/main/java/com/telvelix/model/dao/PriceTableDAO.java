/*
 * Shared access object for PriceTable rows with a typed lookup by id that casts the inherited
 * generic get result.
 */
package com.telvelix.model.dao;

import com.telvelix.model.PriceTable;

public class PriceTableDAO extends _RootDAO {
	private static PriceTableDAO instance;

	public static PriceTableDAO getInstance() {
		if (instance == null)
			instance = new PriceTableDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return PriceTable.class;
	}

	public PriceTable get(String id) {
		return (PriceTable) get(getReferenceClass(), id);
	}
}
