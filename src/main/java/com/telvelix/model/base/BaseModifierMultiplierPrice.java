/*
 * Links a modifier to a pizza modifier price by holding both as string ids, along with the shared
 * id, version and timestamps. Equality and hashing depend only on the record's own id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseModifierMultiplierPrice implements java.io.Serializable {

	public static String REF = "ModifierMultiplierPrice";

	public BaseModifierMultiplierPrice() {
	}

	public BaseModifierMultiplierPrice(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * These two ids are plain strings; no objects are loaded or checked here, so either one may be
	 * null.
	 */
	private String modifierId;
	/**
	 * Nothing here checks that this id names an existing price.
	 */
	private String pizzaModifierPriceId;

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

	public String getModifierId() {
		return modifierId;
	}

	public void setModifierId(String modifierId) {
		this.modifierId = modifierId;
	}

	public String getPizzaModifierPriceId() {
		return pizzaModifierPriceId;
	}

	public void setPizzaModifierPriceId(String pizzaModifierPriceId) {
		this.pizzaModifierPriceId = pizzaModifierPriceId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Two records with the same modifierId and pizzaModifierPriceId but different ids are
		// unequal, since only the record's own id is compared.
		if (!(obj instanceof BaseModifierMultiplierPrice) || getId() == null)
			return false;
		return getId().equals(((BaseModifierMultiplierPrice) obj).getId());
	}

	@Override
	public int hashCode() {
		// Uses the identity hash while the id is null.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
