package com.telvelix.ui.views.order;

import java.util.Date;

import com.telvelix.main.Application;
import com.telvelix.model.OrderType;
import com.telvelix.model.StoreSession;
import com.telvelix.model.Ticket;
import com.telvelix.model.dao.ActionHistoryDAO;
import com.telvelix.model.dao.OrderTypeDAO;
import com.telvelix.model.dao.StoreSessionDAO;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.webservice.CloudDataUploader;

public class OrderController {

	/**
	 * A ticket of the default order type (the first one) for the current user, this terminal and
	 * the open store session.
	 */
	public static Ticket createNewTicket() {
		Ticket ticket = new Ticket();
		// The first order type the DAO returns is the default; with no order types, get(0) throws.
		ticket.setOrderType((OrderType) OrderTypeDAO.getInstance().findAll().get(0));
		ticket.setOwner(Application.getCurrentUser());
		ticket.setTerminalId(Application.getInstance().getTerminal().getId());
		StoreSession storeSession = StoreSessionDAO.getInstance().findOpenSession();
		// With no open store session, the ticket's session id stays null.
		ticket.setStoreSessionId(storeSession == null ? null : storeSession.getId());
		ticket.setCreateDate(new Date());
		return ticket;
	}

	/**
	 * Saves the ticket with its lines and totals. The same instance takes the raised version, and
	 * its pending history events are written with a New check or Edit check row.
	 */
	public static void saveOrder(Ticket ticket) {
		// This must be read before saveOrUpdate, which gives a new ticket its id.
		boolean newTicket = ticket.getId() == null;
		// Totals are computed before saving, so the stored totals match the lines.
		ticket.calculatePrice();
		TicketDAO.getInstance().saveOrUpdate(ticket);
		ActionHistoryDAO.getInstance().performActionHistorySaveOperation(ticket, newTicket);
		// The upload goes by id after the save, so a new ticket has one.
		CloudDataUploader.get().sendTicketWithTransactions(ticket.getId());
	}
}
