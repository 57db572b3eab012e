package com.telvelix.model.dao;

import com.telvelix.model.PizzaPrice;

public class PizzaPriceDAO extends _RootDAO {
	private static PizzaPriceDAO instance;

	public static PizzaPriceDAO getInstance() {
		if (instance == null)
			instance = new PizzaPriceDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return PizzaPrice.class;
	}
}
