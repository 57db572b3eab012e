/*
 * Holds an entry on a menu page: the id and the name of the menu item it shows, with the shared
 * id, version and timestamps. Identity depends on the id only.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseMenuPageItem implements java.io.Serializable {

	public static String REF = "MenuPageItem";

	public BaseMenuPageItem() {
	}

	public BaseMenuPageItem(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * The item is held only by id, and its name is held beside it; nothing here keeps the stored
	 * name in step with the item.
	 */
	private String menuItemId;
	private String menuItemName;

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

	public String getMenuItemName() {
		return menuItemName;
	}

	public void setMenuItemName(String menuItemName) {
		this.menuItemName = menuItemName;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Two entries for the same menu item but with different ids are unequal, because only the
		// entry's own id is compared.
		if (!(obj instanceof BaseMenuPageItem) || getId() == null)
			return false;
		return getId().equals(((BaseMenuPageItem) obj).getId());
	}

	@Override
	public int hashCode() {
		// Uses the identity hash until an id is present.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
