/*
 * Serializable base for a per-item discount with a String id, a discount id, a coupon quantity and
 * a back reference to its TicketItem, plus the version and two timestamps common to these base
 * classes. Accessors are direct, and equality rests on the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseTicketItemDiscount implements java.io.Serializable {

	public static String REF = "TicketItemDiscount";

	public BaseTicketItemDiscount() {
	}

	public BaseTicketItemDiscount(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String discountId;
	/**
	 * A nullable Double; nothing here limits it to whole numbers or to positive values.
	 */
	private Double couponQuantity;
	/**
	 * Setting this does not add the entry to the item's discounts list, and
	 * BaseTicketItem.addTodiscounts likewise leaves this field alone.
	 */
	private TicketItem ticketItem;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public java.util.Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(java.util.Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public java.util.Date getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(java.util.Date lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public String getDiscountId() {
		return discountId;
	}

	public void setDiscountId(String discountId) {
		this.discountId = discountId;
	}

	public Double getCouponQuantity() {
		return couponQuantity;
	}

	public void setCouponQuantity(Double couponQuantity) {
		this.couponQuantity = couponQuantity;
	}

	public TicketItem getTicketItem() {
		return ticketItem;
	}

	public void setTicketItem(TicketItem ticketItem) {
		this.ticketItem = ticketItem;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Without an id, this entry equals only itself, even when discountId and ticketItem match
		// another entry.
		if (!(obj instanceof BaseTicketItemDiscount) || getId() == null)
			return false;
		return getId().equals(((BaseTicketItemDiscount) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
