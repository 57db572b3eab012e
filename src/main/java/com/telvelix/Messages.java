/*
 * Looks up user-facing text in the messages bundle, which is loaded once when the class
 * initializes.
 */
package com.telvelix;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("messages"); //$NON-NLS-1$

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back as !key! instead of throwing.
			return '!' + key + '!';
		}
	}
}
