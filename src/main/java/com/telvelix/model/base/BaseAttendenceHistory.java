/*
 * Bean linking a user to a terminal id, with the usual id, version and timestamp fields and
 * id-based equality.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseAttendenceHistory implements java.io.Serializable {

	public static String REF = "AttendenceHistory";

	public BaseAttendenceHistory() {
	}

	public BaseAttendenceHistory(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * A boxed Integer, so a record may have no terminal at all, unlike the primitive version
	 * field.
	 */
	private Integer terminalId;
	/**
	 * Held as a whole User object, not as an id.
	 */
	private User user;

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

	public Integer getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(Integer terminalId) {
		this.terminalId = terminalId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Equality needs this object's id; instances of subclasses with the same id also compare
		// equal.
		if (!(obj instanceof BaseAttendenceHistory) || getId() == null)
			return false;
		return getId().equals(((BaseAttendenceHistory) obj).getId());
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal ids give equal hashes, and an object without an id hashes
		// by identity.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
