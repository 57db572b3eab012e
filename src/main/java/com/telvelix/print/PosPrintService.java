package com.telvelix.print;

import com.telvelix.Messages;
import com.telvelix.PrinterIsNotConfiguredException;
import com.telvelix.config.TerminalConfig;

import org.apache.commons.lang.StringUtils;

/**
 * The printers of this terminal.
 */
public class PosPrintService {

	public static String getReceiptPrinterName() {
		return getPrinterName(TerminalConfig.getReceiptPrinter(), "PosPrintService.NoReceiptPrinter"); //$NON-NLS-1$
	}

	public static String getKitchenPrinterName() {
		return getPrinterName(TerminalConfig.getKitchenPrinter(), "PosPrintService.NoKitchenPrinter"); //$NON-NLS-1$
	}

	private static String getPrinterName(String printerName, String messageKey) {
		if (StringUtils.isBlank(printerName))
			throw new PrinterIsNotConfiguredException(Messages.getString(messageKey));
		return printerName;
	}
}
