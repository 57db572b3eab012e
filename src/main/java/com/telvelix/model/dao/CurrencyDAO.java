/*
 * Single DAO bound to Currency, built lazily, whose one addition is a batch save delegating to the
 * inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.Currency;

public class CurrencyDAO extends _RootDAO {
	private static CurrencyDAO instance;

	public static CurrencyDAO getInstance() {
		if (instance == null)
			instance = new CurrencyDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Currency.class;
	}

	/**
	 * Passes the list and both flags without change.
	 */
	public void saveOrUpdateCurrency(List<Currency> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
