/*
 * Serializable base for a user record keyed by a String id. It holds names, a password string,
 * role and clock-in flags with their last clock-in and clock-out times, a UserType, a CashDrawer,
 * and two links to other User objects, one of which is also stored as a plain parentUserId.
 * Boolean flags come in a raw getX form and an isX form that maps null to FALSE. equals and
 * hashCode look only at the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseUser implements java.io.Serializable {

	public static String REF = "User";
	/**
	 * Its value is the name of the password field declared below.
	 */
	public static String PROP_PASSWORD = "password";

	public BaseUser() {
	}

	public BaseUser(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String firstName;
	private String lastName;
	/**
	 * Held as given; this class applies no hashing, checking or masking, so getPassword returns
	 * exactly what setPassword stored.
	 */
	private String password;
	/**
	 * root, manager and clockedIn start null and read as FALSE through isRoot, isManager and
	 * isClockedIn.
	 */
	private Boolean root;
	private Boolean manager;
	private Boolean clockedIn;
	private java.util.Date lastClockInTime;
	/**
	 * These are plain Date fields. Nothing here orders them or updates them when clockedIn
	 * changes, so setClockedIn alone leaves both times as they were.
	 */
	private java.util.Date lastClockOutTime;
	/**
	 * Kept separately from parentUser. setParentUser does not update this id, and setParentUserId
	 * does not load or clear the User reference, so the two can differ.
	 */
	private String parentUserId;
	private UserType type;
	private CashDrawer currentCashDrawer;
	/**
	 * linkedUser and parentUser point to User objects, but equals and hashCode compare only ids
	 * and never follow these links.
	 */
	private User linkedUser;
	private User parentUser;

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

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Boolean isRoot() {
		return root == null ? Boolean.FALSE : root;
	}

	public Boolean getRoot() {
		return root;
	}

	public void setRoot(Boolean root) {
		this.root = root;
	}

	public Boolean isManager() {
		return manager == null ? Boolean.FALSE : manager;
	}

	public Boolean getManager() {
		return manager;
	}

	public void setManager(Boolean manager) {
		this.manager = manager;
	}

	public Boolean isClockedIn() {
		return clockedIn == null ? Boolean.FALSE : clockedIn;
	}

	public Boolean getClockedIn() {
		return clockedIn;
	}

	public void setClockedIn(Boolean clockedIn) {
		this.clockedIn = clockedIn;
	}

	public java.util.Date getLastClockInTime() {
		return lastClockInTime;
	}

	public void setLastClockInTime(java.util.Date lastClockInTime) {
		this.lastClockInTime = lastClockInTime;
	}

	public java.util.Date getLastClockOutTime() {
		return lastClockOutTime;
	}

	public void setLastClockOutTime(java.util.Date lastClockOutTime) {
		this.lastClockOutTime = lastClockOutTime;
	}

	public String getParentUserId() {
		return parentUserId;
	}

	public void setParentUserId(String parentUserId) {
		this.parentUserId = parentUserId;
	}

	public UserType getType() {
		return type;
	}

	public void setType(UserType type) {
		this.type = type;
	}

	public CashDrawer getCurrentCashDrawer() {
		return currentCashDrawer;
	}

	public void setCurrentCashDrawer(CashDrawer currentCashDrawer) {
		this.currentCashDrawer = currentCashDrawer;
	}

	public User getLinkedUser() {
		return linkedUser;
	}

	public void setLinkedUser(User linkedUser) {
		this.linkedUser = linkedUser;
	}

	public User getParentUser() {
		return parentUser;
	}

	public void setParentUser(User parentUser) {
		this.parentUser = parentUser;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseUser) || getId() == null)
			return false;
		return getId().equals(((BaseUser) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
