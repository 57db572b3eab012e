/*
 * DAO bound to Discount. Get and save use the caller's Session so they join that caller's
 * transaction, and a batch save goes through the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.Discount;

import org.hibernate.Session;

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

	public Discount get(String id, Session session) {
		// Reads in the given session rather than opening a new one.
		return (Discount) get(getReferenceClass(), id, session);
	}

	public String save(Discount discount, Session session) {
		// Casting to Object reaches the inherited save(Object, Session) instead of recursing into
		// this overload.
		return (String) save((Object) discount, session);
	}

	public void saveOrUpdateDiscountList(List<Discount> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
