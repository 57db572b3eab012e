package com.telvelix.model;

import com.telvelix.model.base.BaseMenuItemModifierPageItem;

import java.awt.Color;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * JAXB needs the no-argument constructor below to build this root element.
 */
@XmlRootElement
public class MenuItemModifierPageItem extends BaseMenuItemModifierPageItem implements TimedModel {
	private static final long serialVersionUID = 1L;

	/**
	 * A fresh value for every constructed instance, so two objects with the same id still differ
	 * here.
	 */
	private final String randomId = UUID.randomUUID().toString();
	/**
	 * A new instance starts with updateLastUpdateTime on and updateSyncTime off.
	 */
	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public MenuItemModifierPageItem() {
	}

	public MenuItemModifierPageItem(String id) {
		super(id);
	}

	/**
	 * For a new item placed at a grid cell; it has no id until saved.
	 */
	public MenuItemModifierPageItem(Integer col, Integer row) {
		setCol(col);
		setRow(row);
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
	 * Keeps the stored modifier id in step; a null modifier clears it.
	 */
	@Override
	public void setMenuModifier(MenuModifier menuModifier) {
		super.setMenuModifier(menuModifier);
		setMenuModifierId(menuModifier == null ? null : menuModifier.getId());
	}

	public String getMenuModifierName() {
		// Null when no modifier is set.
		return getMenuModifier() == null ? null : getMenuModifier().getName();
	}

	/**
	 * Only the page id is stored; a page not saved yet has none, and its item list then sets the
	 * link when the page is saved.
	 */
	public void setParentPage(MenuItemModifierPage parentPage) {
		setParentPageId(parentPage == null ? null : parentPage.getId());
	}

	/**
	 * Tells apart in-memory items, saved or not, while they are dragged on a page.
	 */
	public String getRandomId() {
		return randomId;
	}

	@XmlTransient
	public Color getButtonColor() {
		return getButtonColorCode() == null ? null : new Color(getButtonColorCode());
	}

	@XmlTransient
	public Color getTextColor() {
		return getTextColorCode() == null ? null : new Color(getTextColorCode());
	}

	public void setButtonColor(Color color) {
		// getRGB keeps alpha in the top byte, but getButtonColor reads the code back as opaque.
		setButtonColorCode(color == null ? null : color.getRGB());
	}

	public void setTextColor(Color color) {
		// As with the button color, alpha is stored but not read back.
		setTextColorCode(color == null ? null : color.getRGB());
	}

	@XmlTransient
	public ImageIcon getImage() {
		// Null when no modifier is set; otherwise the modifier's own picture.
		return getMenuModifier() == null ? null : getMenuModifier().getImage();
	}
}
