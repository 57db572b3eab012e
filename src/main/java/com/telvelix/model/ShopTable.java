/*
 * Binds BaseShopTable as a JAXB root element keyed by an Integer id, holds the two TimedModel
 * flags, and turns each unset coordinate or size into 0 for callers.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseShopTable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ShopTable extends BaseShopTable implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public ShopTable() {
	}

	/**
	 * The id here is an Integer, unlike the String id that most sibling model classes take.
	 */
	public ShopTable(Integer id) {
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
	 * The floor geometry; a value not set is 0 (for width and height: the terminal's button size).
	 */
	@Override
	public Integer getX() {
		// Example: a stored x of 120 returns 120 and a missing x returns 0; the getter only
		// substitutes the value, and the stored field stays null.
		return super.getX() == null ? 0 : super.getX();
	}

	@Override
	public Integer getY() {
		return super.getY() == null ? 0 : super.getY();
	}

	@Override
	public Integer getWidth() {
		return super.getWidth() == null ? 0 : super.getWidth();
	}

	@Override
	public Integer getHeight() {
		return super.getHeight() == null ? 0 : super.getHeight();
	}
}
