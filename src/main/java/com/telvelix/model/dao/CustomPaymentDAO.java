package com.telvelix.model.dao;

import com.telvelix.model.CustomPayment;

public class CustomPaymentDAO extends _RootDAO {
	private static CustomPaymentDAO instance;

	public static CustomPaymentDAO getInstance() {
		if (instance == null)
			instance = new CustomPaymentDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return CustomPayment.class;
	}
}
