package com.telvelix.model.dao;

import com.telvelix.model.ShopTable;

public class ShopTableDAO extends _RootDAO {
	private static ShopTableDAO instance;

	public static ShopTableDAO getInstance() {
		if (instance == null)
			instance = new ShopTableDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return ShopTable.class;
	}
}
