/*
 * Holds a named modifier group and its ordered list of modifiers, which is created on the first
 * add. Equality and hashing look only at the id.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseModifierGroup implements java.io.Serializable {

	public static String REF = "ModifierGroup";

	public BaseModifierGroup() {
	}

	public BaseModifierGroup(String id) {
		this.id = id;
	}

	private String id;
	private long version;
	private java.util.Date lastUpdateTime;
	private java.util.Date lastSyncTime;
	private String name;
	/**
	 * Null until set or until addTomodifiers first runs.
	 */
	private java.util.List<MenuModifier> modifiers;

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

	public java.util.List<MenuModifier> getModifiers() {
		return modifiers;
	}

	public void setModifiers(java.util.List<MenuModifier> modifiers) {
		this.modifiers = modifiers;
	}

	/**
	 * Creates the ArrayList if it is missing, then appends. The same modifier may appear twice,
	 * and the modifier's own modifierGroups list is left unchanged.
	 */
	public void addTomodifiers(MenuModifier item) {
		if (null == getModifiers())
			setModifiers(new java.util.ArrayList<MenuModifier>());
		getModifiers().add(item);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Compares ids only. An instance with no id equals only itself.
		if (!(obj instanceof BaseModifierGroup) || getId() == null)
			return false;
		return getId().equals(((BaseModifierGroup) obj).getId());
	}

	@Override
	public int hashCode() {
		// Hash is identity-based until the id is assigned, then follows the id.
		return getId() == null ? super.hashCode() : getId().hashCode();
	}

}
