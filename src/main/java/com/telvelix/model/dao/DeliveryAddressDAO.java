/*
 * DAO for DeliveryAddress adding a batch save that forwards the list and both flags to the
 * inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.DeliveryAddress;

public class DeliveryAddressDAO extends BaseDeliveryAddressDAO {

	public DeliveryAddressDAO() {
	}

	public void saveOrUpdateDeliveryAddressList(List<DeliveryAddress> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
