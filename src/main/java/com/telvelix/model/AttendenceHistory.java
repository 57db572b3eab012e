/*
 * Attendance record on its base class with TimedModel flags and a setter that stores a terminal by
 * id.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseAttendenceHistory;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AttendenceHistory extends BaseAttendenceHistory implements TimedModel {
	private static final long serialVersionUID = 1L;

	/**
	 * A new record starts with updateLastUpdateTime on and updateSyncTime off until a caller sets
	 * them.
	 */
	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public AttendenceHistory() {
	}

	public AttendenceHistory(String id) {
		super(id);
	}

	@Override
	public boolean isUpdateSyncTime() {
		return updateSyncTime;
	}

	@Override
	public void setUpdateSyncTime(boolean updateSyncTime) {
		this.updateSyncTime = updateSyncTime;
	}

	@Override
	public boolean isUpdateLastUpdateTime() {
		return updateLastUpdateTime;
	}

	@Override
	public void setUpdateLastUpdateTime(boolean updateLastUpdateTime) {
		this.updateLastUpdateTime = updateLastUpdateTime;
	}

	/**
	 * Only the terminal id is stored; a null terminal clears it.
	 */
	public void setTerminal(Terminal terminal) {
		// terminal.getId() is read only when terminal is non-null, so passing null never throws
		// here.
		setTerminalId(terminal == null ? null : terminal.getId());
	}
}
