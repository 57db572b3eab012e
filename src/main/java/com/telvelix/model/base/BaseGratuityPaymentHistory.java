/*
 * Holds a gratuity payment history record that links a CashDrawer and the User in paidBy, beside
 * the common id, version and timestamps. Equality and hashing use only the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseGratuityPaymentHistory implements java.io.Serializable {

	public static String REF = "GratuityPaymentHistory";

	public BaseGratuityPaymentHistory() {
	}

	public BaseGratuityPaymentHistory(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * Both references are stored and returned as given, so two history entries can share one
	 * CashDrawer instance, and changes to it show through both.
	 */
	private CashDrawer cashDrawer;
	private User paidBy;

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

	public CashDrawer getCashDrawer() {
		return cashDrawer;
	}

	public void setCashDrawer(CashDrawer cashDrawer) {
		this.cashDrawer = cashDrawer;
	}

	public User getPaidBy() {
		return paidBy;
	}

	public void setPaidBy(User paidBy) {
		this.paidBy = paidBy;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseGratuityPaymentHistory) || getId() == null)
			return false;
		// Ignores cashDrawer and paidBy, so entries with the same id are equal even when they
		// point at different drawers or users.
		return getId().equals(((BaseGratuityPaymentHistory) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
