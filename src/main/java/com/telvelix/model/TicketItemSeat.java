/*
 * Adds to the generated seat base class the TimedModel flags and two read-only views of the
 * attached shop seat: its id and its number.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseTicketItemSeat;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TicketItemSeat extends BaseTicketItemSeat implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public TicketItemSeat() {
	}

	public TicketItemSeat(String id) {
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
	 * The id and number are the shop seat's, so moving the seat moves both.
	 */
	public String getSeatId() {
		// Both views return null rather than throwing while no shop seat is set, and each call
		// reads the shop seat afresh.
		return getShopSeat() == null ? null : getShopSeat().getId();
	}

	public Integer getSeatNumber() {
		return getShopSeat() == null ? null : getShopSeat().getSeatNumber();
	}
}
