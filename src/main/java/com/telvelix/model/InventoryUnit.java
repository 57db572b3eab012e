/*
 * Adds the TimedModel flags and a unit group reference to the base class, and declares IUnit so
 * that MenuItem.getUnits and getUnitQuantity can treat it as a unit.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseInventoryUnit;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class InventoryUnit extends BaseInventoryUnit implements TimedModel, IUnit {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;
	/**
	 * Held only here, not in the base; when it is null MenuItem.getUnits returns this unit alone
	 * instead of the group's units.
	 */
	private InventoryUnitGroup unitGroup;

	public InventoryUnit() {
	}

	public InventoryUnit(String id) {
		super(id);
	}

	@Override
	public boolean isUpdateSyncTime() {
		return updateSyncTime;
	}

	@Override
	public void setUpdateSyncTime(boolean updateSyncTime) {
		this.updateSyncTime = updateSyncTime;
	}

	@Override
	public boolean isUpdateLastUpdateTime() {
		return updateLastUpdateTime;
	}

	@Override
	public void setUpdateLastUpdateTime(boolean updateLastUpdateTime) {
		this.updateLastUpdateTime = updateLastUpdateTime;
	}

	/**
	 * The group of units this unit converts within; the unit carries it in XML, where the group leaves its units out.
	 */
	public InventoryUnitGroup getUnitGroup() {
		return unitGroup;
	}

	public void setUnitGroup(InventoryUnitGroup unitGroup) {
		this.unitGroup = unitGroup;
	}
}
