/*
 * Base state for a shop floor: id, version, timestamps and a list of ShopTable entries, which can
 * be set whole or built up through addTotables.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseShopFloor implements java.io.Serializable {

	public static String REF = "ShopFloor";

	public BaseShopFloor() {
	}

	public BaseShopFloor(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * Null until first set or added to; getTables returns this list itself, so code iterating it
	 * sees later additions and can change it.
	 */
	private java.util.List<ShopTable> tables;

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

	public java.util.List<ShopTable> getTables() {
		return tables;
	}

	public void setTables(java.util.List<ShopTable> tables) {
		this.tables = tables;
	}

	/**
	 * Creates an ArrayList on the first call, then appends; adding a table already present stores
	 * it a second time.
	 */
	public void addTotables(ShopTable item) {
		if (null == getTables())
			setTables(new java.util.ArrayList<ShopTable>());
		getTables().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseShopFloor) || getId() == null)
			return false;
		// Only ids are compared; the table list has no effect.
		return getId().equals(((BaseShopFloor) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
