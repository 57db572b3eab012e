/*
 * Holds a menu page as an id, a version, two timestamps and an ordered list of page items, and has
 * no fields of its own beyond these.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseMenuPage implements java.io.Serializable {

	public static String REF = "MenuPage";

	public BaseMenuPage() {
	}

	public BaseMenuPage(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * Stays null until set or until the first addTopageItems call.
	 */
	private java.util.List<MenuPageItem> pageItems;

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

	public java.util.List<MenuPageItem> getPageItems() {
		return pageItems;
	}

	public void setPageItems(java.util.List<MenuPageItem> pageItems) {
		this.pageItems = pageItems;
	}

	/**
	 * Creates the ArrayList on first call, so the list reaches size 1 after one add on a fresh
	 * page. Items keep insertion order, and duplicates are kept.
	 */
	public void addTopageItems(MenuPageItem item) {
		if (null == getPageItems())
			setPageItems(new java.util.ArrayList<MenuPageItem>());
		getPageItems().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Equal only by id; a page whose id is null equals nothing but itself.
		if (!(obj instanceof BaseMenuPage) || getId() == null)
			return false;
		return getId().equals(((BaseMenuPage) obj).getId());
	}

	@Override
	public int hashCode() {
		// The hash changes once an id is assigned, since it uses the identity hash while the id is
		// null.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
