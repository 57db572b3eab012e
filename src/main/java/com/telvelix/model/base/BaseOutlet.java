/*
 * Holds an outlet: its name, an address held by id, and a lazily created list of departments,
 * along with the shared id, version and timestamps. Equality and hashing use the id only.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseOutlet implements java.io.Serializable {

	public static String REF = "Outlet";
	/**
	 * The two values match the names of the lastUpdateTime and lastSyncTime fields, so those
	 * properties can be named through constants.
	 */
	public static String PROP_LAST_UPDATE_TIME = "lastUpdateTime";
	public static String PROP_LAST_SYNC_TIME = "lastSyncTime";

	public BaseOutlet() {
	}

	public BaseOutlet(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String name;
	/**
	 * The address is held only as an id; no address object is referenced from here.
	 */
	private String addressId;
	private java.util.List<Department> departments;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public java.util.List<Department> getDepartments() {
		return departments;
	}

	public void setDepartments(java.util.List<Department> departments) {
		this.departments = departments;
	}

	/**
	 * Creates an ArrayList on first use, then appends; a department added twice appears twice.
	 */
	public void addTodepartments(Department item) {
		if (null == getDepartments())
			setDepartments(new java.util.ArrayList<Department>());
		getDepartments().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// An outlet with no id equals only itself; otherwise only the ids are compared.
		if (!(obj instanceof BaseOutlet) || getId() == null)
			return false;
		return getId().equals(((BaseOutlet) obj).getId());
	}

	@Override
	public int hashCode() {
		// The hash changes when the id goes from null to set.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
