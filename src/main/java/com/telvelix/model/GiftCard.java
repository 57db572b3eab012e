/*
 * Adds the TimedModel flags to the base class and exposes the id a second time as the card number.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseGiftCard;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class GiftCard extends BaseGiftCard implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public GiftCard() {
	}

	public GiftCard(String id) {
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
	 * The card number is the id.
	 */
	public String getCardNumber() {
		return getId();
	}

	/**
	 * Writes the id itself, so changing the card number changes the record's id rather than an
	 * extra field, and getCardNumber then reads the new value.
	 */
	public void setCardNumber(String cardNumber) {
		setId(cardNumber);
	}
}
