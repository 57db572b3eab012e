/*
 * Makes BaseShift a JAXB root element and implements TimedModel with two boolean fields that each
 * instance holds for the code reading them.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseShift;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Shift extends BaseShift implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	/**
	 * JAXB relies on this no-argument constructor to build instances when unmarshalling.
	 */
	public Shift() {
	}

	public Shift(String id) {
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
