/*
 * DAO for BookingInfo with one batch save that passes the list and both flags straight to the
 * inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.BookingInfo;

public class BookingInfoDAO extends BaseBookingInfoDAO {

	public BookingInfoDAO() {
	}

	public void saveOrUpdateBookingInfos(List<BookingInfo> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
