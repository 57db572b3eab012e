package com.telvelix.model;

import com.telvelix.model.base.BaseKitchenTicket;
import com.telvelix.model.ext.KitchenStatus;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class KitchenTicket extends BaseKitchenTicket implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	private transient Ticket parentTicket;

	public KitchenTicket() {
	}

	public KitchenTicket(String id) {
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

	public void setParentTicket(Ticket parentTicket) {
		this.parentTicket = parentTicket;
	}

	/**
	 * The stored status as the enum, or null when it names none.
	 */
	public KitchenStatus getKitchenStatusValue() {
		for (KitchenStatus status : KitchenStatus.values()) {
			if (status.name().equals(getStatus()))
				return status;
		}
		return null;
	}
}
