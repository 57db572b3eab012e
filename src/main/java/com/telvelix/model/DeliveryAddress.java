/*
 * Delivery address record on its base class with TimedModel flags and a setter that stores a
 * customer by id.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseDeliveryAddress;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DeliveryAddress extends BaseDeliveryAddress implements TimedModel {
	private static final long serialVersionUID = 1L;

	/**
	 * A new address starts with updateLastUpdateTime on and updateSyncTime off until a caller sets
	 * them.
	 */
	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public DeliveryAddress() {
	}

	public DeliveryAddress(String id) {
		super(id);
	}

	@Override
	public boolean isUpdateSyncTime() {
		return updateSyncTime;
	}

	@Override
	public void setUpdateSyncTime(boolean updateSyncTime) {
		this.updateSyncTime = updateSyncTime;
	}

	@Override
	public boolean isUpdateLastUpdateTime() {
		return updateLastUpdateTime;
	}

	@Override
	public void setUpdateLastUpdateTime(boolean updateLastUpdateTime) {
		this.updateLastUpdateTime = updateLastUpdateTime;
	}

	/**
	 * Only the customer id is stored; a null customer clears it.
	 */
	public void setCustomer(Customer customer) {
		// customer.getId() is read only when customer is non-null, so passing null never throws
		// here.
		setCustomerId(customer == null ? null : customer.getId());
	}
}
