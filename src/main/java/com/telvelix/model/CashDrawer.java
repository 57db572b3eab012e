/*
 * Cash drawer record with TimedModel flags and report totals kept only in memory. addTransactions
 * adds to the totals on each call and the getters read them back, so a caller builds a report by
 * passing each batch of transactions once.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseCashDrawer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CashDrawer extends BaseCashDrawer implements TimedModel {
	private static final long serialVersionUID = 1L;

	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	/**
	 * Report totals start at zero, are transient so they are not serialized with the object, and
	 * grow only through addTransactions.
	 */
	private transient int ticketCount;
	private transient double salesAmount;
	private transient double cashReceiptAmount;
	private transient double creditCardReceiptAmount;
	private transient double giftCertificateReceiptAmount;
	private transient double totalReceiptAmount;

	public CashDrawer() {
	}

	public CashDrawer(String id) {
		super(id);
	}

	@Override
	public boolean isUpdateSyncTime() {
		return updateSyncTime;
	}

	@Override
	public void setUpdateSyncTime(boolean updateSyncTime) {
		this.updateSyncTime = updateSyncTime;
	}

	@Override
	public boolean isUpdateLastUpdateTime() {
		return updateLastUpdateTime;
	}

	@Override
	public void setUpdateLastUpdateTime(boolean updateLastUpdateTime) {
		this.updateLastUpdateTime = updateLastUpdateTime;
	}

	public String getAssignedUserId() {
		// Null when no user is assigned.
		return getAssignedUser() == null ? null : getAssignedUser().getId();
	}

	/**
	 * A drawer is closed once its report has been taken.
	 */
	public boolean isClosed() {
		return getReportTime() != null;
	}

	/**
	 * Adds the transactions to the report totals (not stored): their tickets' totals as sales, their
	 * amounts as receipts by kind.
	 */
	public void addTransactions(List<PosTransaction> transactions) {
		// ticketIds is local, so a ticket is counted once within one call but again if it shows up
		// in a later call.
		Set<String> ticketIds = new HashSet<>();
		for (PosTransaction transaction : transactions) {
			// A null amount counts as 0; a kind other than the three below goes into the total
			// receipts only.
			double amount = transaction.getAmount() == null ? 0 : transaction.getAmount();
			if (transaction instanceof CashTransaction)
				cashReceiptAmount += amount;
			else if (transaction instanceof CreditCardTransaction)
				creditCardReceiptAmount += amount;
			else if (transaction instanceof GiftCertificateTransaction)
				giftCertificateReceiptAmount += amount;
			totalReceiptAmount += amount;
			Ticket ticket = transaction.getTicket();
			// Example: cash 10 and card 15 on ticket A (total 25) plus gift 5 on ticket B (total
			// 5) give receipts 10, 15, 5 and 30, sales 30 and ticketCount 2; a ticket with a null
			// total is counted but adds no sales.
			if (ticket != null && ticketIds.add(ticket.getId()) && ticket.getTotalAmount() != null)
				salesAmount += ticket.getTotalAmount();
		}
		ticketCount += ticketIds.size();
	}

	public int getTicketCount() {
		return ticketCount;
	}

	public double getSalesAmount() {
		return salesAmount;
	}

	public double getCashReceiptAmount() {
		return cashReceiptAmount;
	}

	public double getCreditCardReceiptAmount() {
		return creditCardReceiptAmount;
	}

	public double getGiftCertificateReceiptAmount() {
		return giftCertificateReceiptAmount;
	}

	public double getTotalReceiptAmount() {
		return totalReceiptAmount;
	}
}
