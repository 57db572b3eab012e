/*
 * Bean for one recorded action: its name, description and time, the ticket and transaction ids it
 * refers to, and the user who performed it. Beside these it holds an id, a version and two
 * timestamps. Equality and hashing depend on the id alone.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseActionHistory implements java.io.Serializable {

	/**
	 * Holds the type's name as a string; each base class here defines this field with its own
	 * name.
	 */
	public static String REF = "ActionHistory";

	public BaseActionHistory() {
	}

	public BaseActionHistory(String id) {
		this.id = id;
	}

	private String id;
	/**
	 * A primitive long, so it is 0 rather than null until set.
	 */
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String actionName;
	private String description;
	private java.util.Date actionTime;
	/**
	 * Only the ids of the ticket and the transaction are kept, while the performer is held as a
	 * full User object.
	 */
	private String ticketId;
	private String transactionId;
	private User performer;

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

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public java.util.Date getActionTime() {
		return actionTime;
	}

	public void setActionTime(java.util.Date actionTime) {
		this.actionTime = actionTime;
	}

	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public User getPerformer() {
		return performer;
	}

	public void setPerformer(User performer) {
		this.performer = performer;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// An object with a null id equals only itself. With ids, any two instances of this class
		// or a subclass that share an id are equal.
		if (!(obj instanceof BaseActionHistory) || getId() == null)
			return false;
		return getId().equals(((BaseActionHistory) obj).getId());
	}

	@Override
	public int hashCode() {
		// Falls back to identity hashing while the id is null. The hash therefore changes when an
		// id is assigned, and an object already placed in a hash-based set or map under its old
		// hash will not be found there.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
