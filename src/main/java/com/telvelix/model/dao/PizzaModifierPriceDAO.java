/*
 * Typed access to PizzaModifierPrice: a lookup by id that takes no session, and a save in the
 * caller's session that returns the id cast to String.
 */
package com.telvelix.model.dao;

import org.hibernate.Session;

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

	public PizzaModifierPrice get(String id) {
		return (PizzaModifierPrice) get(getReferenceClass(), id);
	}

	public String save(PizzaModifierPrice pizzaModifierPrice, Session s) {
		return (String) save((Object) pizzaModifierPrice, s);
	}
}
