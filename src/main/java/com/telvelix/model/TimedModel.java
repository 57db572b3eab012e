package com.telvelix.model;

/**
 * Per-save flags telling the DAOs whether to stamp the last update time and the last sync time.
 */
public interface TimedModel {

	/**
	 * When true, the save also stamps the last sync time.
	 */
	boolean isUpdateSyncTime();

	void setUpdateSyncTime(boolean updateSyncTime);

	boolean isUpdateLastUpdateTime();

	void setUpdateLastUpdateTime(boolean updateLastUpdateTime);
}
