/*
 * DAO for AttendenceHistory that adds one batch save, forwarding the list and both flags unchanged
 * to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.AttendenceHistory;

public class AttendenceHistoryDAO extends BaseAttendenceHistoryDAO {

	public AttendenceHistoryDAO() {
	}

	public void saveOrUpdateAttendenceHistoryList(List<AttendenceHistory> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
