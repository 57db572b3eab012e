/*
 * DAO bound to Customer offering lookup by id, a save inside the caller's session, and a batch
 * save through the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import org.hibernate.Session;

import com.telvelix.model.Customer;

public class CustomerDAO extends _RootDAO {
	private static CustomerDAO instance;

	public static CustomerDAO getInstance() {
		if (instance == null)
			instance = new CustomerDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Customer.class;
	}

	public Customer findById(String id) {
		// Calls the inherited get that takes no session and casts its result to Customer.
		return (Customer) get(getReferenceClass(), id);
	}

	public String save(Customer customer, Session s) {
		// The cast to Object picks the inherited save(Object, Session); without it this overload
		// would call itself.
		return (String) save((Object) customer, s);
	}

	public void saveOrUpdateCustomers(List<Customer> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
