package com.telvelix.actions;

import com.telvelix.PrinterIsNotConfiguredException;
import com.telvelix.model.Ticket;
import com.telvelix.print.PosPrintService;
import com.telvelix.report.ReceiptPrintService;
import com.telvelix.ui.dialog.POSMessageDialog;

/**
 * Sends the ticket's new kitchen items to the kitchen printer and marks them printed.
 */
public class SendToKitchenAction {

	/**
	 * Without a kitchen printer nothing can be sent; that is shown.
	 */
	public boolean isPrintableToKitchen(Ticket ticket) {
		// Called only for its exception; the returned name and the ticket are not used.
		try {
			PosPrintService.getKitchenPrinterName();
			return true;
		} catch (PrinterIsNotConfiguredException e) {
			POSMessageDialog.showMessage(e.getMessage());
			return false;
		}
	}

	public void doSendNewItemsToKitchen(Ticket ticket) {
		// No printer check happens here, so isPrintableToKitchen comes first.
		ReceiptPrintService.printToKitchen(ticket);
	}
}
