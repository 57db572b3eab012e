/*
 * Combo item record on its base class with TimedModel flags and a setter that stores a menu item
 * by id.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseComboItem;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ComboItem extends BaseComboItem implements TimedModel {
	private static final long serialVersionUID = 1L;

	/**
	 * A new item starts with updateLastUpdateTime on and updateSyncTime off until a caller sets
	 * them.
	 */
	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public ComboItem() {
	}

	public ComboItem(String id) {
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
	 * Only the id of the combo's menu item is stored; a null item clears it.
	 */
	public void setMenuItem(MenuItem menuItem) {
		// menuItem.getId() is read only when menuItem is non-null, so passing null never throws
		// here.
		setMenuItemId(menuItem == null ? null : menuItem.getId());
	}
}
