package com.telvelix.model.dao;

import com.telvelix.model.ShopFloor;

public class ShopFloorDAO extends _RootDAO {
	private static ShopFloorDAO instance;

	public static ShopFloorDAO getInstance() {
		if (instance == null)
			instance = new ShopFloorDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return ShopFloor.class;
	}

	/**
	 * The tables are mapped eager, so a loaded floor has them already.
	 */
	public void initializeTables(ShopFloor shopFloor) {
	}
}
