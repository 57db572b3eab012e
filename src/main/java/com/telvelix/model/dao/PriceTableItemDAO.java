/*
 * Shared access object for PriceTableItem, adding only a typed lookup by id over the inherited
 * generic get.
 */
package com.telvelix.model.dao;

import com.telvelix.model.PriceTableItem;

public class PriceTableItemDAO extends _RootDAO {
	private static PriceTableItemDAO instance;

	public static PriceTableItemDAO getInstance() {
		if (instance == null)
			instance = new PriceTableItemDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return PriceTableItem.class;
	}

	public PriceTableItem get(String id) {
		return (PriceTableItem) get(getReferenceClass(), id);
	}
}
