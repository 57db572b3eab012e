/*
 * Builds an unsaved cash drawer for one server and one store session, started at the session's
 * open time and holding that server's transactions from the session.
 */
package com.telvelix.services.report;

import com.telvelix.model.CashDrawer;
import com.telvelix.model.StoreSession;
import com.telvelix.model.User;
import com.telvelix.model.dao.PosTransactionDAO;

/**
 * The totals of one server's transactions in a store session.
 */
public class ServerSummaryReportService {
	private final User server;
	private final StoreSession session;

	public ServerSummaryReportService(User server, StoreSession session) {
		this.server = server;
		this.session = session;
	}

	/**
	 * An unsaved drawer holding the totals.
	 */
	public CashDrawer populateServerSummaryReport() {
		CashDrawer cashDrawer = new CashDrawer();
		cashDrawer.setStoreSession(session);
		cashDrawer.setAssignedUser(server);
		cashDrawer.setStartTime(session.getOpenTime());
		// The transactions are picked by both the session id and the server id.
		cashDrawer.addTransactions(PosTransactionDAO.getInstance().findTransactionsForServer(session.getId(), server.getId()));
		return cashDrawer;
	}
}
