/*
 * Lets a ticket item modifier show as a row through ITicketItem, and carries the TimedModel flags.
 * Its amount is its unit price times the owning item's quantity, so the amount relies on
 * getTicketItem being set.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseTicketItemModifier;
import com.telvelix.util.NumberUtil;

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
		// The dash prefix and the absence of a quantity set this text apart from TicketItem's,
		// which starts with the quantity.
		return " - " + getName(); //$NON-NLS-1$
	}

	/**
	 * The modifier's price for all of its line's quantity; empty when it costs nothing.
	 */
	@Override
	public String getSubTotalAmountDisplay() {
		// A null or zero price gives an empty string rather than 0. Otherwise, a unit price of 0.5
		// on an item of quantity 3 shows the rounded 1.5.
		if (getUnitPrice() == null || getUnitPrice() == 0)
			return ""; //$NON-NLS-1$
		return NumberUtil.formatNumber(NumberUtil.round(getUnitPrice() * getTicketItem().getQuantity()));
	}

	@Override
	public boolean isSaved() {
		// Having any id counts as saved.
		return getId() != null;
	}
}
