/*
 * Bean for a cash drawer: when it started and was reported, its outlet and terminal, its
 * StoreSession, its assigned User and its list of CashBreakdown entries. It also names four of its
 * properties as string constants, holds id, version and timestamps, and compares by id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseCashDrawer implements java.io.Serializable {

	public static String REF = "CashDrawer";
	/**
	 * Each constant equals the name of the field it stands for; for example, PROP_START_TIME is
	 * "startTime". reportTime, outletId and the other fields have no constant.
	 */
	public static String PROP_LAST_UPDATE_TIME = "lastUpdateTime";
	public static String PROP_LAST_SYNC_TIME = "lastSyncTime";
	public static String PROP_START_TIME = "startTime";
	public static String PROP_STORE_SESSION = "storeSession";

	public BaseCashDrawer() {
	}

	public BaseCashDrawer(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private java.util.Date startTime;
	/**
	 * Null until set; nothing here ties it to startTime or checks the order of the two times.
	 */
	private java.util.Date reportTime;
	/**
	 * The outlet is kept as a string id and the terminal as a boxed Integer, so either may be
	 * null.
	 */
	private String outletId;
	private Integer terminalId;
	private StoreSession storeSession;
	private User assignedUser;
	/**
	 * Null until set or first added to through addTocashBreakdownList.
	 */
	private java.util.List<CashBreakdown> cashBreakdownList;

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

	public java.util.Date getStartTime() {
		return startTime;
	}

	public void setStartTime(java.util.Date startTime) {
		this.startTime = startTime;
	}

	public java.util.Date getReportTime() {
		return reportTime;
	}

	public void setReportTime(java.util.Date reportTime) {
		this.reportTime = reportTime;
	}

	public String getOutletId() {
		return outletId;
	}

	public void setOutletId(String outletId) {
		this.outletId = outletId;
	}

	public Integer getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(Integer terminalId) {
		this.terminalId = terminalId;
	}

	public StoreSession getStoreSession() {
		return storeSession;
	}

	public void setStoreSession(StoreSession storeSession) {
		this.storeSession = storeSession;
	}

	public User getAssignedUser() {
		return assignedUser;
	}

	public void setAssignedUser(User assignedUser) {
		this.assignedUser = assignedUser;
	}

	public java.util.List<CashBreakdown> getCashBreakdownList() {
		return cashBreakdownList;
	}

	public void setCashBreakdownList(java.util.List<CashBreakdown> cashBreakdownList) {
		this.cashBreakdownList = cashBreakdownList;
	}

	/**
	 * Creates an ArrayList when the list is null, then appends; the same breakdown can be added
	 * twice.
	 */
	public void addTocashBreakdownList(CashBreakdown item) {
		if (null == getCashBreakdownList())
			setCashBreakdownList(new java.util.ArrayList<CashBreakdown>());
		getCashBreakdownList().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Only the ids decide equality; two drawers with the same times but no ids are different.
		if (!(obj instanceof BaseCashDrawer) || getId() == null)
			return false;
		return getId().equals(((BaseCashDrawer) obj).getId());
	}

	@Override
	public int hashCode() {
		// Identity hash while the id is null, so the hash changes once an id is assigned.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
