package com.telvelix.ui.views.order.modifier;

import com.telvelix.model.MenuItem;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;

/**
 * The line whose modifiers ModifierSelectionDialog chooses, and its menu item, which holds the
 * modifier groups.
 */
public class ModifierSelectionModel {
	private final TicketItem ticketItem;
	private final MenuItem menuItem;

	/**
	 * Holds the line and its menu item as passed, without checks.
	 */
	public ModifierSelectionModel(Ticket ticket, TicketItem ticketItem, MenuItem menuItem) {
		this.ticketItem = ticketItem;
		this.menuItem = menuItem;
	}

	public TicketItem getTicketItem() {
		return ticketItem;
	}

	public MenuItem getMenuItem() {
		return menuItem;
	}
}
