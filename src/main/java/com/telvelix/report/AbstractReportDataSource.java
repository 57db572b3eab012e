package com.telvelix.report;

import java.util.List;

/**
 * The rows a receipt lists, in order.
 */
public abstract class AbstractReportDataSource {
	/**
	 * The list is kept, not copied, so later changes to it show in the rows.
	 */
	private final List rows;

	protected AbstractReportDataSource(List rows) {
		this.rows = rows;
	}

	public List getRows() {
		return rows;
	}
}
