/*
 * Builds the report dialog for one session, titles it, fills it, then opens it.
 */
package com.telvelix.actions;

import com.telvelix.Messages;
import com.telvelix.model.StoreSession;
import com.telvelix.ui.dialog.StoreSessionSummaryReportDialog;

/**
 * Shows the summary report of a store session.
 */
public class StoreSessionReportAction {
	private final StoreSession session;

	public StoreSessionReportAction(StoreSession session) {
		this.session = session;
	}

	public void execute() throws Exception {
		StoreSessionSummaryReportDialog dialog = new StoreSessionSummaryReportDialog(session);
		dialog.setTitle(Messages.getString("StoreSessionReportAction.0")); //$NON-NLS-1$
		// The report is filled before open so the dialog has content when it appears; exceptions
		// from either step reach the caller.
		dialog.refreshReport();
		dialog.open();
	}
}
