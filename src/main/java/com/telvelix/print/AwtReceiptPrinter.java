/*
 * Buffers a job's bytes between open and close. open clears the buffer, write appends each command
 * in call order, and close looks up the named printer and prints the whole buffer as one job.
 */
package com.telvelix.print;

import com.telvelix.Messages;

import io.github.escposjava.print.Printer;

import java.io.ByteArrayOutputStream;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.standard.PrinterName;

/**
 * Collects a job's ESC/POS bytes and, on close, sends them raw to the javax.print service of the
 * printer's name.
 */
public class AwtReceiptPrinter implements Printer {
	/**
	 * Matched against javax.print service names in close; the first matching service gets the job.
	 */
	private final String printerName;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public AwtReceiptPrinter(String printerName) {
		this.printerName = printerName;
	}

	@Override
	public void open() {
		// Clearing here lets one instance print several jobs without the previous job's bytes
		// leading the next.
		bytes.reset();
	}

	@Override
	public void write(byte[] command) {
		bytes.write(command, 0, command.length);
	}

	@Override
	public void close() throws Exception {
		DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
		// AUTOSENSE leaves the service to detect the data format, so ESC/POS commands and the PDF
		// from PosPrintService take the same path.
		PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, new HashAttributeSet(new PrinterName(printerName, null)));
		// With no service of that name nothing is printed, and the buffered bytes stay until the
		// next open.
		if (services.length == 0)
			throw new PrintException(Messages.getString("AwtReceiptPrinter.NotFound") + printerName); //$NON-NLS-1$
		services[0].createPrintJob().print(new SimpleDoc(bytes.toByteArray(), flavor, null), null);
	}
}
