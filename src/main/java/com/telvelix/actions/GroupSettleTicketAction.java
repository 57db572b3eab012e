package com.telvelix.actions;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import com.telvelix.model.Ticket;
import com.telvelix.model.User;

/**
 * Pays the due amounts of all the tickets in cash, after one confirmation of their sum, and prints
 * each receipt.
 */
public class GroupSettleTicketAction extends AbstractAction {
	private final List<Ticket> tickets;
	private final User user;

	public GroupSettleTicketAction(List<Ticket> tickets, User user) {
		this.tickets = tickets;
		this.user = user;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// An empty list asks nothing. One question covers the sum; for example, 12.50 and 7.50 ask
		// about 20.00.
		if (tickets.isEmpty() || !SettleTicketAction.confirm(tickets.stream().mapToDouble(Ticket::getDueAmount).sum())) {
			return;
		}
		for (Ticket ticket : tickets) {
			// Each ticket is saved before its receipt prints, and a failed print does not stop the
			// rest.
			SettleTicketAction.printReceipt(SettleTicketAction.settle(ticket, user));
		}
	}
}
