package com.telvelix.report;

import java.util.List;

import com.telvelix.actions.SendToKitchenAction;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;

public class ReceiptPrintService {

	/**
	 * Fires one course: its items not sent yet go to the kitchen, when there are any.
	 */
	public static void printCourseItemsToKitchen(Ticket ticket, List<TicketItem> items, boolean hasUnprintedItems) {
		if (hasUnprintedItems)
			SendToKitchenAction.sendToKitchen(ticket, items);
	}
}
