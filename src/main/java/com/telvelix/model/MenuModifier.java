/*
 * Adds the TimedModel flags to the base class and a Swing icon for its image id;
 * MenuItemModifierPageItem.getImage delegates here.
 */
package com.telvelix.model;

import com.telvelix.IconFactory;
import com.telvelix.model.base.BaseMenuModifier;

import javax.swing.ImageIcon;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class MenuModifier extends BaseMenuModifier implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public MenuModifier() {
	}

	public MenuModifier(String id) {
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
	 * The picture of the modifier's image resource, or null when it has none.
	 */
	@XmlTransient
	public ImageIcon getImage() {
		// Each call asks IconFactory for an 80 by 80 icon from the stored image id, the same size
		// MenuItem uses; @XmlTransient keeps the icon out of the XML.
		return IconFactory.getIconFromImageResource(getImageId(), 80, 80);
	}
}
