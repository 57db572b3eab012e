/*
 * Computes day boundaries and date text in the default time zone and locale. startOfDay and
 * endOfDay bracket a date's calendar day, isToday compares those bounds, and each formatter builds
 * a fresh SimpleDateFormat per call.
 */
package com.telvelix.model.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	/** The format of the stored <Class>.lastUpdateTime store properties. */
	public static final String DEFAULT_TIME_AND_SEC_FORMAT = "yyyy-MM-dd HH:mm:ss"; //$NON-NLS-1$

	/**
	 * Clears the time fields in the default zone, so 14:35:12.250 on a day becomes 00:00:00.000 of
	 * that same day.
	 */
	public static Date startOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * One millisecond before the next midnight, so a between filter from startOfDay covers the
	 * whole day; adding a calendar day rather than 24 hours keeps daylight-saving days right.
	 */
	public static Date endOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startOfDay(date));
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MILLISECOND, -1);
		return calendar.getTime();
	}

	public static boolean isToday(Date date) {
		return startOfDay(date).equals(startOfDay(new Date()));
	}

	public static String formatFullDateAndTimeAsString(Date date) {
		return new SimpleDateFormat("dd MMM yyyy, hh:mm a").format(date); //$NON-NLS-1$
	}

	public static String formatAsTodayDate(Date date) {
		return new SimpleDateFormat("hh:mm a").format(date); //$NON-NLS-1$
	}

	/**
	 * Reads a date written in DEFAULT_TIME_AND_SEC_FORMAT.
	 */
	public static Date parseDateWithDefaultTimeAndSec(String date) throws ParseException {
		// Throws ParseException when the text does not begin with that pattern.
		return new SimpleDateFormat(DEFAULT_TIME_AND_SEC_FORMAT).parse(date);
	}
}
