package com.telvelix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.main.Application;
import com.telvelix.model.Ticket;
import com.telvelix.model.User;
import com.telvelix.model.dao.ActionHistoryDAO;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.views.order.actions.DataChangeListener;

/**
 * Closes the listener's selected ticket and tells the listener; a ticket with an amount due stays
 * open.
 */
public class TicketCloseAction extends AbstractAction {
	/**
	 * Must be set before the action runs; it gives the ticket and is told of the change.
	 */
	private DataChangeListener listener;

	public void setDataChangedListener(DataChangeListener listener) {
		this.listener = listener;
	}

	protected User getCurrentUser() {
		return Application.getCurrentUser();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The selected object must be a Ticket.
		Ticket ticket = (Ticket) listener.getSelectedObject();
		if (!closeTicket(ticket)) {
			POSMessageDialog.showError(Messages.getString("TicketCloseAction.Due")); //$NON-NLS-1$
			return;
		}
		// History is written and the listener told only after a successful close.
		ActionHistoryDAO.saveHistory(getCurrentUser(), ticket, POSConstants.CLOSE, null);
		listener.dataChanged(ticket);
	}

	/**
	 * False, and the ticket left open, while an amount is due.
	 */
	public static boolean closeTicket(Ticket ticket) {
		// A null due amount counts as nothing due, so zero, negative or null closes the ticket.
		if (ticket.getDueAmount() != null && ticket.getDueAmount() > 0) {
			return false;
		}
		ticket.setClosed(true);
		TicketDAO.getInstance().saveOrUpdate(ticket);
		return true;
	}
}
