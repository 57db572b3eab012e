package com.telvelix.model;

public enum CardReader {
	EXTERNAL_TERMINAL;

	/**
	 * The reader of this stored name, or null for a name that is unknown or null.
	 */
	public static CardReader fromString(String name) {
		// Matching is exact and case-sensitive. Unlike valueOf, an unknown or null name gives null
		// instead of throwing.
		for (CardReader reader : values()) {
			if (reader.name().equals(name))
				return reader;
		}
		return null;
	}
}
