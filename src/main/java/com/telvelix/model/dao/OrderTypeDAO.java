/*
 * Shared access object for OrderType; saveOrUpdateOrderTypes hands its list and flags unchanged to
 * the inherited batch save.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.OrderType;

public class OrderTypeDAO extends _RootDAO {
	private static OrderTypeDAO instance;

	public static OrderTypeDAO getInstance() {
		if (instance == null)
			instance = new OrderTypeDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return OrderType.class;
	}

	public void saveOrUpdateOrderTypes(List<OrderType> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
