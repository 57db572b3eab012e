package com.telvelix.services.report;

import com.telvelix.model.CashDrawer;

/**
 * The drawer-pull report of a cash drawer, filled into the drawer before it goes to the cloud.
 */
public class CashDrawerReportService {
	private final CashDrawer cashDrawer;

	/**
	 * A fill would write into the drawer passed here; it is kept as given, not copied.
	 */
	public CashDrawerReportService(CashDrawer cashDrawer) {
		this.cashDrawer = cashDrawer;
	}

	/**
	 * The drawer keeps no report totals yet (only its start and report times), so there is nothing
	 * to fill in.
	 */
	public void populateReport() {
	}
}
