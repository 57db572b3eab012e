/*
 * Serializable base for a modifier attached to a ticket item, keyed by a String id. It has a name,
 * a printed-to-kitchen flag, a unit price, a menu modifier id and a link back to its TicketItem.
 * The flag is readable raw or with null mapped to FALSE, and equality and hashing use the id only.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseTicketItemModifier implements java.io.Serializable {

	public static String REF = "TicketItemModifier";

	public BaseTicketItemModifier() {
	}

	public BaseTicketItemModifier(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String name;
	/**
	 * Starts null; isPrintedToKitchen reports that as FALSE, and getPrintedToKitchen as null.
	 */
	private Boolean printedToKitchen;
	/**
	 * A nullable Double kept apart from the parent item's unitPrice; nothing here adds the two
	 * together.
	 */
	private Double unitPrice;
	private String menuModifierId;
	/**
	 * This is a back link only. Setting it does not place the modifier in the item's
	 * ticketItemModifiers list or in its sizeModifier slot.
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean isPrintedToKitchen() {
		return printedToKitchen == null ? Boolean.FALSE : printedToKitchen;
	}

	public Boolean getPrintedToKitchen() {
		return printedToKitchen;
	}

	public void setPrintedToKitchen(Boolean printedToKitchen) {
		this.printedToKitchen = printedToKitchen;
	}

	public Double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getMenuModifierId() {
		return menuModifierId;
	}

	public void setMenuModifierId(String menuModifierId) {
		this.menuModifierId = menuModifierId;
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
		// Two modifiers with the same name and price but different ids are not equal.
		if (!(obj instanceof BaseTicketItemModifier) || getId() == null)
			return false;
		return getId().equals(((BaseTicketItemModifier) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
