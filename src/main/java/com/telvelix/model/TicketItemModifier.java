package com.telvelix.model;

import com.telvelix.model.base.BaseTicketItemModifier;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TicketItemModifier extends BaseTicketItemModifier implements TimedModel, ITicketItem {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public TicketItemModifier() {
	}

	public TicketItemModifier(String id) {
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
	public String getNameDisplay() {
		return getName();
	}

	@Override
	public String getSubTotalAmountDisplay() {
		return null;
	}

	@Override
	public boolean isSaved() {
		return getId() != null;
	}
}
