/*
 * Holds a customer record: a name, member id, image id, a CustomerGroup reference, and two lists,
 * one of delivery addresses and one of delivery instructions. The lists start null. The addTo
 * methods create an ArrayList on first use and then append. The list getters return the stored
 * list itself, so edits made through them change this customer. Equality and hashing use only the
 * id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseCustomer implements java.io.Serializable {

	public static String REF = "Customer";

	public BaseCustomer() {
	}

	public BaseCustomer(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String name;
	private String memberId;
	private String imageId;
	private CustomerGroup customerGroup;
	/**
	 * Stays null until a setter or addTodeliveryAddresses runs, so readers of getDeliveryAddresses
	 * must allow for null.
	 */
	private java.util.List<DeliveryAddress> deliveryAddresses;
	private java.util.List<DeliveryInstruction> deliveryInstructions;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public java.util.Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(java.util.Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public java.util.Date getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(java.util.Date lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public CustomerGroup getCustomerGroup() {
		return customerGroup;
	}

	public void setCustomerGroup(CustomerGroup customerGroup) {
		this.customerGroup = customerGroup;
	}

	public java.util.List<DeliveryAddress> getDeliveryAddresses() {
		return deliveryAddresses;
	}

	public void setDeliveryAddresses(java.util.List<DeliveryAddress> deliveryAddresses) {
		this.deliveryAddresses = deliveryAddresses;
	}

	/**
	 * Creates the list if needed, then appends without any check, so duplicates and null items are
	 * both kept; adding the same address twice yields a list of size 2. The address's own
	 * customerId is not touched here.
	 */
	public void addTodeliveryAddresses(DeliveryAddress item) {
		if (null == getDeliveryAddresses())
			setDeliveryAddresses(new java.util.ArrayList<DeliveryAddress>());
		getDeliveryAddresses().add(item);
	}

	public java.util.List<DeliveryInstruction> getDeliveryInstructions() {
		return deliveryInstructions;
	}

	public void setDeliveryInstructions(java.util.List<DeliveryInstruction> deliveryInstructions) {
		this.deliveryInstructions = deliveryInstructions;
	}

	/**
	 * Works like addTodeliveryAddresses: a first call creates an empty ArrayList and appends,
	 * giving size 1. The instruction's customer field is left unchanged.
	 */
	public void addTodeliveryInstructions(DeliveryInstruction item) {
		if (null == getDeliveryInstructions())
			setDeliveryInstructions(new java.util.ArrayList<DeliveryInstruction>());
		getDeliveryInstructions().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseCustomer) || getId() == null)
			return false;
		return getId().equals(((BaseCustomer) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
