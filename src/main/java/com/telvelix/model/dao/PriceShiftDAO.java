/*
 * Binds PriceShift as the reference class of a lazily created shared instance; nothing else is
 * added.
 */
package com.telvelix.model.dao;

import com.telvelix.model.PriceShift;

public class PriceShiftDAO extends _RootDAO {
	private static PriceShiftDAO instance;

	public static PriceShiftDAO getInstance() {
		if (instance == null)
			instance = new PriceShiftDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return PriceShift.class;
	}
}
