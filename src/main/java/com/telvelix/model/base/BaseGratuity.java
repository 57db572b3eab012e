/*
 * Holds a gratuity record: the common id, version and timestamps, a ticket id string and an
 * amount, with identity taken from the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseGratuity implements java.io.Serializable {

	public static String REF = "Gratuity";

	public BaseGratuity() {
	}

	public BaseGratuity(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * A string key, not a ticket object, so nothing here checks that it refers to an existing
	 * ticket.
	 */
	private String ticketId;
	/**
	 * Boxed and nullable, and stored unrounded, so any rounding to currency units must happen
	 * outside this class.
	 */
	private Double amount;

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

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseGratuity) || getId() == null)
			return false;
		return getId().equals(((BaseGratuity) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
