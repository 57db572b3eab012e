/*
 * Adds the TimedModel flags to the base class, keeps the stored group id in line with the group
 * object, and exposes the group's modifiers; MenuItem.hasMandatoryModifiers reads the minimum
 * quantity of these specs.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseMenuItemModifierSpec;

import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class MenuItemModifierSpec extends BaseMenuItemModifierSpec implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public MenuItemModifierSpec() {
	}

	public MenuItemModifierSpec(String id) {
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
	 * Keeps the stored group id in step; a null group clears it.
	 */
	@Override
	public void setModifierGroup(ModifierGroup modifierGroup) {
		// The base setter runs first and then the id is copied, so both name the same group after
		// this call.
		super.setModifierGroup(modifierGroup);
		setModifierGroupId(modifierGroup == null ? null : modifierGroup.getId());
	}

	/**
	 * The modifiers of the spec's group; none without a group.
	 */
	@XmlTransient
	public List<MenuModifier> getModifiers() {
		// Collections.emptyList is immutable, so a caller must not add to the result when there is
		// no group.
		return getModifierGroup() == null ? Collections.emptyList() : getModifierGroup().getModifiers();
	}

	@Override
	public String toString() {
		return getName();
	}
}
