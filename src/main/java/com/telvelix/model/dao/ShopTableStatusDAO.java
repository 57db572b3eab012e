/*
 * Binds ShopTableStatus as the reference class of a lazily created shared instance and adds
 * nothing else.
 */
package com.telvelix.model.dao;

import com.telvelix.model.ShopTableStatus;

public class ShopTableStatusDAO extends _RootDAO {
	private static ShopTableStatusDAO instance;

	public static ShopTableStatusDAO getInstance() {
		if (instance == null)
			instance = new ShopTableStatusDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return ShopTableStatus.class;
	}
}
