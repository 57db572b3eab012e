package com.telvelix.services.report;

import com.telvelix.model.CashDrawer;
import com.telvelix.model.StoreSession;
import com.telvelix.model.dao.PosTransactionDAO;

/**
 * The totals of all transactions of a store session.
 */
public class StoreSessionSummaryReportService {
	private final StoreSession session;

	public StoreSessionSummaryReportService(StoreSession session) {
		this.session = session;
	}

	/**
	 * An unsaved drawer holding the totals, starting at the session's open time.
	 */
	public CashDrawer populateStoreSessionSummaryReport() {
		// No user is assigned, unlike the server summary, because the totals cover every server.
		CashDrawer cashDrawer = new CashDrawer();
		cashDrawer.setStoreSession(session);
		cashDrawer.setStartTime(session.getOpenTime());
		// Transactions are fetched on each call, so calling twice builds two separate drawers.
		cashDrawer.addTransactions(PosTransactionDAO.getInstance().findTransactionsForSession(session.getId()));
		return cashDrawer;
	}
}
