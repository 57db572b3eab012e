/*
 * Models a menu item as a serializable bean with a name, price, display settings, and links to its
 * menu group, printer group, inventory unit and a possible parent item. It also holds eight child
 * lists, such as variants, combo entries, modifier specs, stock units, pizza prices, attributes
 * and discounts, each created lazily by its addTo method. The parent item is kept both as a
 * MenuItem reference and as a separate id string, set independently. Boolean flags read through
 * the is methods default to false; equality and hashing use only the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseMenuItem implements java.io.Serializable {

	public static String REF = "MenuItem";
	/**
	 * Matches the name field. Code that refers to the property by this string depends on the two
	 * staying equal.
	 */
	public static String PROP_NAME = "name";

	public BaseMenuItem() {
	}

	public BaseMenuItem(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String name;
	/**
	 * Stored apart from parentMenuItem below. Neither setter updates the other field, so callers
	 * must keep the id and the object in step.
	 */
	private String parentMenuItemId;
	private Boolean hasVariant;
	private Boolean variant;
	private Boolean pizzaType;
	private Boolean showImageOnly;
	private Boolean fractionalUnit;
	/**
	 * Boxed Integer, null when never set, so callers that unbox either colour code must handle
	 * null.
	 */
	private Integer buttonColorCode;
	private Integer textColorCode;
	/**
	 * Boxed Double, so an item with no price set returns null rather than 0.0.
	 */
	private Double price;
	private String imageId;
	private MenuGroup parent;
	private MenuItem parentMenuItem;
	private PrinterGroup printerGroup;
	private InventoryUnit unit;
	/**
	 * Each list field starts null. It has a setter that replaces the whole list and an addTo
	 * method that creates an ArrayList on first use.
	 */
	private java.util.List<MenuItem> variants;
	private java.util.List<ComboItem> comboItems;
	private java.util.List<ComboGroup> comboGroups;
	private java.util.List<MenuItemModifierSpec> menuItemModiferSpecs;
	private java.util.List<InventoryStockUnit> stockUnits;
	private java.util.List<PizzaPrice> pizzaPriceList;
	private java.util.List<Attribute> attributes;
	private java.util.List<Discount> discounts;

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

	public String getParentMenuItemId() {
		return parentMenuItemId;
	}

	public void setParentMenuItemId(String parentMenuItemId) {
		this.parentMenuItemId = parentMenuItemId;
	}

	/**
	 * Returns FALSE when the flag was never set.
	 */
	public Boolean isHasVariant() {
		return hasVariant == null ? Boolean.FALSE : hasVariant;
	}

	/**
	 * Unlike the other flag getters, this one also maps null to FALSE. As a result, getHasVariant
	 * and isHasVariant always return the same value, and neither returns null.
	 */
	public Boolean getHasVariant() {
		return hasVariant == null ? Boolean.FALSE : hasVariant;
	}

	public void setHasVariant(Boolean hasVariant) {
		this.hasVariant = hasVariant;
	}

	public Boolean isVariant() {
		return variant == null ? Boolean.FALSE : variant;
	}

	/**
	 * Returns the raw value, which is null when unset; isVariant gives the null-safe reading.
	 */
	public Boolean getVariant() {
		return variant;
	}

	public void setVariant(Boolean variant) {
		this.variant = variant;
	}

	/**
	 * Applies the same null-to-false rule as isVariant. For example, a new item returns FALSE
	 * here, while getPizzaType returns null.
	 */
	public Boolean isPizzaType() {
		return pizzaType == null ? Boolean.FALSE : pizzaType;
	}

	public Boolean getPizzaType() {
		return pizzaType;
	}

	public void setPizzaType(Boolean pizzaType) {
		this.pizzaType = pizzaType;
	}

	/**
	 * Returns FALSE for a new item, while getShowImageOnly returns null until a value is set.
	 */
	public Boolean isShowImageOnly() {
		return showImageOnly == null ? Boolean.FALSE : showImageOnly;
	}

	public Boolean getShowImageOnly() {
		return showImageOnly;
	}

	public void setShowImageOnly(Boolean showImageOnly) {
		this.showImageOnly = showImageOnly;
	}

	/**
	 * Null-safe read of the fractional unit flag; getFractionalUnit returns null on a new item.
	 */
	public Boolean isFractionalUnit() {
		return fractionalUnit == null ? Boolean.FALSE : fractionalUnit;
	}

	public Boolean getFractionalUnit() {
		return fractionalUnit;
	}

	public void setFractionalUnit(Boolean fractionalUnit) {
		this.fractionalUnit = fractionalUnit;
	}

	public Integer getButtonColorCode() {
		return buttonColorCode;
	}

	public void setButtonColorCode(Integer buttonColorCode) {
		this.buttonColorCode = buttonColorCode;
	}

	public Integer getTextColorCode() {
		return textColorCode;
	}

	public void setTextColorCode(Integer textColorCode) {
		this.textColorCode = textColorCode;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public MenuGroup getParent() {
		return parent;
	}

	public void setParent(MenuGroup parent) {
		this.parent = parent;
	}

	public MenuItem getParentMenuItem() {
		return parentMenuItem;
	}

	public void setParentMenuItem(MenuItem parentMenuItem) {
		this.parentMenuItem = parentMenuItem;
	}

	public PrinterGroup getPrinterGroup() {
		return printerGroup;
	}

	public void setPrinterGroup(PrinterGroup printerGroup) {
		this.printerGroup = printerGroup;
	}

	public InventoryUnit getUnit() {
		return unit;
	}

	/**
	 * Replaces the unit reference as given, null included; nothing here checks it against the
	 * stock units list.
	 */
	public void setUnit(InventoryUnit unit) {
		this.unit = unit;
	}

	public java.util.List<MenuItem> getVariants() {
		return variants;
	}

	public void setVariants(java.util.List<MenuItem> variants) {
		this.variants = variants;
	}

	/**
	 * Creates the variants list on first call. It does not set the added item's parentMenuItem,
	 * parentMenuItemId or variant flag, so the caller must link both sides.
	 */
	public void addTovariants(MenuItem item) {
		if (null == getVariants())
			setVariants(new java.util.ArrayList<MenuItem>());
		getVariants().add(item);
	}

	public java.util.List<ComboItem> getComboItems() {
		return comboItems;
	}

	public void setComboItems(java.util.List<ComboItem> comboItems) {
		this.comboItems = comboItems;
	}

	/**
	 * Appends to the combo item list, creating it when null; duplicates are kept.
	 */
	public void addTocomboItems(ComboItem item) {
		if (null == getComboItems())
			setComboItems(new java.util.ArrayList<ComboItem>());
		getComboItems().add(item);
	}

	public java.util.List<ComboGroup> getComboGroups() {
		return comboGroups;
	}

	public void setComboGroups(java.util.List<ComboGroup> comboGroups) {
		this.comboGroups = comboGroups;
	}

	public void addTocomboGroups(ComboGroup item) {
		if (null == getComboGroups())
			setComboGroups(new java.util.ArrayList<ComboGroup>());
		getComboGroups().add(item);
	}

	public java.util.List<MenuItemModifierSpec> getMenuItemModiferSpecs() {
		return menuItemModiferSpecs;
	}

	public void setMenuItemModiferSpecs(java.util.List<MenuItemModifierSpec> menuItemModiferSpecs) {
		this.menuItemModiferSpecs = menuItemModiferSpecs;
	}

	/**
	 * Appends without a duplicate check. A list supplied through setMenuItemModiferSpecs must
	 * support add, or this call throws.
	 */
	public void addTomenuItemModiferSpecs(MenuItemModifierSpec item) {
		if (null == getMenuItemModiferSpecs())
			setMenuItemModiferSpecs(new java.util.ArrayList<MenuItemModifierSpec>());
		getMenuItemModiferSpecs().add(item);
	}

	public java.util.List<InventoryStockUnit> getStockUnits() {
		return stockUnits;
	}

	public void setStockUnits(java.util.List<InventoryStockUnit> stockUnits) {
		this.stockUnits = stockUnits;
	}

	/**
	 * Creates the stock unit list lazily and appends in call order.
	 */
	public void addTostockUnits(InventoryStockUnit item) {
		if (null == getStockUnits())
			setStockUnits(new java.util.ArrayList<InventoryStockUnit>());
		getStockUnits().add(item);
	}

	public java.util.List<PizzaPrice> getPizzaPriceList() {
		return pizzaPriceList;
	}

	public void setPizzaPriceList(java.util.List<PizzaPrice> pizzaPriceList) {
		this.pizzaPriceList = pizzaPriceList;
	}

	/**
	 * Uses the same lazy list creation as the other lists, and entries keep insertion order.
	 */
	public void addTopizzaPriceList(PizzaPrice item) {
		if (null == getPizzaPriceList())
			setPizzaPriceList(new java.util.ArrayList<PizzaPrice>());
		getPizzaPriceList().add(item);
	}

	public java.util.List<Attribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(java.util.List<Attribute> attributes) {
		this.attributes = attributes;
	}

	public void addToattributes(Attribute item) {
		if (null == getAttributes())
			setAttributes(new java.util.ArrayList<Attribute>());
		getAttributes().add(item);
	}

	public java.util.List<Discount> getDiscounts() {
		return discounts;
	}

	public void setDiscounts(java.util.List<Discount> discounts) {
		this.discounts = discounts;
	}

	/**
	 * Creates the discounts list on first use; the same discount can be added more than once.
	 */
	public void addTodiscounts(Discount item) {
		if (null == getDiscounts())
			setDiscounts(new java.util.ArrayList<Discount>());
		getDiscounts().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Equality rests on the id alone, so two items with the same id but different prices or
		// names are equal; an id-less item equals only itself.
		if (!(obj instanceof BaseMenuItem) || getId() == null)
			return false;
		return getId().equals(((BaseMenuItem) obj).getId());
	}

	@Override
	public int hashCode() {
		// Uses the identity hash while id is null. Assigning the id later changes the hash of an
		// item already in a hash set or map.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
