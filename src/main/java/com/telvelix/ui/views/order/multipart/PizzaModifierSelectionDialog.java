package com.telvelix.ui.views.order.multipart;

import com.telvelix.model.MenuItem;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.ui.views.order.modifier.ModifierSelectionDialog;
import com.telvelix.ui.views.order.modifier.ModifierSelectionModel;

/**
 * Chooses the toppings of a pizza line from its menu item's modifier groups.
 */
public class PizzaModifierSelectionDialog extends ModifierSelectionDialog {

	/**
	 * The model is built here from the line and menu item, so callers never make one themselves.
	 */
	public PizzaModifierSelectionDialog(Ticket ticket, TicketItem ticketItem, MenuItem menuItem, boolean editMode) {
		super(new ModifierSelectionModel(ticket, ticketItem, menuItem));
	}
}
