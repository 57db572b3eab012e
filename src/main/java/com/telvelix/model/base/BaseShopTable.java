/*
 * Base state for a table on a floor: an Integer id, version, timestamps, a table number, a
 * rectangle given by x, y, width and height, a state type code, a list of type strings and a set
 * of ShopSeat entries. Both collections start null and are created on first add, the list as an
 * ArrayList and the set as a HashSet. Equality and hashing use the Integer id only.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseShopTable implements java.io.Serializable {

	public static String REF = "ShopTable";

	public BaseShopTable() {
	}

	public BaseShopTable(Integer id) {
		this.id = id;
	}

	/**
	 * Integer rather than String as in most sibling classes, so equals compares boxed Integer
	 * values and the hash is the number itself, an id of 7 hashing to 7.
	 */
	private Integer id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private Integer tableNumber;
	private Integer x;
	private Integer y;
	private Integer width;
	private Integer height;
	private Integer stateTableType;
	private java.util.List<String> types;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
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

	public Integer getTableNumber() {
		return tableNumber;
	}

	public void setTableNumber(Integer tableNumber) {
		this.tableNumber = tableNumber;
	}

	public Integer getX() {
		return x;
	}

	public void setX(Integer x) {
		this.x = x;
	}

	public Integer getY() {
		return y;
	}

	public void setY(Integer y) {
		this.y = y;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getStateTableType() {
		return stateTableType;
	}

	public void setStateTableType(Integer stateTableType) {
		this.stateTableType = stateTableType;
	}

	public java.util.List<String> getTypes() {
		return types;
	}

	public void setTypes(java.util.List<String> types) {
		this.types = types;
	}

	/**
	 * Appends after creating an ArrayList if needed; duplicate strings are kept.
	 */
	public void addTotypes(String item) {
		if (null == getTypes())
			setTypes(new java.util.ArrayList<String>());
		getTypes().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseShopTable) || getId() == null)
			return false;
		return getId().equals(((BaseShopTable) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

	private java.util.Set<ShopSeat> seats;

	public java.util.Set<ShopSeat> getSeats() {
		return seats;
	}

	public void setSeats(java.util.Set<ShopSeat> seats) {
		this.seats = seats;
	}

	/**
	 * Creates a HashSet on first use; adding a seat the set already holds, by ShopSeat's equals
	 * and hashCode, leaves it unchanged.
	 */
	public void addToseats(ShopSeat item) {
		if (null == getSeats())
			setSeats(new java.util.HashSet<ShopSeat>());
		getSeats().add(item);
	}

}
