/*
 * Base state for a seat: id, version, timestamps, a seat number, x and y positions and an Integer
 * table id, with equality and hashing keyed on its own String id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseShopSeat implements java.io.Serializable {

	public static String REF = "ShopSeat";

	public BaseShopSeat() {
	}

	public BaseShopSeat(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private Integer seatNumber;
	/**
	 * posX and posY are boxed Integers, null until set, so arithmetic on them needs a null check
	 * first.
	 */
	private Integer posX;
	private Integer posY;
	/**
	 * An Integer, the same type as the id of BaseShopTable, while the seat's own id is a String;
	 * no table object is held here.
	 */
	private Integer tableId;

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

	public Integer getSeatNumber() {
		return seatNumber;
	}

	public void setSeatNumber(Integer seatNumber) {
		this.seatNumber = seatNumber;
	}

	public Integer getPosX() {
		return posX;
	}

	public void setPosX(Integer posX) {
		this.posX = posX;
	}

	public Integer getPosY() {
		return posY;
	}

	public void setPosY(Integer posY) {
		this.posY = posY;
	}

	public Integer getTableId() {
		return tableId;
	}

	public void setTableId(Integer tableId) {
		this.tableId = tableId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Seats with null ids are never equal to one another, so a HashSet of them keeps each
		// distinct instance.
		if (!(obj instanceof BaseShopSeat) || getId() == null)
			return false;
		return getId().equals(((BaseShopSeat) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
