package com.telvelix.model.dao;

import com.telvelix.model.PizzaModifierPrice;

public class PizzaModifierPriceDAO extends _RootDAO {
	private static PizzaModifierPriceDAO instance;

	public static PizzaModifierPriceDAO getInstance() {
		if (instance == null)
			instance = new PizzaModifierPriceDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return PizzaModifierPrice.class;
	}
}
