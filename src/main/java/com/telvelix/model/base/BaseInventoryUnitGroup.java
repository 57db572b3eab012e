/*
 * Groups inventory units in a list that is filled either with setUnits or one unit at a time
 * through addTounits, which creates the list on first use. The units list is left out of JAXB XML
 * binding, and equality and hashing use only the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseInventoryUnitGroup implements java.io.Serializable {

	public static String REF = "InventoryUnitGroup";

	public BaseInventoryUnitGroup() {
	}

	public BaseInventoryUnitGroup(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private java.util.List<InventoryUnit> units;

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

	/**
	 * XmlTransient on the getter stops JAXB from writing or reading the units list, so an XML form
	 * of a group carries no units.
	 */
	@javax.xml.bind.annotation.XmlTransient
	public java.util.List<InventoryUnit> getUnits() {
		return units;
	}

	public void setUnits(java.util.List<InventoryUnit> units) {
		this.units = units;
	}

	/**
	 * Starts a new ArrayList when none is set, so a group built with the no-argument constructor
	 * can take units at once. The same unit can be added more than once.
	 */
	public void addTounits(InventoryUnit item) {
		if (null == getUnits())
			setUnits(new java.util.ArrayList<InventoryUnit>());
		getUnits().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseInventoryUnitGroup) || getId() == null)
			return false;
		return getId().equals(((BaseInventoryUnitGroup) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
