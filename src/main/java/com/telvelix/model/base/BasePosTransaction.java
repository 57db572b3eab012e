/*
 * Base state for a point-of-sale transaction: id, version and timestamps plus the store session,
 * user, card reader, amount, a properties string and links to a Ticket and a CashDrawer. Every
 * field is a plain stored value set and read through its accessors with no checks, and equality
 * and hashing rest on the id alone.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BasePosTransaction implements java.io.Serializable {

	public static String REF = "PosTransaction";
	/**
	 * The three PROP_ strings match the names of the storeSessionId, userId and ticket fields;
	 * renaming one of those fields means updating its constant too.
	 */
	public static String PROP_STORE_SESSION_ID = "storeSessionId";
	public static String PROP_USER_ID = "userId";
	public static String PROP_TICKET = "ticket";

	public BasePosTransaction() {
	}

	public BasePosTransaction(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String classType;
	private String storeSessionId;
	private String userId;
	private String cardReader;
	/**
	 * Kept as a single String, unlike the Map that BaseStore uses for its properties; no parsing
	 * happens here.
	 */
	private String properties;
	/**
	 * A boxed Double, so it stays null until set, and unboxing it without a check throws
	 * NullPointerException.
	 */
	private Double amount;
	private Ticket ticket;
	private CashDrawer cashDrawer;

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

	public String getClassType() {
		return classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	public String getStoreSessionId() {
		return storeSessionId;
	}

	public void setStoreSessionId(String storeSessionId) {
		this.storeSessionId = storeSessionId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCardReader() {
		return cardReader;
	}

	public void setCardReader(String cardReader) {
		this.cardReader = cardReader;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Ticket getTicket() {
		return ticket;
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}

	public CashDrawer getCashDrawer() {
		return cashDrawer;
	}

	public void setCashDrawer(CashDrawer cashDrawer) {
		this.cashDrawer = cashDrawer;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// A transaction with no id yet is unequal to every other object.
		if (!(obj instanceof BasePosTransaction) || getId() == null)
			return false;
		return getId().equals(((BasePosTransaction) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
