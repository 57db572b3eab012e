/*
 * Base state for a price table record: id, version, timestamps and a list of PriceTableItem
 * entries that can be replaced whole or grown one item at a time.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BasePriceTable implements java.io.Serializable {

	public static String REF = "PriceTable";

	public BasePriceTable() {
	}

	public BasePriceTable(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * Null until setPriceTableItems or addTopriceTableItems runs; a caller-supplied list is stored
	 * as given, so it must support add if addTopriceTableItems will be used on it.
	 */
	private java.util.List<PriceTableItem> priceTableItems;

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

	public java.util.List<PriceTableItem> getPriceTableItems() {
		return priceTableItems;
	}

	public void setPriceTableItems(java.util.List<PriceTableItem> priceTableItems) {
		this.priceTableItems = priceTableItems;
	}

	/**
	 * Lazily creates an ArrayList, then appends; the same item added twice appears twice.
	 */
	public void addTopriceTableItems(PriceTableItem item) {
		if (null == getPriceTableItems())
			setPriceTableItems(new java.util.ArrayList<PriceTableItem>());
		getPriceTableItems().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Equality ignores the item list and timestamps and compares only ids.
		if (!(obj instanceof BasePriceTable) || getId() == null)
			return false;
		return getId().equals(((BasePriceTable) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
