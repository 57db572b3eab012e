/*
 * Records availability for one menu item, linked by its id string, as a flag plus an available
 * unit amount in a serializable bean. The bean is compared and hashed only by its own id. The flag
 * has a null-safe reader, isAvailable, and a raw getter, getAvailable.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseMenuItemInventoryStatus implements java.io.Serializable {

	public static String REF = "MenuItemInventoryStatus";

	public BaseMenuItemInventoryStatus() {
	}

	public BaseMenuItemInventoryStatus(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String menuItemId;
	/**
	 * Null until set; isAvailable turns null into FALSE, so an unset record reads as unavailable.
	 */
	private Boolean available;
	/**
	 * Boxed Double held apart from the flag. This class does not keep the two consistent, so
	 * available can be TRUE while availableUnit is 0 or null.
	 */
	private Double availableUnit;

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

	public String getMenuItemId() {
		return menuItemId;
	}

	public void setMenuItemId(String menuItemId) {
		this.menuItemId = menuItemId;
	}

	public Boolean isAvailable() {
		return available == null ? Boolean.FALSE : available;
	}

	public Boolean getAvailable() {
		// Returns null when never set, which lets callers tell an unset flag from an explicit
		// false.
		return available;
	}

	public void setAvailable(Boolean available) {
		this.available = available;
	}

	public Double getAvailableUnit() {
		return availableUnit;
	}

	public void setAvailableUnit(Double availableUnit) {
		this.availableUnit = availableUnit;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// A null id makes this record equal only to itself.
		if (!(obj instanceof BaseMenuItemInventoryStatus) || getId() == null)
			return false;
		return getId().equals(((BaseMenuItemInventoryStatus) obj).getId());
	}

	@Override
	public int hashCode() {
		// Falls back to the identity hash until an id is set, so the hash changes when the id is
		// assigned.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
