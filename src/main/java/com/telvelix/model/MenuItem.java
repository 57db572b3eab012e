package com.telvelix.model;

import com.telvelix.IconFactory;
import com.telvelix.model.base.BaseMenuItem;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * JAXB needs the no-argument constructor below to build this root element.
 */
@XmlRootElement
public class MenuItem extends BaseMenuItem implements TimedModel {
	private static final long serialVersionUID = 1L;

	/**
	 * A new instance starts with updateLastUpdateTime on and updateSyncTime off.
	 */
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
		// A null list and an empty list both mean no modifiers.
		return specs != null && !specs.isEmpty();
	}

	public Color getButtonColor() {
		// The int code is read as opaque RGB: 0x00FF00 gives pure green, and any alpha byte is
		// ignored.
		return getButtonColorCode() == null ? null : new Color(getButtonColorCode());
	}

	public Color getTextColor() {
		return getTextColorCode() == null ? null : new Color(getTextColorCode());
	}

	/**
	 * True when a modifier group of the item asks for at least one choice.
	 */
	public boolean hasMandatoryModifiers() {
		if (getMenuItemModiferSpecs() != null) {
			for (MenuItemModifierSpec spec : getMenuItemModiferSpecs()) {
				// A null minimum counts as optional, just like zero.
				if (spec.getMinQuantity() != null && spec.getMinQuantity() > 0)
					return true;
			}
		}
		return false;
	}

	/**
	 * A combo has groups to choose from or fixed items.
	 */
	public boolean isComboItem() {
		return (getComboGroups() != null && !getComboGroups().isEmpty()) || (getComboItems() != null && !getComboItems().isEmpty());
	}

	/**
	 * The picture of the item's image resource, or null when it has none.
	 */
	@XmlTransient
	public ImageIcon getImage() {
		return IconFactory.getIconFromImageResource(getImageId(), 80, 80);
	}

	/**
	 * The units of the item's unit group, or its own unit alone; null when it has none.
	 */
	@XmlTransient
	public List<IUnit> getUnits() {
		InventoryUnit unit = getUnit();
		if (unit == null)
			return null;
		// The group's units are copied into a new list typed as IUnit; the single-unit list cannot
		// be changed.
		return unit.getUnitGroup() == null ? Collections.singletonList(unit) : new ArrayList<>(unit.getUnitGroup().getUnits());
	}

	/**
	 * The factor that turns a quantity in one unit into the other: 1.5 kg make 1500 g.
	 */
	public Double getUnitQuantity(IUnit from, IUnit to) {
		// A missing unit on either side, or the same unit, means no conversion.
		if (from == null || to == null || from.equals(to))
			return 1.0;
		// With grams as the base, kg at 1000 and g at 1 give 1000 / 1 = 1000; a zero rate in to
		// yields Infinity or NaN, not an exception.
		return from.getConversionRate() / to.getConversionRate();
	}

	/**
	 * A new line of this item at its price in its own unit: a combo line with the combo's fixed
	 * items, or a line whose modifiers can be chosen when the item has modifier groups.
	 */
	public TicketItem convertToTicketItem(Ticket ticket, double quantity) {
		// Combo is tested first, so a combo item with modifier groups still becomes a
		// ComboTicketItem.
		TicketItem item = isComboItem() ? new ComboTicketItem() : hasModifiers() ? new ModifiableTicketItem() : new TicketItem();
		item.setMenuItem(this);
		item.setName(getDisplayName());
		item.setQuantity(quantity);
		// The unit price is the item's price, not multiplied by quantity.
		item.setUnitPrice(getPrice());
		item.setUnitName(getUnit() == null ? null : getUnit().getName());
		item.setHasModifiers(hasModifiers());
		item.setPizzaType(isPizzaType());
		item.setComboItem(isComboItem());
		// Every new line is marked for the kitchen, whatever the menu item says.
		item.setShouldPrintToKitchen(true);
		item.setTicket(ticket);
		if (getComboItems() != null) {
			for (ComboItem comboItem : getComboItems()) {
				// Each fixed combo item becomes one child line of quantity 1 with no ticket of its
				// own, whatever the combo line's quantity; nested combos convert the same way.
				TicketItem child = comboItem.getItem().convertToTicketItem(null, 1);
				child.setParentTicketItem(item);
				item.addTocomboItems(child);
			}
		}
		return item;
	}

	@Override
	public String toString() {
		return getName();
	}
}
