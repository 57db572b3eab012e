/*
 * Holds an order type: its name, a bar tab flag, a properties string, raw image bytes, and three
 * lazily created lists of terminal types, departments and menu categories. Identity is the string
 * id alone, as in the other classes.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseOrderType implements java.io.Serializable {

	public static String REF = "OrderType";

	public BaseOrderType() {
	}

	public BaseOrderType(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String name;
	private Boolean barTab;
	/**
	 * Kept as a single string; no parsing happens here.
	 */
	private String properties;
	/**
	 * The getter and setter pass this array reference through unchanged, so a caller that changes
	 * the returned array changes this object's image data.
	 */
	private byte[] imageData;
	private java.util.List<TerminalType> terminalTypes;
	private java.util.List<Department> departments;
	private java.util.List<MenuCategory> categories;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Treats an unset flag as FALSE; getBarTab exposes the raw value, which may be null.
	 */
	public Boolean isBarTab() {
		return barTab == null ? Boolean.FALSE : barTab;
	}

	public Boolean getBarTab() {
		return barTab;
	}

	public void setBarTab(Boolean barTab) {
		this.barTab = barTab;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public byte[] getImageData() {
		return imageData;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	public java.util.List<TerminalType> getTerminalTypes() {
		return terminalTypes;
	}

	public void setTerminalTypes(java.util.List<TerminalType> terminalTypes) {
		this.terminalTypes = terminalTypes;
	}

	/**
	 * This list and the two below are each created as a new ArrayList on the first add, so they
	 * never share one list.
	 */
	public void addToterminalTypes(TerminalType item) {
		if (null == getTerminalTypes())
			setTerminalTypes(new java.util.ArrayList<TerminalType>());
		getTerminalTypes().add(item);
	}

	public java.util.List<Department> getDepartments() {
		return departments;
	}

	public void setDepartments(java.util.List<Department> departments) {
		this.departments = departments;
	}

	/**
	 * The departments list here is separate from any outlet's own departments list.
	 */
	public void addTodepartments(Department item) {
		if (null == getDepartments())
			setDepartments(new java.util.ArrayList<Department>());
		getDepartments().add(item);
	}

	public java.util.List<MenuCategory> getCategories() {
		return categories;
	}

	public void setCategories(java.util.List<MenuCategory> categories) {
		this.categories = categories;
	}

	public void addTocategories(MenuCategory item) {
		if (null == getCategories())
			setCategories(new java.util.ArrayList<MenuCategory>());
		getCategories().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Only the ids are compared, so two order types with the same name but different ids are
		// unequal.
		if (!(obj instanceof BaseOrderType) || getId() == null)
			return false;
		return getId().equals(((BaseOrderType) obj).getId());
	}

	@Override
	public int hashCode() {
		// The identity hash is used until an id is set.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
