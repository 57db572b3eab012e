package com.telvelix.model;

import com.telvelix.model.base.BaseTicketItem;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class TicketItem extends BaseTicketItem implements TimedModel, ITicketItem {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	private transient MenuItem menuItem;

	public TicketItem() {
	}

	public TicketItem(String id) {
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
	 * The menu item of this line while it is edited; only its id is stored.
	 */
	@XmlTransient
	public MenuItem getMenuItem() {
		return menuItem;
	}

	public void setMenuItem(MenuItem menuItem) {
		this.menuItem = menuItem;
		setMenuItemId(menuItem == null ? null : menuItem.getId());
	}

	@Override
	public String getNameDisplay() {
		return getName();
	}

	@Override
	public String getSubTotalAmountDisplay() {
		return null;
	}

	@Override
	public boolean isSaved() {
		return getId() != null;
	}
}
