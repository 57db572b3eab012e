/*
 * Binds BaseMenuPageItem as a JAXB root element, holds the two TimedModel flags per instance, and
 * lets a caller attach a menu item by copying its id and name into base fields.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseMenuPageItem;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class MenuPageItem extends BaseMenuPageItem implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public MenuPageItem() {
	}

	public MenuPageItem(String id) {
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
	 * Only the menu item's id and name are stored; a null item clears both.
	 */
	public void setMenuItem(MenuItem menuItem) {
		// Keeps no reference to the MenuItem itself; both values are read from it once, at this
		// call.
		setMenuItemId(menuItem == null ? null : menuItem.getId());
		setMenuItemName(menuItem == null ? null : menuItem.getName());
	}
}
