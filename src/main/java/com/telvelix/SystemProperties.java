package com.telvelix;

import com.telvelix.model.Store;
import com.telvelix.model.util.DataProvider;

/**
 * Settings of the whole store, kept as store properties.
 */
public class SystemProperties {

	/**
	 * Whether a seat carries the member sitting there (store property seat_customer_enable).
	 */
	public static boolean isSeatCustomerEnable() {
		Store store = DataProvider.get().getStore();
		// No store yet, or a property missing or other than true (in any case), gives false.
		return store != null && Boolean.parseBoolean(store.getProperty("seat_customer_enable")); //$NON-NLS-1$
	}
}
