package com.telvelix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.model.CashTransaction;
import com.telvelix.model.PosTransaction;
import com.telvelix.model.Ticket;
import com.telvelix.model.User;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.report.ReceiptPrintService;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.NumberUtil;
import com.telvelix.util.POSUtil;

/**
 * Pays the ticket's due amount in cash once the user confirms it, and prints the receipt.
 */
public class SettleTicketAction extends AbstractAction {
	private final Ticket ticket;
	private final User user;

	public SettleTicketAction(Ticket ticket, User user) {
		this.ticket = ticket;
		this.user = user;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Nothing is saved unless the user answers yes.
		if (confirm(ticket.getDueAmount())) {
			printReceipt(settle(ticket, user));
		}
	}

	/**
	 * Hands the payment's receipt to the receipt printer; a failure is shown and the payment stays.
	 */
	static void printReceipt(PosTransaction transaction) {
		try {
			ReceiptPrintService.printTransaction(transaction);
		} catch (Exception e) {
			POSMessageDialog.showError(POSUtil.getFocusedWindow(), e.getMessage(), e);
		}
	}

	static boolean confirm(double amount) {
		// The amount, formatted by NumberUtil, is appended to the question text.
		return POSMessageDialog.showYesNoQuestionDialog(POSUtil.getFocusedWindow(), Messages.getString("SettleTicketAction.Confirm") + NumberUtil.formatNumber(amount), //$NON-NLS-1$
				POSConstants.SETTLE) == JOptionPane.YES_OPTION;
	}

	/**
	 * A cash transaction of the user for the due amount; the ticket is then paid, closed and saved.
	 */
	public static CashTransaction settle(Ticket ticket, User user) {
		CashTransaction transaction = new CashTransaction();
		// The due amount is taken as it is now, before the ticket's price is recalculated.
		transaction.setAmount(ticket.getDueAmount());
		transaction.setUserId(user.getId());
		transaction.setStoreSessionId(ticket.getStoreSessionId());
		transaction.setTicket(ticket);
		// Both sides of the link are set: the transaction points to the ticket, and the ticket's
		// list holds it.
		ticket.getTransactions().add(transaction);
		// The price is recalculated after the payment is added and before the ticket is marked and
		// saved.
		ticket.calculatePrice();
		// Marked paid and closed whatever the recalculation gives.
		ticket.setPaid(true);
		ticket.setClosed(true);
		// Only the ticket is saved here; the transaction is not saved by its own call.
		TicketDAO.getInstance().saveOrUpdate(ticket);
		return transaction;
	}
}
