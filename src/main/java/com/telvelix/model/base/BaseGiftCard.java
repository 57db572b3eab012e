/*
 * Holds a gift card record: a balance, a pinNumber string, an issue date, a duration count with a
 * string naming its type, and a batch number, besides the common id, version and timestamps.
 * PROP_BATCH_NO names the batchNo property as a string. Equality and hashing come only from the
 * id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseGiftCard implements java.io.Serializable {

	public static String REF = "GiftCard";
	public static String PROP_BATCH_NO = "batchNo";

	public BaseGiftCard() {
	}

	public BaseGiftCard(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * A boxed Double, so it can be null, and unboxing null throws NullPointerException. Arithmetic
	 * on it is binary floating point, so 0.1 plus 0.2 gives 0.30000000000000004 rather than
	 * exactly 0.3.
	 */
	private Double balance;
	private String pinNumber;
	private java.util.Date issueDate;
	/**
	 * Only a count; its unit comes from durationType, and no code here combines the two with
	 * issueDate.
	 */
	private Integer duration;
	private String durationType;
	private String batchNo;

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

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public String getPinNumber() {
		return pinNumber;
	}

	public void setPinNumber(String pinNumber) {
		this.pinNumber = pinNumber;
	}

	public java.util.Date getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(java.util.Date issueDate) {
		this.issueDate = issueDate;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public String getDurationType() {
		return durationType;
	}

	public void setDurationType(String durationType) {
		this.durationType = durationType;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseGiftCard) || getId() == null)
			return false;
		return getId().equals(((BaseGiftCard) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
