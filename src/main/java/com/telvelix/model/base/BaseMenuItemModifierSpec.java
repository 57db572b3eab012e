/*
 * Describes one modifier rule: its name, a modifier group (held both as an id and as an object),
 * Integer minimum and maximum quantities, default modifiers, and the pages that lay the modifiers
 * out. Lists and the page set are created lazily by the addTo methods. Identity is the string id
 * alone.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseMenuItemModifierSpec implements java.io.Serializable {

	public static String REF = "MenuItemModifierSpec";

	public BaseMenuItemModifierSpec() {
	}

	public BaseMenuItemModifierSpec(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String name;
	/**
	 * Kept independently of the modifierGroup object; assigning either one leaves the other
	 * unchanged.
	 */
	private String modifierGroupId;
	/**
	 * Nothing here checks minQuantity against maxQuantity; both stay null until set.
	 */
	private Integer minQuantity;
	private Integer maxQuantity;
	private ModifierGroup modifierGroup;
	private java.util.List<MenuModifier> defaultModifierList;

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

	public String getModifierGroupId() {
		return modifierGroupId;
	}

	public void setModifierGroupId(String modifierGroupId) {
		this.modifierGroupId = modifierGroupId;
	}

	public Integer getMinQuantity() {
		return minQuantity;
	}

	public void setMinQuantity(Integer minQuantity) {
		this.minQuantity = minQuantity;
	}

	public Integer getMaxQuantity() {
		return maxQuantity;
	}

	public void setMaxQuantity(Integer maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	public ModifierGroup getModifierGroup() {
		return modifierGroup;
	}

	public void setModifierGroup(ModifierGroup modifierGroup) {
		this.modifierGroup = modifierGroup;
	}

	public java.util.List<MenuModifier> getDefaultModifierList() {
		return defaultModifierList;
	}

	public void setDefaultModifierList(java.util.List<MenuModifier> defaultModifierList) {
		this.defaultModifierList = defaultModifierList;
	}

	/**
	 * Creates the ArrayList on first call; the same modifier can be added more than once.
	 */
	public void addTodefaultModifierList(MenuModifier item) {
		if (null == getDefaultModifierList())
			setDefaultModifierList(new java.util.ArrayList<MenuModifier>());
		getDefaultModifierList().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseMenuItemModifierSpec) || getId() == null)
			return false;
		// Matches on id only, so subclasses of BaseMenuItemModifierSpec with equal ids are equal.
		return getId().equals(((BaseMenuItemModifierSpec) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

	/**
	 * A Set, unlike the lists above, so membership follows MenuItemModifierPage's equals and
	 * hashCode.
	 */
	private java.util.Set<MenuItemModifierPage> modifierPages;

	public java.util.Set<MenuItemModifierPage> getModifierPages() {
		return modifierPages;
	}

	public void setModifierPages(java.util.Set<MenuItemModifierPage> modifierPages) {
		this.modifierPages = modifierPages;
	}

	/**
	 * Creates a HashSet on first use. Adding a second page with an id already present is ignored,
	 * while pages with null ids are each kept, since they differ by identity.
	 */
	public void addTomodifierPages(MenuItemModifierPage item) {
		if (null == getModifierPages())
			setModifierPages(new java.util.HashSet<MenuItemModifierPage>());
		getModifierPages().add(item);
	}

}
