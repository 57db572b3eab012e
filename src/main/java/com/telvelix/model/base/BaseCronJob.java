/*
 * Holds a job record: the job's id and name, a frequency and an execution time kept as plain
 * strings, a free-form properties string, and an active flag. PROP_JOB_NAME and PROP_ACTIVE give
 * the property names of those two fields as strings. Equality and hashing depend only on id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseCronJob implements java.io.Serializable {

	public static String REF = "CronJob";
	public static String PROP_JOB_NAME = "jobName";
	public static String PROP_ACTIVE = "active";

	public BaseCronJob() {
	}

	public BaseCronJob(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * Separate from id, which is the key used by equals and hashCode, so setting jobId does not
	 * affect identity.
	 */
	private String jobId;
	private String jobName;
	private String frequency;
	private String executionTime;
	private String properties;
	private Boolean active;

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

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getExecutionTime() {
		return executionTime;
	}

	public void setExecutionTime(String executionTime) {
		this.executionTime = executionTime;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	/**
	 * Maps a null flag to FALSE so callers always get a non-null result, while getActive returns
	 * the raw value and may return null. For example, after the no-argument constructor isActive
	 * gives FALSE and getActive gives null.
	 */
	public Boolean isActive() {
		return active == null ? Boolean.FALSE : active;
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseCronJob) || getId() == null)
			return false;
		return getId().equals(((BaseCronJob) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
