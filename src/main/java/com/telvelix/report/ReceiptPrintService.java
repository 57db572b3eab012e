package com.telvelix.report;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.PosException;
import com.telvelix.model.KitchenTicket;
import com.telvelix.model.PosTransaction;
import com.telvelix.model.Store;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.model.util.DataProvider;
import com.telvelix.model.util.DateUtil;
import com.telvelix.print.EscPosPrintService;
import com.telvelix.print.PosPrintService;
import com.telvelix.print.ReceiptPrintServiceProvider;
import com.telvelix.util.NumberUtil;

import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Prints receipts and kitchen tickets on this terminal's printers. A printer that is not set
 * throws PrinterIsNotConfiguredException; a failed print throws PosException.
 */
public class ReceiptPrintService {
	private static final Logger logger = Logger.getLogger(ReceiptPrintService.class);
	/**
	 * One provider is shared by every call, and all printing and rendering here goes through it.
	 */
	private static final ReceiptPrintServiceProvider provider = new EscPosPrintService();

	public static Logger getLogger() {
		return logger;
	}

	/**
	 * Draws the ticket's receipt into the panel, page under page.
	 */
	public static void renderTicketReceipt(Ticket ticket, JPanel panel) {
		print(() -> provider.rendererTicketReceipt(ticket, panel));
	}

	/**
	 * The ticket's receipt, on the receipt printer.
	 */
	public static void printTicket(Ticket ticket) {
		// The printer is looked up outside print(), so an exception from the lookup reaches the
		// caller without being wrapped in PosException.
		String printer = PosPrintService.getReceiptPrinterName();
		// This receipt has no title and no tips block, but it has the store header and the footer.
		HashMap properties = populateTicketProperties(ticket, new TicketPrintProperties(null, false, true, true), null);
		print(() -> provider.printTicket(ticket, properties, printer));
	}

	/**
	 * The receipt of a payment of the transaction's ticket, on the receipt printer.
	 */
	public static void printTransaction(PosTransaction transaction) {
		String printer = PosPrintService.getReceiptPrinterName();
		Ticket ticket = transaction.getTicket();
		// This receipt has a title and the tips block, and the transaction sets cardPayment.
		HashMap properties = populateTicketProperties(ticket, new TicketPrintProperties(Messages.getString("ReceiptPrintService.3"), true, true, true), //$NON-NLS-1$
				transaction);
		print(() -> provider.printTransaction(ticket, properties, transaction, printer));
	}

	/**
	 * The kitchen tickets of the items that go to the kitchen and were not printed yet, on the
	 * kitchen printer; those items are then marked printed and the ticket saved.
	 */
	public static void printToKitchen(Ticket ticket) {
		printToKitchen(ticket, ticket.getTicketItems());
	}

	/**
	 * Fires one course: as printToKitchen, for the course's items; nothing when none of them is
	 * new for the kitchen.
	 */
	public static void printCourseItemsToKitchen(Ticket ticket, List<TicketItem> items, boolean hasUnprintedItems) {
		// The caller decides whether anything is unprinted. With false, nothing is printed, marked
		// or saved.
		if (hasUnprintedItems)
			printToKitchen(ticket, items);
	}

	private static void printToKitchen(Ticket ticket, List<TicketItem> items) {
		String printer = PosPrintService.getKitchenPrinterName();
		// Printing comes before marking and saving. A failed print throws PosException here and
		// leaves the items unmarked, so they print again on the next call.
		print(() -> {
			for (KitchenTicket kitchenTicket : KitchenTicket.fromTicket(ticket, items, true)) {
				// EscPosPrintService sends a kitchen ticket to the device named in the group's place
				provider.printKitchenTicket(kitchenTicket, populateKitchenTicketProperties(kitchenTicket, printer, printer, false), ticket, printer, printer);
			}
		});
		// Every item that should go to the kitchen is marked, along with its modifiers, whether or
		// not it had already been printed.
		for (TicketItem item : items) {
			if (item.isShouldPrintToKitchen()) {
				item.setPrintedToKitchen(true);
				if (item.getTicketItemModifiers() != null)
					item.getTicketItemModifiers().forEach(modifier -> modifier.setPrintedToKitchen(true));
			}
		}
		// The ticket is saved on every call that gets past printing, even when no item was marked.
		TicketDAO.getInstance().saveOrUpdate(ticket);
	}

