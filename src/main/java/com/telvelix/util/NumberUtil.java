package com.telvelix.util;

import java.math.BigDecimal;

public class NumberUtil {

	/**
	 * The number without a decimal part when it is whole: 3.0 gives "3", 2.5 gives "2.5".
	 */
	public static String trimDecimalIfNotNeeded(double value) {
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	/**
	 * An amount of money rounded to cents.
	 */
	public static double round(double amount) {
		// In cents: 12.346 gives 1234.6, rounded to 1235, so 12.35.
		return Math.round(amount * 100) / 100.0;
	}

	public static String formatNumber(double amount) {
		// Uses the default locale, so the decimal mark may be a comma.
		return String.format("%.2f", amount); //$NON-NLS-1$
	}
}
