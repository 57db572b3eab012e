/*
 * Binds BaseTerminal as a JAXB root element keyed by an Integer id, with the two TimedModel flags,
 * a name-only text form, and an outlet setter that keeps just the id.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseTerminal;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Terminal extends BaseTerminal implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public Terminal() {
	}

	public Terminal(Integer id) {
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
		// Shows the name alone, so terminals that share a name look alike in any text or list
		// view.
		return getName();
	}

	/**
	 * Only the outlet id is stored; a null outlet clears it.
	 */
	public void setOutlet(Outlet outlet) {
		setOutletId(outlet == null ? null : outlet.getId());
	}
}