	/**
	 * The receipt's texts and amounts (amounts as text with two decimals). The transaction, when
	 * given, is the payment the receipt is for.
	 */
	public static HashMap populateTicketProperties(Ticket ticket, TicketPrintProperties printProperties, PosTransaction transaction) {
		Store store = DataProvider.get().getStore();
		// A title ends with <br> so that the address, ticket line and date each start a new line.
		// With no title, the header starts at the address.
		String title = printProperties.getReceiptTitle() == null ? "" : printProperties.getReceiptTitle() + "<br>"; //$NON-NLS-1$ //$NON-NLS-2$
		if (printProperties.isShowHeader() && store.getAddressLine1() != null)
			title += store.getAddressLine1() + "<br>"; //$NON-NLS-1$
		// The store name goes into headerLine1 only with showHeader; otherwise headerLine1 is
		// null.
		HashMap<String, Object> properties = createProperties(ticket, printProperties.isShowHeader() ? store.getName() : null, title);
		// Example: total 20.00, total with tips 23.00 and due 5.00 give tips 3.00, paid 18.00 and
		// due 5.00. A missing total counts as 0.
		double subtotal = ticket.getTotalAmount() == null ? 0 : ticket.getTotalAmount();
		double total = ticket.getTotalAmountWithTips();
		// A ticket with no due amount counts as wholly unpaid, so paid prints 0.00.
		double due = ticket.getDueAmount() == null ? total : ticket.getDueAmount();
		properties.put("totalText", Messages.getString("ReceiptPrintService.Subtotal")); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("grandSubtotal", NumberUtil.formatNumber(subtotal)); //$NON-NLS-1$
		properties.put("tipsText", Messages.getString("ReceiptPrintService.Tips")); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("tipAmount", NumberUtil.formatNumber(total - subtotal)); //$NON-NLS-1$
		properties.put("netAmountText", Messages.getString("ReceiptPrintService.Total")); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("netAmount", NumberUtil.formatNumber(total)); //$NON-NLS-1$
		properties.put("paidAmountText", Messages.getString("ReceiptPrintService.Paid")); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("paidAmount", NumberUtil.formatNumber(total - due)); //$NON-NLS-1$
		properties.put("dueAmountText", Messages.getString("ReceiptPrintService.Due")); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("dueAmount", NumberUtil.formatNumber(due)); //$NON-NLS-1$
		// printTicket passes no transaction, so cardPayment is always false there.
		properties.put("cardPayment", transaction != null && transaction.isCard()); //$NON-NLS-1$
		properties.put("showTipsBlock", printProperties.isShowTipsBlock()); //$NON-NLS-1$
		if (printProperties.isShowFooter())
			properties.put("footerMessage", Messages.getString("ReceiptPrintService.Footer")); //$NON-NLS-1$ //$NON-NLS-2$
		return properties;
	}

	/**
	 * The kitchen ticket's texts; the printer's name shows at its foot. The device name and the
	 * flag change nothing.
	 */
	public static HashMap populateKitchenTicketProperties(KitchenTicket ticket, String printerName, String deviceName, boolean flag) {
		// A kitchen ticket gets the kitchen header, the ticket line, the date, the order type and
		// the server, with no title and no amounts.
		HashMap<String, Object> properties = createProperties(ticket.getParentTicket(), Messages.getString("ReceiptPrintService.Kitchen"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("printerName", printerName); //$NON-NLS-1$
		return properties;
	}

	private static HashMap<String, Object> createProperties(Ticket ticket, String headerLine1, String title) {
		HashMap<String, Object> properties = new HashMap<>();
		properties.put("headerLine1", headerLine1); //$NON-NLS-1$
		// A ticket without an id (not yet saved) gets no ticket line.
		String ticketId = ticket.getId() == null ? "" : Messages.getString("ReceiptPrintService.Ticket") + ticket.getId() + "<br>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		properties.put("ticketHeader", title + ticketId + DateUtil.formatFullDateAndTimeAsString(ticket.getCreateDate())); //$NON-NLS-1$
		// The ticket must have an order type and an owner; if either is null, this throws
		// NullPointerException.
		properties.put("additionalOrderInfo", POSConstants.ORDER_TYPE + ": " + ticket.getOrderType().getName() + "<br>" + POSConstants.SERVER + ": " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ ticket.getOwner().getFullName());
		return properties;
	}

	private interface PrintJob {
		void print() throws Exception;
	}

	/**
	 * Every exception, checked or not, becomes a PosException that keeps the cause and prefixes
	 * PRINT_ERROR to the message.
	 */
	private static void print(PrintJob job) {
		try {
			job.print();
		} catch (Exception e) {
			throw new PosException(POSConstants.PRINT_ERROR + ": " + e.getMessage(), e); //$NON-NLS-1$
		}
	}
}
