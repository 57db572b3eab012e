package com.telvelix.model;

import com.telvelix.model.base.BaseCashDrawer;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CashDrawer extends BaseCashDrawer implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public CashDrawer() {
	}

	public CashDrawer(String id) {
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

	public String getAssignedUserId() {
		return getAssignedUser() == null ? null : getAssignedUser().getId();
	}

	/**
	 * A drawer is closed once its report has been taken.
	 */
	public boolean isClosed() {
		return getReportTime() != null;
	}
}
