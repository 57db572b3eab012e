/*
 * Serializable base describing a terminal keyed by an Integer id. It holds a name, a key string,
 * department and outlet ids, links to a CashDrawer and a User, and a free-form String-to-String
 * property map. Each Boolean flag has two readers: isX maps null to FALSE, while getX returns the
 * stored value, null included. equals and hashCode compare only the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseTerminal implements java.io.Serializable {

	public static String REF = "Terminal";
	/**
	 * Its value equals the name of the terminalKey field declared below.
	 */
	public static String PROP_TERMINAL_KEY = "terminalKey";

	public BaseTerminal() {
	}

	public BaseTerminal(Integer id) {
		this.id = id;
	}

	/**
	 * The id is an Integer, unlike the other base classes here, which use String ids. equals
	 * therefore compares with Integer.equals, and an unset id stays null.
	 */
	private Integer id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String name;
	private String terminalKey;
	/**
	 * active, masterTerminal and hasCashDrawer start as null; isActive, isMasterTerminal and
	 * isHasCashDrawer report that as FALSE.
	 */
	private Boolean active;
	private Boolean masterTerminal;
	private Boolean hasCashDrawer;
	private String departmentId;
	private String outletId;
	private CashDrawer currentCashDrawer;
	private User assignedUser;
	/**
	 * This is null until setProperties is called and is never created lazily, so callers must
	 * check for null before reading or putting entries.
	 */
	private java.util.Map<String, String> properties;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTerminalKey() {
		return terminalKey;
	}

	public void setTerminalKey(String terminalKey) {
		this.terminalKey = terminalKey;
	}

	public Boolean isActive() {
		// Example: if setActive was never called, isActive() returns FALSE while getActive()
		// returns null. Unboxing getActive() in a condition would throw NullPointerException.
		return active == null ? Boolean.FALSE : active;
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public Boolean isMasterTerminal() {
		return masterTerminal == null ? Boolean.FALSE : masterTerminal;
	}

	public Boolean getMasterTerminal() {
		return masterTerminal;
	}

	public void setMasterTerminal(Boolean masterTerminal) {
		this.masterTerminal = masterTerminal;
	}

	public Boolean isHasCashDrawer() {
		return hasCashDrawer == null ? Boolean.FALSE : hasCashDrawer;
	}

	public Boolean getHasCashDrawer() {
		return hasCashDrawer;
	}

	public void setHasCashDrawer(Boolean hasCashDrawer) {
		this.hasCashDrawer = hasCashDrawer;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getOutletId() {
		return outletId;
	}

	public void setOutletId(String outletId) {
		this.outletId = outletId;
	}

	public CashDrawer getCurrentCashDrawer() {
		return currentCashDrawer;
	}

	public void setCurrentCashDrawer(CashDrawer currentCashDrawer) {
		this.currentCashDrawer = currentCashDrawer;
	}

	public User getAssignedUser() {
		return assignedUser;
	}

	public void setAssignedUser(User assignedUser) {
		this.assignedUser = assignedUser;
	}

	public java.util.Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(java.util.Map<String, String> properties) {
		this.properties = properties;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// A terminal without an id equals only itself. Because Integer.equals is used, an id of 5
		// matches only another Integer 5, not a Long 5.
		if (!(obj instanceof BaseTerminal) || getId() == null)
			return false;
		return getId().equals(((BaseTerminal) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
