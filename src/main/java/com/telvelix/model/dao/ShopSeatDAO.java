/*
 * Binds ShopSeat as the reference class of a lazily created shared instance; all operations are
 * inherited.
 */
package com.telvelix.model.dao;

import com.telvelix.model.ShopSeat;

public class ShopSeatDAO extends _RootDAO {
	private static ShopSeatDAO instance;

	public static ShopSeatDAO getInstance() {
		if (instance == null)
			instance = new ShopSeatDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return ShopSeat.class;
	}
}
