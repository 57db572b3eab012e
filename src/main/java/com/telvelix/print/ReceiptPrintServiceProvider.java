/*
 * Declares the printing and drawing operations that ReceiptPrintService calls, through its
 * EscPosPrintService instance. Each print method takes a property map built by
 * ReceiptPrintService's populate methods, plus the name of the target printer. The renderer
 * methods draw into a Swing panel instead. Every method may throw any exception, and
 * ReceiptPrintService wraps each failure in a PosException.
 */
package com.telvelix.print;

import com.telvelix.model.KitchenTicket;
import com.telvelix.model.PosTransaction;
import com.telvelix.model.Ticket;

import java.util.HashMap;

import javax.swing.JPanel;

/**
 * A way of printing receipts and kitchen tickets on a named printer and of drawing them into a
 * panel; the property maps come from ReceiptPrintService.
 */
public abstract class ReceiptPrintServiceProvider {

	public abstract void printTicket(Ticket ticket, HashMap properties, String printDevice) throws Exception;

	/**
	 * The transaction is passed alongside its own ticket, and the map was built for that payment.
	 */
	public abstract void printTransaction(Ticket ticket, HashMap properties, PosTransaction transaction, String printDevice) throws Exception;

	public abstract void printRefundTicket(Ticket ticket, HashMap properties, String printerName) throws Exception;

	public abstract void printVoidTicket(Ticket ticket, HashMap properties, String printerName) throws Exception;

	/**
	 * The parent ticket is passed separately from the kitchen ticket; ReceiptPrintService passes
	 * the kitchen printer's name as both printerName and printerGroup.
	 */
	public abstract void printKitchenTicket(KitchenTicket ticket, HashMap properties, Ticket parentTicket, String printerName, String printerGroup) throws Exception;

	public abstract void printVoidKitchenTicket(KitchenTicket ticket, HashMap properties, String printerName, String printerGroup) throws Exception;

	/**
	 * Renderers take no property map or device name, because they draw into the given panel rather
	 * than a printer.
	 */
	public abstract void rendererTicketReceipt(Ticket ticket, JPanel parentContainer) throws Exception;

	public abstract void rendererPosTransactionReceipt(PosTransaction transaction, JPanel parentContainer) throws Exception;

	public abstract void rendererKitchenReceipt(Ticket ticket, JPanel parentContainer) throws Exception;
}
