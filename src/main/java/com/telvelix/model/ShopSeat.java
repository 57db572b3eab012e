/*
 * Makes BaseShopSeat a JAXB root element with the two TimedModel flags, adds two links that JAXB
 * leaves out, the seat's table and a member, and turns unset positions into 0.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseShopSeat;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class ShopSeat extends BaseShopSeat implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;
	private ShopTable shopTable;
	/**
	 * Marked transient, so Java serialization drops the member and a deserialized seat has none;
	 * the table link has no such mark.
	 */
	private transient Customer member;

	public ShopSeat() {
	}

	public ShopSeat(String id) {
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
	 * The member sitting at this seat while the seat dialog is open; not stored.
	 */
	@XmlTransient
	public Customer getMember() {
		return member;
	}

	public void setMember(Customer member) {
		this.member = member;
	}

	/**
	 * The table of this seat; left out of XML, where the table carries its seats.
	 */
	@XmlTransient
	public ShopTable getShopTable() {
		return shopTable;
	}

	public void setShopTable(ShopTable shopTable) {
		this.shopTable = shopTable;
	}

	@Override
	public Integer getPosX() {
		// An unset x reads as 0 instead of null, e.g. a seat with no stored x shows at 0, so
		// callers can unbox it without a null check; the stored value itself stays null.
		return super.getPosX() == null ? 0 : super.getPosX();
	}

	@Override
	public Integer getPosY() {
		return super.getPosY() == null ? 0 : super.getPosY();
	}
}
