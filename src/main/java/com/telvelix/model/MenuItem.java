package com.telvelix.model;

import com.telvelix.model.base.BaseMenuItem;

import java.awt.Color;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class MenuItem extends BaseMenuItem implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public MenuItem() {
	}

	public MenuItem(String id) {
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
	 * Keeps the stored parent id in step; a null parent clears it.
	 */
	@Override
	public void setParentMenuItem(MenuItem parentMenuItem) {
		super.setParentMenuItem(parentMenuItem);
		setParentMenuItemId(parentMenuItem == null ? null : parentMenuItem.getId());
	}

	public String getDisplayName() {
		return getName();
	}

	public boolean hasModifiers() {
		List<MenuItemModifierSpec> specs = getMenuItemModiferSpecs();
		return specs != null && !specs.isEmpty();
	}

	public Color getButtonColor() {
		return getButtonColorCode() == null ? null : new Color(getButtonColorCode());
	}

	public Color getTextColor() {
		return getTextColorCode() == null ? null : new Color(getTextColorCode());
	}

	@Override
	public String toString() {
		return getName();
	}
}
