/*
 * Models a menu group that sits under one MenuCategory through its parent field and owns a list of
 * menu pages. Pages are added through setMenuPages or through addTomenuPages, which creates the
 * list on first use. The parent link is set separately, and equality and hashing use only the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseMenuGroup implements java.io.Serializable {

	public static String REF = "MenuGroup";

	public BaseMenuGroup() {
	}

	public BaseMenuGroup(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * Parent category of this group, null until set. Setting it does not add this group to any
	 * list in the category.
	 */
	private MenuCategory parent;
	private java.util.List<MenuPage> menuPages;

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

	public MenuCategory getParent() {
		return parent;
	}

	public void setParent(MenuCategory parent) {
		this.parent = parent;
	}

	public java.util.List<MenuPage> getMenuPages() {
		return menuPages;
	}

	public void setMenuPages(java.util.List<MenuPage> menuPages) {
		this.menuPages = menuPages;
	}

	public void addTomenuPages(MenuPage item) {
		if (null == getMenuPages())
			setMenuPages(new java.util.ArrayList<MenuPage>());
		// Appends to the list as it stands and keeps insertion order, so the same page may appear
		// more than once.
		getMenuPages().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// A null id means this group equals only itself, even when compared with another id-less
		// group.
		if (!(obj instanceof BaseMenuGroup) || getId() == null)
			return false;
		return getId().equals(((BaseMenuGroup) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
