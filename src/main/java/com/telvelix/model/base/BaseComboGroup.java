/*
 * Bean for a named group of MenuItem choices with a minimum and a maximum quantity, plus id,
 * version, timestamps and id-based equality.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseComboGroup implements java.io.Serializable {

	public static String REF = "ComboGroup";

	public BaseComboGroup() {
	}

	public BaseComboGroup(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String name;
	/**
	 * Boxed, so either bound may be null; nothing here checks min against max or against the
	 * number of items.
	 */
	private Integer minQuantity;
	private Integer maxQuantity;
	/**
	 * Null until set or first added to.
	 */
	private java.util.List<MenuItem> items;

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

	public Integer getMinQuantity() {
		return minQuantity;
	}

	public void setMinQuantity(Integer minQuantity) {
		this.minQuantity = minQuantity;
	}

	public Integer getMaxQuantity() {
		return maxQuantity;
	}

	public void setMaxQuantity(Integer maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	public java.util.List<MenuItem> getItems() {
		return items;
	}

	public void setItems(java.util.List<MenuItem> items) {
		// Keeps the given list itself rather than a copy.
		this.items = items;
	}

	/**
	 * Makes an ArrayList on first use and then appends, so the same menu item may appear more than
	 * once.
	 */
	public void addToitems(MenuItem item) {
		if (null == getItems())
			setItems(new java.util.ArrayList<MenuItem>());
		getItems().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseComboGroup) || getId() == null)
			return false;
		// Compares ids only, so name, bounds and items don't affect equality.
		return getId().equals(((BaseComboGroup) obj).getId());
	}

	@Override
	public int hashCode() {
		// Identity hash while the id is null.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
