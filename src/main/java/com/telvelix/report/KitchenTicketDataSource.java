package com.telvelix.report;

import com.telvelix.model.KitchenTicket;
import com.telvelix.model.KitchenTicketItem;

/**
 * The rows of a kitchen ticket.
 */
public class KitchenTicketDataSource extends AbstractReportDataSource {

	/**
	 * The kitchen ticket's own item list becomes the rows, so its order is the print order.
	 */
	public KitchenTicketDataSource(KitchenTicket ticket) {
		super(ticket.getTicketItems());
	}

	/**
	 * Modifier rows print red (on a two-colour printer), items black, whatever the order type.
	 */
	public String getColorCode(KitchenTicketItem item, String orderTypeId) {
		return item.isModifierItem() ? "#ff0000" : null; //$NON-NLS-1$
	}
}
