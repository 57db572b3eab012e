/*
 * Lets the user pick a user in a list dialog, then saves the ticket with that user as owner; the
 * static doTransferTickets does the saving for any number of tickets in one session and one
 * transaction. Afterwards isTransfered tells the caller whether a transfer happened.
 */
package com.telvelix.actions;

import java.util.Arrays;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;

import com.telvelix.Messages;
import com.telvelix.model.Ticket;
import com.telvelix.model.User;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.swing.PosUIManager;
import com.telvelix.ui.dialog.UserListDialog;

/**
 * Gives the ticket to the server the user picks.
 */
public class TicketTransferAction {
	private final Ticket ticket;
	private final User currentUser;
	/**
	 * Set only after the save returns, so it stays false on cancel or on an exception.
	 */
	private boolean transfered;

	public TicketTransferAction(Ticket ticket, User currentUser) {
		this.ticket = ticket;
		this.currentUser = currentUser;
	}

	public void execute() throws Exception {
		UserListDialog dialog = new UserListDialog();
		dialog.setTitle(Messages.getString("UserTransferDialog.0")); //$NON-NLS-1$
		dialog.setCaption(Messages.getString("UserTransferDialog.1")); //$NON-NLS-1$
		dialog.setSize(PosUIManager.getSize(400, 600));
		dialog.open();
		// A canceled pick changes nothing.
		if (dialog.isCanceled()) {
			return;
		}
		doTransferTickets(currentUser, dialog.getSelectedUser(), Arrays.asList(ticket));
		transfered = true;
	}

	public boolean isTransfered() {
		return transfered;
	}

	/**
	 * Makes toUser the owner of all the tickets, saved in one transaction.
	 */
	public static void doTransferTickets(User fromUser, User toUser, List<Ticket> tickets) throws Exception {
		// try-with-resources closes the session; a throwing save or commit skips the commit, but
		// tickets already given the new owner keep it in memory.
		try (Session session = TicketDAO.getInstance().createNewSession()) {
			Transaction transaction = session.beginTransaction();
			for (Ticket ticket : tickets) {
				ticket.setOwner(toUser);
				TicketDAO.getInstance().saveOrUpdate(ticket, session);
			}
			transaction.commit();
		}
	}
}
