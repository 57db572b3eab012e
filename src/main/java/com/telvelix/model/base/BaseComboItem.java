/*
 * Holds the persistent state of a combo entry: an id, a version counter, update and sync
 * timestamps, and a link to a menu item kept both as a plain id string and as a MenuItem object.
 * Each accessor only stores or returns a reference. Identity for equals and hashCode comes solely
 * from the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseComboItem implements java.io.Serializable {

	public static String REF = "ComboItem";

	public BaseComboItem() {
	}

	public BaseComboItem(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * setMenuItemId and setItem each change only their own field, so the stored id and the
	 * MenuItem object can disagree unless the caller sets both.
	 */
	private String menuItemId;
	private MenuItem item;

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

	public MenuItem getItem() {
		return item;
	}

	public void setItem(MenuItem item) {
		this.item = item;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseComboItem) || getId() == null)
			return false;
		return getId().equals(((BaseComboItem) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
