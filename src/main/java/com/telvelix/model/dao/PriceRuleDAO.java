/*
 * Shared access object for PriceRule with a typed lookup by id that casts the inherited result and
 * needs no session.
 */
package com.telvelix.model.dao;

import com.telvelix.model.PriceRule;

public class PriceRuleDAO extends _RootDAO {
	private static PriceRuleDAO instance;

	public static PriceRuleDAO getInstance() {
		if (instance == null)
			instance = new PriceRuleDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return PriceRule.class;
	}

	public PriceRule get(String id) {
		return (PriceRule) get(getReferenceClass(), id);
	}
}
