/*
 * Single DAO bound to CustomerGroup with an initialize method whose body is empty, so it loads
 * nothing, and a batch save delegating to saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.CustomerGroup;

public class CustomerGroupDAO extends _RootDAO {
	private static CustomerGroupDAO instance;

	public static CustomerGroupDAO getInstance() {
		if (instance == null)
			instance = new CustomerGroupDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return CustomerGroup.class;
	}

	/**
	 * The customers are mapped eager, so a loaded group has them already.
	 */
	public void initialize(CustomerGroup customerGroup) {
	}

	/**
	 * Forwards the list and both flags unchanged to the inherited saveOrUpdateList.
	 */
	public void saveOrUpdateCustomerGroupList(List<CustomerGroup> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
