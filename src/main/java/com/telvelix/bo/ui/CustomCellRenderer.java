package com.telvelix.bo.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The back-office tables' cell renderer: a date shows with its time, an empty cell shows nothing.
 */
public class CustomCellRenderer extends DefaultTableCellRenderer {
	/**
	 * A 12-hour clock with AM or PM, and the month as a short name in the default locale.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a"); //$NON-NLS-1$

	@Override
	protected void setValue(Object value) {
		// Other values, null included, get the default rendering.
		super.setValue(value instanceof Date ? dateFormat.format(value) : value);
	}
}
