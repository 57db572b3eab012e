/*
 * Represents an inventory transaction as a serializable bean: a quantity of a menu item, held as a
 * MenuItem object, tied to a ticket by its id string. The PROP_ constants give field names as
 * strings for code that refers to properties by name. Equality and hashing use only the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseInventoryTransaction implements java.io.Serializable {

	public static String REF = "InventoryTransaction";
	/**
	 * These strings must match the field names lastUpdateTime, lastSyncTime and ticketId exactly.
	 * Renaming a field without its constant breaks lookups by name.
	 */
	public static String PROP_LAST_UPDATE_TIME = "lastUpdateTime";
	public static String PROP_LAST_SYNC_TIME = "lastSyncTime";
	public static String PROP_TICKET_ID = "ticketId";

	public BaseInventoryTransaction() {
	}

	public BaseInventoryTransaction(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String ticketId;
	/**
	 * Boxed Double, so a transaction with no quantity set yields null, and unboxing that to double
	 * throws NullPointerException.
	 */
	private Double quantity;
	/**
	 * Unlike ticketId, this is an object reference rather than an id string. It plays no part in
	 * equals or hashCode.
	 */
	private MenuItem menuItem;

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

	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public Double getQuantity() {
		return quantity;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	public MenuItem getMenuItem() {
		return menuItem;
	}

	public void setMenuItem(MenuItem menuItem) {
		this.menuItem = menuItem;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Only the ids decide equality, so two transactions with the same id but different
		// quantities are equal.
		if (!(obj instanceof BaseInventoryTransaction) || getId() == null)
			return false;
		return getId().equals(((BaseInventoryTransaction) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
