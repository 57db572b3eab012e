/*
 * Holds a department's id, version, timestamps and name, plus two lists, order types and outlets.
 * Each list starts null, and its addTo method creates an ArrayList on first use. The getters
 * return the stored list itself. Equality and hashing come from the id alone.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseDepartment implements java.io.Serializable {

	public static String REF = "Department";

	public BaseDepartment() {
	}

	public BaseDepartment(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String name;
	/**
	 * Null until it is set or added to, so callers iterating getOrderTypes must guard against
	 * null.
	 */
	private java.util.List<OrderType> orderTypes;
	private java.util.List<Outlet> outlets;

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

	public java.util.List<OrderType> getOrderTypes() {
		return orderTypes;
	}

	public void setOrderTypes(java.util.List<OrderType> orderTypes) {
		this.orderTypes = orderTypes;
	}

	/**
	 * Appends with no duplicate or null check; two calls with the same OrderType on a fresh
	 * department leave a list of size 2.
	 */
	public void addToorderTypes(OrderType item) {
		if (null == getOrderTypes())
			setOrderTypes(new java.util.ArrayList<OrderType>());
		getOrderTypes().add(item);
	}

	public java.util.List<Outlet> getOutlets() {
		return outlets;
	}

	public void setOutlets(java.util.List<Outlet> outlets) {
		this.outlets = outlets;
	}

	/**
	 * Creates its own ArrayList, separate from the one addToorderTypes makes, then appends in the
	 * same unchecked way.
	 */
	public void addTooutlets(Outlet item) {
		if (null == getOutlets())
			setOutlets(new java.util.ArrayList<Outlet>());
		getOutlets().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseDepartment) || getId() == null)
			return false;
		return getId().equals(((BaseDepartment) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
