/*
 * Base state for a store record: id, version, timestamps, names, outlet details, a text and a
 * numeric software version, an Address object alongside a plain first address line, and a map of
 * string properties. All fields are stored as given with no validation or defaults beyond null and
 * zero, and equality and hashing use the id alone.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseStore implements java.io.Serializable {

	public static String REF = "Store";
	/**
	 * Matches the lastUpdateTime field's identifier; renaming the field means updating this
	 * string.
	 */
	public static String PROP_LAST_UPDATE_TIME = "lastUpdateTime";

	public BaseStore() {
	}

	public BaseStore(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String name;
	private String addressLine1;
	private String outletName;
	private String defaultOutletId;
	/**
	 * softwareVersion and softwareNumericVersion are set independently; nothing here keeps the
	 * text and the number in agreement.
	 */
	private String softwareVersion;
	private Integer softwareNumericVersion;
	/**
	 * Held beside addressLine1 with no syncing between them; setting one leaves the other as it
	 * was.
	 */
	private Address address;
	/**
	 * Null until setProperties runs; the map passed in is kept and returned as the same object, so
	 * entries put through getProperties land in the entity.
	 */
	private java.util.Map<String, String> properties;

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

	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getOutletName() {
		return outletName;
	}

	public void setOutletName(String outletName) {
		this.outletName = outletName;
	}

	public String getDefaultOutletId() {
		return defaultOutletId;
	}

	public void setDefaultOutletId(String defaultOutletId) {
		this.defaultOutletId = defaultOutletId;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public Integer getSoftwareNumericVersion() {
		return softwareNumericVersion;
	}

	public void setSoftwareNumericVersion(Integer softwareNumericVersion) {
		this.softwareNumericVersion = softwareNumericVersion;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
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
		if (!(obj instanceof BaseStore) || getId() == null)
			return false;
		return getId().equals(((BaseStore) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
