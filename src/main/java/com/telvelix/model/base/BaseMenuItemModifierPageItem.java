/*
 * Holds one button on a modifier page: its grid cell (col, row), its colours and image-only flag,
 * and the modifier it shows, stored both as an id and as an object. It also records the page it
 * belongs to, by id. Equality and hashing use only the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseMenuItemModifierPageItem implements java.io.Serializable {

	public static String REF = "MenuItemModifierPageItem";

	public BaseMenuItemModifierPageItem() {
	}

	public BaseMenuItemModifierPageItem(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	/**
	 * Together with row, this places the button in its page's grid. Both are Integer and stay null
	 * until set.
	 */
	private Integer col;
	private Integer row;
	/**
	 * This id and the menuModifier object below are stored separately; setting one does not update
	 * the other.
	 */
	private String menuModifierId;
	/**
	 * Holds the owning page only by id; no page object is referenced from here.
	 */
	private String parentPageId;
	private Boolean showImageOnly;
	private Integer buttonColorCode;
	private Integer textColorCode;
	private MenuModifier menuModifier;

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

	public Integer getCol() {
		return col;
	}

	public void setCol(Integer col) {
		this.col = col;
	}

	public Integer getRow() {
		return row;
	}

	public void setRow(Integer row) {
		this.row = row;
	}

	public String getMenuModifierId() {
		return menuModifierId;
	}

	public void setMenuModifierId(String menuModifierId) {
		this.menuModifierId = menuModifierId;
	}

	public String getParentPageId() {
		return parentPageId;
	}

	public void setParentPageId(String parentPageId) {
		this.parentPageId = parentPageId;
	}

	/**
	 * Null-safe reader that gives FALSE when the flag is unset; getShowImageOnly gives the raw,
	 * possibly null, value.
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

	public MenuModifier getMenuModifier() {
		return menuModifier;
	}

	public void setMenuModifier(MenuModifier menuModifier) {
		this.menuModifier = menuModifier;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Only the ids are compared, so two items in the same cell with different ids are unequal,
		// and an item whose id is null equals only itself.
		if (!(obj instanceof BaseMenuItemModifierPageItem) || getId() == null)
			return false;
		return getId().equals(((BaseMenuItemModifierPageItem) obj).getId());
	}

	@Override
	public int hashCode() {
		// While the id is null the hash is the identity hash, so it changes once an id is
		// assigned.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
