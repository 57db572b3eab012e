/*
 * Shared access object for ModifierMultiplierPrice with one save that runs in the caller's session
 * and returns the new identifier as a String.
 */
package com.telvelix.model.dao;

import org.hibernate.Session;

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

	public String save(ModifierMultiplierPrice modifierMultiplierPrice, Session s) {
		return (String) save((Object) modifierMultiplierPrice, s);
	}
}
