/*
 * Looks up tax groups by string id through one lazily created instance, with each lookup in a
 * session of its own.
 */
package com.telvelix.model.dao;

import com.telvelix.model.TaxGroup;

public class TaxGroupDAO extends _RootDAO {
	private static TaxGroupDAO instance;

	public static TaxGroupDAO getInstance() {
		if (instance == null)
			instance = new TaxGroupDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return TaxGroup.class;
	}

	/**
	 * Null when no tax group has this id.
	 */
	public TaxGroup get(String id) {
		return (TaxGroup) get(getReferenceClass(), id);
	}
}
