/*
 * Base state for a store session: id, version, timestamps, open and close times, an outlet id and
 * the openedBy and closedBy User references, with id-based equality.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseStoreSession implements java.io.Serializable {

	public static String REF = "StoreSession";
	public static String PROP_OPEN_TIME = "openTime";
	/**
	 * PROP_OPEN_TIME and PROP_CLOSE_TIME spell the openTime and closeTime field names and must
	 * change with them.
	 */
	public static String PROP_CLOSE_TIME = "closeTime";

	public BaseStoreSession() {
	}

	public BaseStoreSession(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private java.util.Date openTime;
	/**
	 * No check ties closeTime to openTime; a close time earlier than the open time is stored as
	 * given.
	 */
	private java.util.Date closeTime;
	/**
	 * Kept as a plain String id, the same type as BaseStore's defaultOutletId.
	 */
	private String outletId;
	private User openedBy;
	/**
	 * openedBy and closedBy are independent references and may point at the same User or stay
	 * null.
	 */
	private User closedBy;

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

	public java.util.Date getOpenTime() {
		return openTime;
	}

	public void setOpenTime(java.util.Date openTime) {
		this.openTime = openTime;
	}

	public java.util.Date getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(java.util.Date closeTime) {
		this.closeTime = closeTime;
	}

	public String getOutletId() {
		return outletId;
	}

	public void setOutletId(String outletId) {
		this.outletId = outletId;
	}

	public User getOpenedBy() {
		return openedBy;
	}

	public void setOpenedBy(User openedBy) {
		this.openedBy = openedBy;
	}

	public User getClosedBy() {
		return closedBy;
	}

	public void setClosedBy(User closedBy) {
		this.closedBy = closedBy;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// A session without an id is equal only to itself.
		if (!(obj instanceof BaseStoreSession) || getId() == null)
			return false;
		return getId().equals(((BaseStoreSession) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
