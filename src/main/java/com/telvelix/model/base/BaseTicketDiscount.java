/*
 * Serializable base for a discount entry with a String id, an Integer type code, a discount id,
 * loyalty point and coupon quantity amounts, and a reference to its Ticket. Fields are read and
 * written directly, and equality depends only on the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseTicketDiscount implements java.io.Serializable {

	public static String REF = "TicketDiscount";

	public BaseTicketDiscount() {
	}

	public BaseTicketDiscount(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * Stored as a nullable Integer; this class attaches no meaning to particular values.
	 */
	private Integer type;
	private String discountId;
	private Double loyaltyPoint;
	private Double couponQuantity;
	/**
	 * Setting this does not add the discount to the ticket's discounts list, and
	 * BaseTicket.addTodiscounts does not set this field. The caller keeps the two sides in step.
	 */
	private Ticket ticket;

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

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getDiscountId() {
		return discountId;
	}

	public void setDiscountId(String discountId) {
		this.discountId = discountId;
	}

	public Double getLoyaltyPoint() {
		return loyaltyPoint;
	}

	public void setLoyaltyPoint(Double loyaltyPoint) {
		this.loyaltyPoint = loyaltyPoint;
	}

	public Double getCouponQuantity() {
		return couponQuantity;
	}

	public void setCouponQuantity(Double couponQuantity) {
		this.couponQuantity = couponQuantity;
	}

	public Ticket getTicket() {
		return ticket;
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// A discount without an id equals only itself, even if every other field matches.
		if (!(obj instanceof BaseTicketDiscount) || getId() == null)
			return false;
		return getId().equals(((BaseTicketDiscount) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
