package com.telvelix.model.dao;

import com.telvelix.model.ModifierMultiplierPrice;

public class ModifierMultiplierPriceDAO extends _RootDAO {
	private static ModifierMultiplierPriceDAO instance;

	public static ModifierMultiplierPriceDAO getInstance() {
		if (instance == null)
			instance = new ModifierMultiplierPriceDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return ModifierMultiplierPrice.class;
	}
}
