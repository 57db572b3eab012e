/*
 * Exposes BasePrinterGroup as a JAXB root element carrying the two TimedModel flags; each instance
 * keeps its own pair and returns them as last set.
 */
package com.telvelix.model;

import com.telvelix.model.base.BasePrinterGroup;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PrinterGroup extends BasePrinterGroup implements TimedModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts true, and the sync-time flag false, on every instance built by either constructor.
	 */
	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public PrinterGroup() {
	}

	public PrinterGroup(String id) {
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

}
