package com.telvelix.report;

/**
 * What a ticket's receipt shows besides its rows and amounts.
 */
public class TicketPrintProperties {
	/**
	 * These are set only in the constructor and have no setters.
	 */
	private final String receiptTitle;
	private final boolean showTipsBlock;
	private final boolean showHeader;
	private final boolean showFooter;

	/**
	 * @param receiptTitle the first line of the ticket header, or null for none
	 * @param showTipsBlock lines to write the tips, total and signature on, for a card payment
	 * @param showHeader the store's name and address
	 * @param showFooter the closing message
	 */
	public TicketPrintProperties(String receiptTitle, boolean showTipsBlock, boolean showHeader, boolean showFooter) {
		this.receiptTitle = receiptTitle;
		this.showTipsBlock = showTipsBlock;
		this.showHeader = showHeader;
		this.showFooter = showFooter;
	}

	/**
	 * With null, the receipt header starts at the address or at the ticket line.
	 */
	public String getReceiptTitle() {
		return receiptTitle;
	}

	public boolean isShowTipsBlock() {
		return showTipsBlock;
	}

	/**
	 * This also decides headerLine1: without it, the store name is left null.
	 */
	public boolean isShowHeader() {
		return showHeader;
	}

	public boolean isShowFooter() {
		return showFooter;
	}

	/**
	 * Ticket items carry no cooking instructions yet, so there is nothing to print or leave out.
	 */
	public void setPrintCookingInstructions(boolean printCookingInstructions) {
	}
}
