/*
 * Binds BaseOutlet as a JAXB root element with the two TimedModel flags and makes an outlet print
 * as its name.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseOutlet;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Outlet extends BaseOutlet implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public Outlet() {
	}

	public Outlet(String id) {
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

	@Override
	public String toString() {
		// Returns the name alone, so two outlets with the same name print alike even when their
		// ids differ.
		return getName();
	}

}
