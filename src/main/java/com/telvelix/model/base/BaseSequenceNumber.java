/*
 * Base state for a sequence number record: an id, a version and a nullable Integer for the next
 * number, without the update and sync timestamps found on most sibling base classes.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseSequenceNumber implements java.io.Serializable {

	public static String REF = "SequenceNumber";

	public BaseSequenceNumber() {
	}

	public BaseSequenceNumber(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	/**
	 * Boxed, so it reads null until set; this class only stores it, and any increment happens
	 * through setNextSequenceNumber.
	 */
	private Integer nextSequenceNumber;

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

	public Integer getNextSequenceNumber() {
		return nextSequenceNumber;
	}

	public void setNextSequenceNumber(Integer nextSequenceNumber) {
		this.nextSequenceNumber = nextSequenceNumber;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseSequenceNumber) || getId() == null)
			return false;
		return getId().equals(((BaseSequenceNumber) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
