/*
 * Typed access to PizzaPrice: a lookup and a save that both run in a session the caller supplies,
 * and a batch save that forwards to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import org.hibernate.Session;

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

	/**
	 * Because it takes the caller's session, a price can be read in the same transaction as a save
	 * that follows.
	 */
	public PizzaPrice get(String id, Session s) {
		return (PizzaPrice) get(getReferenceClass(), id, s);
	}

	public String save(PizzaPrice pizzaPrice, Session s) {
		return (String) save((Object) pizzaPrice, s);
	}

	public void saveOrUpdatePizzaPriceList(List<PizzaPrice> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
