/*
 * Holds one menu modifier: its name, a base and an extra price, sort order, a pizza flag and an
 * image id. It also owns three lazily created lists: pizza prices, multiplier prices, and the
 * modifier groups it belongs to. Equality and hashing use only the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseMenuModifier implements java.io.Serializable {

	public static String REF = "MenuModifier";

	public BaseMenuModifier() {
	}

	public BaseMenuModifier(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String name;
	/**
	 * Stored as Double and left null until set, so readers must handle a missing price before
	 * doing arithmetic.
	 */
	private Double price;
	/**
	 * Kept as a separate field from price; nothing here combines the two.
	 */
	private Double extraPrice;
	private Integer sortOrder;
	private Boolean pizzaModifier;
	/**
	 * Holds the image by id only; no image data is stored on this object.
	 */
	private String imageId;
	private java.util.List<PizzaModifierPrice> pizzaModifierPriceList;
	private java.util.List<ModifierMultiplierPrice> multiplierPriceList;
	private java.util.List<ModifierGroup> modifierGroups;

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

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getExtraPrice() {
		return extraPrice;
	}

	public void setExtraPrice(Double extraPrice) {
		this.extraPrice = extraPrice;
	}

	public Integer getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Returns FALSE for an unset flag; getPizzaModifier returns the stored value, which may be
	 * null.
	 */
	public Boolean isPizzaModifier() {
		return pizzaModifier == null ? Boolean.FALSE : pizzaModifier;
	}

	public Boolean getPizzaModifier() {
		return pizzaModifier;
	}

	public void setPizzaModifier(Boolean pizzaModifier) {
		this.pizzaModifier = pizzaModifier;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public java.util.List<PizzaModifierPrice> getPizzaModifierPriceList() {
		return pizzaModifierPriceList;
	}

	public void setPizzaModifierPriceList(java.util.List<PizzaModifierPrice> pizzaModifierPriceList) {
		this.pizzaModifierPriceList = pizzaModifierPriceList;
	}

	/**
	 * Starts an empty ArrayList if none is set, then appends, so after the first call on a fresh
	 * object the list has size 1.
	 */
	public void addTopizzaModifierPriceList(PizzaModifierPrice item) {
		if (null == getPizzaModifierPriceList())
			setPizzaModifierPriceList(new java.util.ArrayList<PizzaModifierPrice>());
		getPizzaModifierPriceList().add(item);
	}

	public java.util.List<ModifierMultiplierPrice> getMultiplierPriceList() {
		return multiplierPriceList;
	}

	public void setMultiplierPriceList(java.util.List<ModifierMultiplierPrice> multiplierPriceList) {
		this.multiplierPriceList = multiplierPriceList;
	}

	/**
	 * Same lazy creation as the pizza price list, so the two lists are never the same object.
	 */
	public void addTomultiplierPriceList(ModifierMultiplierPrice item) {
		if (null == getMultiplierPriceList())
			setMultiplierPriceList(new java.util.ArrayList<ModifierMultiplierPrice>());
		getMultiplierPriceList().add(item);
	}

	public java.util.List<ModifierGroup> getModifierGroups() {
		return modifierGroups;
	}

	public void setModifierGroups(java.util.List<ModifierGroup> modifierGroups) {
		this.modifierGroups = modifierGroups;
	}

	/**
	 * This list is set up the same way but is independent of each group's own modifiers list, so
	 * adding here does not add this modifier to the group.
	 */
	public void addTomodifierGroups(ModifierGroup item) {
		if (null == getModifierGroups())
			setModifierGroups(new java.util.ArrayList<ModifierGroup>());
		getModifierGroups().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof BaseMenuModifier) || getId() == null)
			return false;
		// Name and prices play no part in equality; only the id is compared.
		return getId().equals(((BaseMenuModifier) obj).getId());
	}

	@Override
	public int hashCode() {
		// Identity hash while the id is null, the id's hash after that.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
