package com.telvelix.model.dao;

public class DeliveryAddressDAO extends BaseDeliveryAddressDAO {

	public DeliveryAddressDAO() {
	}
}
