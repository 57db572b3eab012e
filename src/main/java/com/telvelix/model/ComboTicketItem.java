package com.telvelix.model;

import com.telvelix.model.base.BaseComboTicketItem;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ComboTicketItem extends BaseComboTicketItem {
	private static final long serialVersionUID = 1L;

	public ComboTicketItem() {
	}

	public ComboTicketItem(String id) {
		super(id);
	}

	/**
	 * The combo's price covers its items; only the modifiers chosen on them add to it.
	 */
	@Override
	protected double getBasePrice() {
		double price = super.getBasePrice();
		// With no combo items the base price is left as it is.
		if (getComboItems() != null) {
			for (TicketItem item : getComboItems()) {
				// Each item's modifiers count once per unit of that item. Two items with 0.50 of
				// modifiers each add 1.00.
				price += item.getQuantity() * item.getModifiersPrice();
			}
		}
		return price;
	}

	/**
	 * The combo's line, one line for each of its items and one for each of their modifiers.
	 */
	@Override
	public String getNameDisplay() {
		StringBuilder display = new StringBuilder(super.getNameDisplay());
		if (getComboItems() != null) {
			for (TicketItem item : getComboItems()) {
				// Items are indented two spaces under the combo's own line, and their modifiers
				// four.
				display.append("\n  ").append(item.getNameDisplay()); //$NON-NLS-1$
				if (item.getTicketItemModifiers() != null)
					item.getTicketItemModifiers().forEach(modifier -> display.append("\n    ").append(modifier.getNameDisplay())); //$NON-NLS-1$
			}
		}
		return display.toString();
	}

}
