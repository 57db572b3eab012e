/*
 * Adds the TimedModel flags to the base class and a display form of the menu item name;
 * KitchenTicket.addRow fills these rows from ticket items and modifiers.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseKitchenTicketItem;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class KitchenTicketItem extends BaseKitchenTicketItem implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public KitchenTicketItem() {
	}

	public KitchenTicketItem(String id) {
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
	 * Returns the stored name unchanged, since addRow already stored the item's display name; null
	 * when none was set.
	 */
	public String getMenuItemNameDisplay() {
		return getMenuItemName();
	}
}
