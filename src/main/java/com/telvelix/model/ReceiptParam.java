package com.telvelix.model;

/**
 * Keys of the receipt property map.
 */
public enum ReceiptParam {
	/**
	 * The map key is the paramName text, not the constant's name().
	 */
	BARCODE("barcode"); //$NON-NLS-1$

	private final String paramName;

	ReceiptParam(String paramName) {
		this.paramName = paramName;
	}

	public String getParamName() {
		return paramName;
	}
}
