package com.telvelix.actions;

import java.util.ArrayList;
import java.util.List;

import com.telvelix.Messages;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.ui.dialog.POSMessageDialog;

/**
 * Sends the ticket's new kitchen items to the kitchen and marks them printed.
 */
public class SendToKitchenAction {

	/**
	 * A ticket without lines has nothing for the kitchen; that is shown.
	 */
	public boolean isPrintableToKitchen(Ticket ticket) {
		if (ticket.getTicketItems() == null || ticket.getTicketItems().isEmpty()) {
			POSMessageDialog.showMessage(Messages.getString("SendToKitchenAction.Empty")); //$NON-NLS-1$
			return false;
		}
		return true;
	}

	public void doSendNewItemsToKitchen(Ticket ticket) {
		sendToKitchen(ticket, ticket.getTicketItems());
	}

	/**
	 * Those of the items that go to the kitchen and were not sent yet; they (and their modifiers)
	 * are marked printed and the ticket saved. Returns the items sent.
	 */
	public static List<TicketItem> sendToKitchen(Ticket ticket, List<TicketItem> items) {
		List<TicketItem> sent = new ArrayList<TicketItem>();
		for (TicketItem item : items) {
			if (item.isShouldPrintToKitchen() && !item.isPrintedToKitchen())
				sent.add(item);
		}
		if (sent.isEmpty())
			return sent;
		for (TicketItem item : sent) {
			item.setPrintedToKitchen(true);
			if (item.getTicketItemModifiers() != null)
				item.getTicketItemModifiers().forEach(modifier -> modifier.setPrintedToKitchen(true));
		}
		TicketDAO.getInstance().saveOrUpdate(ticket);
		return sent;
	}
}
