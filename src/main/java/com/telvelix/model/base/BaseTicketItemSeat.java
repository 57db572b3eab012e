/*
 * Serializable base linking a ShopSeat to a Customer held in the field member. It is keyed by a
 * String id and carries the usual version and two timestamps. Getters and setters are direct, and
 * equality rests on the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseTicketItemSeat implements java.io.Serializable {

	public static String REF = "TicketItemSeat";

	public BaseTicketItemSeat() {
	}

	public BaseTicketItemSeat(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private ShopSeat shopSeat;
	/**
	 * Typed as Customer; it stays null until setMember is called.
	 */
	private Customer member;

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

	public ShopSeat getShopSeat() {
		return shopSeat;
	}

	public void setShopSeat(ShopSeat shopSeat) {
		this.shopSeat = shopSeat;
	}

	public Customer getMember() {
		return member;
	}

	public void setMember(Customer member) {
		this.member = member;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseTicketItemSeat) || getId() == null)
			return false;
		return getId().equals(((BaseTicketItemSeat) obj).getId());
	}

	@Override
	public int hashCode() {
		// An id-less seat hashes by identity, so two such seats are distinct keys even when they
		// share the same ShopSeat and Customer.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
