package com.telvelix.model.dao;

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
}
