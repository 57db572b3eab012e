package com.telvelix.model;

/**
 * A row of a ticket as lists and receipts show it: a ticket item or one of its modifiers.
 */
public interface ITicketItem {

	String getNameDisplay();

	String getSubTotalAmountDisplay();

	/**
	 * Boolean, not boolean, so an implementation may return null.
	 */
	Boolean isPrintedToKitchen();

	boolean isSaved();
}
