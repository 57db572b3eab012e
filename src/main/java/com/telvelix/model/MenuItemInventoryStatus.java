/*
 * Inventory status model that adds two in-memory flags, read and written through the TimedModel
 * accessors, on top of the inherited fields; both constructors defer to the base class.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseMenuItemInventoryStatus;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement

public class MenuItemInventoryStatus extends BaseMenuItemInventoryStatus implements TimedModel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The last-update flag starts on and the sync flag starts off until a caller changes them.
	 */
	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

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

	public MenuItemInventoryStatus() {
	}

	public MenuItemInventoryStatus(String id) {
		super(id);
	}
}
