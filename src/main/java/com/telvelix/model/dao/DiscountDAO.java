package com.telvelix.model.dao;

import com.telvelix.model.Discount;

public class DiscountDAO extends _RootDAO {
	private static DiscountDAO instance;

	public static DiscountDAO getInstance() {
		if (instance == null)
			instance = new DiscountDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Discount.class;
	}
}
