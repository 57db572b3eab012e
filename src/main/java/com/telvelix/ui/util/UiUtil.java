package com.telvelix.ui.util;

import java.util.Calendar;

import org.jdesktop.swingx.JXDatePicker;

public class UiUtil {

	/**
	 * A date picker set to the first day of this month.
	 */
	public static JXDatePicker getCurrentMonthStart() {
		Calendar calendar = Calendar.getInstance();
		// Only the day changes; the picker keeps the current time of day.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return new JXDatePicker(calendar.getTime());
	}

	/**
	 * A date picker set to the last day of this month.
	 */
	public static JXDatePicker getCurrentMonthEnd() {
		Calendar calendar = Calendar.getInstance();
		// getActualMaximum gives the length of this month, e.g. 30 in April or 29 in a leap-year
		// February.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return new JXDatePicker(calendar.getTime());
	}
}
