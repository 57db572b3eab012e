/*
 * Holds a customer group's id, version, timestamps and a list of its customers, with an add method
 * that creates the list on first use and equality keyed on the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseCustomerGroup implements java.io.Serializable {

	public static String REF = "CustomerGroup";

	public BaseCustomerGroup() {
	}

	public BaseCustomerGroup(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * BaseCustomer also holds a CustomerGroup reference. Adding a customer here does not set that
	 * reference, so the caller must update both sides to keep them consistent.
	 */
	private java.util.List<Customer> customers;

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

	public java.util.List<Customer> getCustomers() {
		return customers;
	}

	public void setCustomers(java.util.List<Customer> customers) {
		this.customers = customers;
	}

	/**
	 * Replaces a null list with a new ArrayList before adding. A list supplied earlier through
	 * setCustomers is appended to directly, so that caller's list grows too.
	 */
	public void addTocustomers(Customer item) {
		if (null == getCustomers())
			setCustomers(new java.util.ArrayList<Customer>());
		getCustomers().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseCustomerGroup) || getId() == null)
			return false;
		return getId().equals(((BaseCustomerGroup) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
