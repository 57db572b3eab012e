package com.telvelix.customer;

import com.telvelix.model.OrderType;

public class CustomerSelectorFactory {

	/**
	 * The customer selector for tickets of this order type; every order type uses the same one.
	 */
	public static CustomerSelectorDialog createCustomerSelectorDialog(OrderType orderType) {
		// The order type is ignored; each call builds a new dialog.
		return new CustomerSelectorDialog();
	}
}
