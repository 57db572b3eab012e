/*
 * Models a menu category that can be tied to four lists: departments, order types, menu shifts and
 * terminal types. Each list is null until it is set or until its addTo method creates an ArrayList
 * for the first item, so readers must check for null. Equality and hashing use only the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseMenuCategory implements java.io.Serializable {

	public static String REF = "MenuCategory";

	public BaseMenuCategory() {
	}

	public BaseMenuCategory(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * All four list fields start null. The getters return the stored lists themselves, so edits
	 * through a returned list change this category.
	 */
	private java.util.List<Department> departments;
	private java.util.List<OrderType> orderTypes;
	private java.util.List<MenuShift> menuShifts;
	private java.util.List<TerminalType> terminalTypes;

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

	public java.util.List<Department> getDepartments() {
		return departments;
	}

	public void setDepartments(java.util.List<Department> departments) {
		this.departments = departments;
	}

	/**
	 * Creates the list lazily, then appends. If setDepartments was given an unmodifiable list, the
	 * add throws UnsupportedOperationException.
	 */
	public void addTodepartments(Department item) {
		if (null == getDepartments())
			setDepartments(new java.util.ArrayList<Department>());
		getDepartments().add(item);
	}

	public java.util.List<OrderType> getOrderTypes() {
		return orderTypes;
	}

	public void setOrderTypes(java.util.List<OrderType> orderTypes) {
		this.orderTypes = orderTypes;
	}

	/**
	 * Follows the same lazy pattern as addTodepartments, with no duplicate check, so adding the
	 * same order type twice stores it twice.
	 */
	public void addToorderTypes(OrderType item) {
		if (null == getOrderTypes())
			setOrderTypes(new java.util.ArrayList<OrderType>());
		getOrderTypes().add(item);
	}

	public java.util.List<MenuShift> getMenuShifts() {
		return menuShifts;
	}

	public void setMenuShifts(java.util.List<MenuShift> menuShifts) {
		this.menuShifts = menuShifts;
	}

	/**
	 * Creates a new list if none exists, so after setMenuShifts(null) the next call starts again
	 * from an empty list.
	 */
	public void addTomenuShifts(MenuShift item) {
		if (null == getMenuShifts())
			setMenuShifts(new java.util.ArrayList<MenuShift>());
		getMenuShifts().add(item);
	}

	public java.util.List<TerminalType> getTerminalTypes() {
		return terminalTypes;
	}

	public void setTerminalTypes(java.util.List<TerminalType> terminalTypes) {
		this.terminalTypes = terminalTypes;
	}

	/**
	 * Appends in call order. The list keeps insertion order, and nothing here sorts or
	 * de-duplicates it.
	 */
	public void addToterminalTypes(TerminalType item) {
		if (null == getTerminalTypes())
			setTerminalTypes(new java.util.ArrayList<TerminalType>());
		getTerminalTypes().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Only the id decides equality, so two categories with the same id but different lists are
		// equal, and an id-less category equals only itself.
		if (!(obj instanceof BaseMenuCategory) || getId() == null)
			return false;
		return getId().equals(((BaseMenuCategory) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
