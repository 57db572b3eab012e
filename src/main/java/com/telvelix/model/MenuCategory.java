package com.telvelix.model;

import com.telvelix.model.base.BaseMenuCategory;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * JAXB needs the no-argument constructor below to build this root element.
 */
@XmlRootElement
public class MenuCategory extends BaseMenuCategory implements TimedModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept only in memory and left out of the XML; null until setMenuGroups is called.
	 */
	private List<MenuGroup> menuGroups;
	/**
	 * A new instance starts with updateLastUpdateTime on and updateSyncTime off.
	 */
	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public MenuCategory() {
	}

	public MenuCategory(String id) {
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
	 * Not mapped: each group names its category, and a list here would make a cycle in the XML of
	 * a menu item (item, group, category, group).
	 */
	@XmlTransient
	public List<MenuGroup> getMenuGroups() {
		return menuGroups;
	}

	public void setMenuGroups(List<MenuGroup> menuGroups) {
		this.menuGroups = menuGroups;
	}
}
