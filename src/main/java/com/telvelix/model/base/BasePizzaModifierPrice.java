/*
 * Base state for a pizza modifier price record: a String id, version, update and sync timestamps,
 * and a list of ModifierMultiplierPrice entries, with equality keyed on the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BasePizzaModifierPrice implements java.io.Serializable {

	public static String REF = "PizzaModifierPrice";

	public BasePizzaModifierPrice() {
	}

	public BasePizzaModifierPrice(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * Null until set or until the first addTomultiplierPriceList call; the getter hands back this
	 * same list, so edits made by callers change the entity.
	 */
	private java.util.List<ModifierMultiplierPrice> multiplierPriceList;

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

	public java.util.List<ModifierMultiplierPrice> getMultiplierPriceList() {
		return multiplierPriceList;
	}

	public void setMultiplierPriceList(java.util.List<ModifierMultiplierPrice> multiplierPriceList) {
		this.multiplierPriceList = multiplierPriceList;
	}

	/**
	 * Creates an ArrayList on first use, then appends; the list keeps insertion order and accepts
	 * duplicates and null items.
	 */
	public void addTomultiplierPriceList(ModifierMultiplierPrice item) {
		if (null == getMultiplierPriceList())
			setMultiplierPriceList(new java.util.ArrayList<ModifierMultiplierPrice>());
		getMultiplierPriceList().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// A null id makes every other object unequal to this one.
		if (!(obj instanceof BasePizzaModifierPrice) || getId() == null)
			return false;
		return getId().equals(((BasePizzaModifierPrice) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
