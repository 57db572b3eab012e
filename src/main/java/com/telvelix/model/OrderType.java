/*
 * Makes BaseOrderType a JAXB root element with the two TimedModel flags, prints as its name, and
 * offers the base image data under a second property name that JAXB skips.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseOrderType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class OrderType extends BaseOrderType implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public OrderType() {
	}

	public OrderType(String id) {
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

	@Override
	public String toString() {
		// Only the name is shown, with no id, wherever the order type is turned into text.
		return getName();
	}

	/**
	 * The image bytes are the stored image data.
	 */
	@XmlTransient
	public byte[] getImageBytes() {
		return getImageData();
	}

	/**
	 * Writes straight to the image data property, so both property names read the same array.
	 */
	public void setImageBytes(byte[] imageBytes) {
		setImageData(imageBytes);
	}
}
