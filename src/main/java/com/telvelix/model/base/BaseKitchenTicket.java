/*
 * Represents a kitchen ticket with a status string, an order type id and a list of
 * KitchenTicketItem entries. Items are added through addToticketItems, which creates the list when
 * it is absent and only appends to it, leaving the added item itself untouched. Equality and
 * hashing depend only on the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseKitchenTicket implements java.io.Serializable {

	public static String REF = "KitchenTicket";

	public BaseKitchenTicket() {
	}

	public BaseKitchenTicket(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * Free-form string; this class places no limit on which values are stored.
	 */
	private String status;
	private String orderTypeId;
	/**
	 * Null until set or until the first item is added. The getter returns this list itself, so
	 * edits through it change the ticket.
	 */
	private java.util.List<KitchenTicketItem> ticketItems;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrderTypeId() {
		return orderTypeId;
	}

	public void setOrderTypeId(String orderTypeId) {
		this.orderTypeId = orderTypeId;
	}

	public java.util.List<KitchenTicketItem> getTicketItems() {
		return ticketItems;
	}

	public void setTicketItems(java.util.List<KitchenTicketItem> ticketItems) {
		this.ticketItems = ticketItems;
	}

	public void addToticketItems(KitchenTicketItem item) {
		if (null == getTicketItems())
			setTicketItems(new java.util.ArrayList<KitchenTicketItem>());
		// Appends without checking for duplicates or null, so the caller decides what the list may
		// contain.
		getTicketItems().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseKitchenTicket) || getId() == null)
			return false;
		return getId().equals(((BaseKitchenTicket) obj).getId());
	}

	@Override
	public int hashCode() {
		// Uses the identity hash while id is null; assigning an id later changes the hash of a
		// ticket already held in a hash set or map.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
