/*
 * Holds one modifier page's grid layout (columns, rows and button size), its display flags, the
 * modifier spec it points to by id, and its list of page items. Equality and hashing both rest
 * only on the string id. Two pages with the same id are therefore equal, whatever their other
 * fields hold.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseMenuItemModifierPage implements java.io.Serializable {

	public static String REF = "MenuItemModifierPage";
	/**
	 * The value is the same string as the name of the modifierSpecId field below, so code can name
	 * that property through a constant.
	 */
	public static String PROP_MODIFIER_SPEC_ID = "modifierSpecId";

	public BaseMenuItemModifierPage() {
	}

	public BaseMenuItemModifierPage(String id) {
		this.id = id;
	}

	private String id;
	/**
	 * This is a primitive, so a new instance starts at 0 rather than null.
	 */
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String name;
	private Integer sortOrder;
	private Integer cols;
	private Integer rows;
	private Integer buttonWidth;
	private Integer buttonHeight;
	private Boolean flixibleButtonSize;
	private Boolean visible;
	private String modifierSpecId;
	private java.util.List<MenuItemModifierPageItem> pageItems;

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

	public Integer getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	public Integer getCols() {
		return cols;
	}

	public void setCols(Integer cols) {
		this.cols = cols;
	}

	public Integer getRows() {
		return rows;
	}

	public void setRows(Integer rows) {
		this.rows = rows;
	}

	public Integer getButtonWidth() {
		return buttonWidth;
	}

	public void setButtonWidth(Integer buttonWidth) {
		this.buttonWidth = buttonWidth;
	}

	public Integer getButtonHeight() {
		return buttonHeight;
	}

	public void setButtonHeight(Integer buttonHeight) {
		this.buttonHeight = buttonHeight;
	}

	/**
	 * Returns FALSE when the flag was never set; getFlixibleButtonSize returns the raw value,
	 * which may be null.
	 */
	public Boolean isFlixibleButtonSize() {
		return flixibleButtonSize == null ? Boolean.FALSE : flixibleButtonSize;
	}

	public Boolean getFlixibleButtonSize() {
		return flixibleButtonSize;
	}

	public void setFlixibleButtonSize(Boolean flixibleButtonSize) {
		this.flixibleButtonSize = flixibleButtonSize;
	}

	/**
	 * Same null-to-FALSE fallback as above: a page whose visibility was never set reads as not
	 * visible here.
	 */
	public Boolean isVisible() {
		return visible == null ? Boolean.FALSE : visible;
	}

	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public String getModifierSpecId() {
		return modifierSpecId;
	}

	public void setModifierSpecId(String modifierSpecId) {
		this.modifierSpecId = modifierSpecId;
	}

	public java.util.List<MenuItemModifierPageItem> getPageItems() {
		return pageItems;
	}

	public void setPageItems(java.util.List<MenuItemModifierPageItem> pageItems) {
		this.pageItems = pageItems;
	}

	/**
	 * Creates an empty ArrayList on first use, so callers need not set up the list. The list does
	 * not reject duplicates, so adding the same item twice stores it twice.
	 */
	public void addTopageItems(MenuItemModifierPageItem item) {
		if (null == getPageItems())
			setPageItems(new java.util.ArrayList<MenuItemModifierPageItem>());
		getPageItems().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// An instance with a null id equals only itself. Otherwise it equals any
		// BaseMenuItemModifierPage whose id matches: for example, pages "p1"/"Sauces" and
		// "p1"/"Sides" are equal.
		if (!(obj instanceof BaseMenuItemModifierPage) || getId() == null)
			return false;
		return getId().equals(((BaseMenuItemModifierPage) obj).getId());
	}

	@Override
	public int hashCode() {
		// Uses the identity hash while the id is null, so the id should be set before the page
		// goes into a hash-based collection, since setting it later changes the hash.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

	/**
	 * Sets only id and name; every other field keeps its default.
	 */
	public BaseMenuItemModifierPage(String id, String name) {
		this.id = id;
		this.name = name;
	}

}
