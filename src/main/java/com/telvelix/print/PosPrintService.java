/*
 * Resolves this terminal's configured printer names, and builds and prints summary reports. The
 * two populate methods fill the summary_report template from one cash drawer's figures, and
 * printReportByJasperPrint exports a filled report as PDF and sends it through an
 * AwtReceiptPrinter. Each printer name is checked first, so a blank setting stops the work with
 * PrinterIsNotConfiguredException before anything is exported or sent.
 */
package com.telvelix.print;

import com.telvelix.Messages;
import com.telvelix.PrinterIsNotConfiguredException;
import com.telvelix.config.TerminalConfig;
import com.telvelix.model.CashDrawer;
import com.telvelix.model.util.DataProvider;
import com.telvelix.report.ReportUtil;

import io.github.escposjava.print.Printer;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.lang.StringUtils;

/**
 * The printers of this terminal.
 */
public class PosPrintService {

	/**
	 * Throws PrinterIsNotConfiguredException with a localized message when no receipt printer is
	 * set, so it never returns a blank name.
	 */
	public static String getReceiptPrinterName() {
		return getPrinterName(TerminalConfig.getReceiptPrinter(), "PosPrintService.NoReceiptPrinter"); //$NON-NLS-1$
	}

	public static String getKitchenPrinterName() {
		return getPrinterName(TerminalConfig.getKitchenPrinter(), "PosPrintService.NoKitchenPrinter"); //$NON-NLS-1$
	}

	/**
	 * Sends the report as a PDF document to the report printer.
	 */
	public static void printReportByJasperPrint(JasperPrint jasperPrint) throws Exception {
		// The report printer name is resolved before the export, so a missing setting fails before
		// any PDF is built.
		Printer printer = new AwtReceiptPrinter(getPrinterName(TerminalConfig.getReportPrinter(), "PosPrintService.NoReportPrinter")); //$NON-NLS-1$
		printer.open();
		// The whole PDF goes in one write and is printed as a single job on close.
		printer.write(JasperExportManager.exportReportToPdf(jasperPrint));
		printer.close();
	}

	/**
	 * Same report as the store session summary plus serverName, which expects the drawer to have
	 * an assigned user.
	 */
	public static JasperPrint populateServerSummaryReportParameters(CashDrawer cashDrawer) throws JRException {
		Map<String, Object> parameters = getSummaryParameters(cashDrawer, Messages.getString("ServerSummaryReportDialog.Title")); //$NON-NLS-1$
		parameters.put("serverName", cashDrawer.getAssignedUser().getFullName()); //$NON-NLS-1$
		// JREmptyDataSource gives the template one empty record, so every value shown comes from
		// the parameters.
		return JasperFillManager.fillReport(ReportUtil.getReport("summary_report"), parameters, new JREmptyDataSource()); //$NON-NLS-1$
	}

	public static JasperPrint populateStoreSessionSummaryReportParameters(CashDrawer cashDrawer) throws JRException {
		return JasperFillManager.fillReport(ReportUtil.getReport("summary_report"), //$NON-NLS-1$
				getSummaryParameters(cashDrawer, Messages.getString("StoreSessionReportAction.0")), new JREmptyDataSource()); //$NON-NLS-1$
	}

	/**
	 * The drawer's totals, from its start time to the close of its store session (or now).
	 */
	private static Map<String, Object> getSummaryParameters(CashDrawer cashDrawer, String title) {
		// The drawer is expected to belong to a store session; a session still open has no close
		// time.
		Date closeTime = cashDrawer.getStoreSession().getCloseTime();
		Map<String, Object> parameters = new HashMap<>();
		// Uses the store cached by DataProvider, so its initialize must have run and found a store
		// row.
		parameters.put("headerLine1", DataProvider.get().getStore().getName()); //$NON-NLS-1$
		parameters.put("reportTitle", title); //$NON-NLS-1$
		parameters.put("startTime", cashDrawer.getStartTime()); //$NON-NLS-1$
		// While the session is open the report ends when it is built: a drawer started at 09:00
		// and reported at 15:30 covers 09:00 to 15:30.
		parameters.put("endTime", closeTime == null ? new Date() : closeTime); //$NON-NLS-1$
		parameters.put("ticketCount", cashDrawer.getTicketCount()); //$NON-NLS-1$
		parameters.put("salesAmount", cashDrawer.getSalesAmount()); //$NON-NLS-1$
		parameters.put("cashReceiptAmount", cashDrawer.getCashReceiptAmount()); //$NON-NLS-1$
		parameters.put("creditCardReceiptAmount", cashDrawer.getCreditCardReceiptAmount()); //$NON-NLS-1$
		parameters.put("giftCertificateReceiptAmount", cashDrawer.getGiftCertificateReceiptAmount()); //$NON-NLS-1$
		parameters.put("totalReceiptAmount", cashDrawer.getTotalReceiptAmount()); //$NON-NLS-1$
		return parameters;
	}

	/**
	 * Blank means null, empty or whitespace only; the message key is looked up only when throwing.
	 */
	private static String getPrinterName(String printerName, String messageKey) {
		if (StringUtils.isBlank(printerName))
			throw new PrinterIsNotConfiguredException(Messages.getString(messageKey));
		return printerName;
	}
}
