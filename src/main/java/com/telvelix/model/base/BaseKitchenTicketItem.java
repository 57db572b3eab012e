/*
 * Serializable bean for one line of a kitchen ticket, holding a menu item name, a modifier flag
 * and a reference to the KitchenTicket it belongs to. The modifier flag has two readers:
 * isModifierItem treats an unset flag as false, while getModifierItem returns the stored value,
 * including null.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseKitchenTicketItem implements java.io.Serializable {

	public static String REF = "KitchenTicketItem";

	public BaseKitchenTicketItem() {
	}

	public BaseKitchenTicketItem(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String menuItemName;
	private Boolean modifierItem;
	/**
	 * Points back to the owning ticket. Setting it does not add this item to any ticket's list.
	 */
	private KitchenTicket kitchenTicket;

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

	public String getMenuItemName() {
		return menuItemName;
	}

	public void setMenuItemName(String menuItemName) {
		this.menuItemName = menuItemName;
	}

	/**
	 * Maps null to Boolean.FALSE, so a new item with no flag set reads as not a modifier. For
	 * example, null gives FALSE and TRUE gives TRUE.
	 */
	public Boolean isModifierItem() {
		return modifierItem == null ? Boolean.FALSE : modifierItem;
	}

	/**
	 * Returns the raw field, which is null when never set, so code that must tell an unset flag
	 * from false should use this getter.
	 */
	public Boolean getModifierItem() {
		return modifierItem;
	}

	public void setModifierItem(Boolean modifierItem) {
		this.modifierItem = modifierItem;
	}

	public KitchenTicket getKitchenTicket() {
		return kitchenTicket;
	}

	public void setKitchenTicket(KitchenTicket kitchenTicket) {
		this.kitchenTicket = kitchenTicket;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseKitchenTicketItem) || getId() == null)
			return false;
		return getId().equals(((BaseKitchenTicketItem) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
