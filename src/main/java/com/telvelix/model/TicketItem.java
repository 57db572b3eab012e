package com.telvelix.model;

import com.telvelix.model.base.BaseTicketItem;
import com.telvelix.util.NumberUtil;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class TicketItem extends BaseTicketItem implements TimedModel, ITicketItem, Cloneable {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	/**
	 * Transient, so Java serialization leaves it out; after deserializing only the stored menu
	 * item id remains.
	 */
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
		// Keeps the stored id in step with the object; a null menu item clears the id.
		setMenuItemId(menuItem == null ? null : menuItem.getId());
	}

	/**
	 * The quantity, the unit (or "x") and the name: "1.5 kg Cheese", "2 x Burger".
	 */
	@Override
	public String getNameDisplay() {
		return NumberUtil.trimDecimalIfNotNeeded(getQuantity()) + " " + (getUnitName() == null ? "x" : getUnitName()) + " " + getName(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * The line's price without its own modifiers, which show on rows of their own.
	 */
	@Override
	public String getSubTotalAmountDisplay() {
		// Example: quantity 3 at a unit price of 4.5 shows 13.5.
		return NumberUtil.formatNumber(NumberUtil.round(getQuantity() * getBasePrice()));
	}

	/**
	 * The price of the line: its quantity times the unit price with what the modifiers add.
	 */
	public double calculatePrice() {
		// Null unit prices count as zero. Example: quantity 2, unit price 5, modifiers 0.75 and
		// 0.5 give 2 × 6.25 = 12.5.
		return NumberUtil.round(getQuantity() * (getBasePrice() + getModifiersPrice()));
	}

	/**
	 * The price of one unit of the line without its own modifiers.
	 */
	protected double getBasePrice() {
		return getUnitPrice() == null ? 0 : getUnitPrice();
	}

	/**
	 * What the modifiers add to one unit of the line.
	 */
	protected double getModifiersPrice() {
		double price = 0;
		if (getTicketItemModifiers() != null) {
			for (TicketItemModifier modifier : getTicketItemModifiers()) {
				price += modifier.getUnitPrice() == null ? 0 : modifier.getUnitPrice();
			}
		}
		return price;
	}

	/**
	 * A copy with a modifier list of its own, so the modifiers can be chosen on the copy.
	 */
	@Override
	public TicketItem clone() {
		try {
			// The copy keeps this line's id, so it equals the original and has the same saved
			// state. Only the list is new; the modifier objects are shared.
			TicketItem clone = (TicketItem) super.clone();
			if (getTicketItemModifiers() != null)
				clone.setTicketItemModifiers(new ArrayList<>(getTicketItemModifiers()));
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean isSaved() {
		return getId() != null;
	}
}
