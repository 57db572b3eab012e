/*
 * Prints tickets, refunds, voids and kitchen tickets as ESC/POS receipts, and draws on-screen
 * previews of the same data through ITextPrinter into a JPanel. Each print method wraps its ticket
 * in a report data source and passes it, with the parameter map, to printReceipt. printReceipt
 * sizes the text columns, then writes the header, the item rows, and either the payment summary or
 * the kitchen footer, and finally cuts the paper. The width fields are shared instance state:
 * initColumnWidths must run before getText or formatWrappedAmount lay out a receipt. addText and
 * addFormattedLine turn the map's light HTML-style markup into bold, plain or image output on the
 * printer.
 */
package com.telvelix.print;

import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.PosLog;
import com.telvelix.model.CardReader;
import com.telvelix.model.ComboTicketItem;
import com.telvelix.model.ITicketItem;
import com.telvelix.model.KitchenTicket;
import com.telvelix.model.KitchenTicketItem;
import com.telvelix.model.PosTransaction;
import com.telvelix.model.ReceiptParam;
import com.telvelix.model.Store;
import com.telvelix.model.Ticket;
import com.telvelix.model.util.DataProvider;
import com.telvelix.report.AbstractReportDataSource;
import com.telvelix.report.KitchenTicketDataSource;
import com.telvelix.report.ReceiptPrintService;
import com.telvelix.report.TicketDataSource;
import com.telvelix.report.TicketPrintProperties;
import com.telvelix.util.POSUtil;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;

import io.github.escposjava.PrinterService;
import io.github.escposjava.print.Commands;

import java.awt.Image;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

/**
 * A receipt provider that writes text line by line to a character printer, padding every column
 * with spaces instead of relying on report layouts.
 */
public class EscPosPrintService extends ReceiptPrintServiceProvider {
	
	/**
	 * Column widths in characters. initColumnWidths resets all five at the start of every
	 * printReceipt call, and the padding helpers read them during that call.
	 */
	public int length;
	public int col_name_length;
	public int price_col_length;
	public int summary_label_length;
	public int summary_field_length;
	
	@Override
	public void printTicket(Ticket ticket, HashMap properties, String printDevice) throws Exception {
		// The raw HashMap is used directly as the typed parameter map, so values keep whatever
		// types the caller stored in it.
		Map<String, Object> reportParameters = properties;
		AbstractReportDataSource dataSource = new TicketDataSource(ticket, false);
		printReceipt(printDevice, reportParameters, ticket, dataSource);
	}

	@Override
	public void printTransaction(Ticket ticket, HashMap properties, PosTransaction transaction, String printDevice) throws Exception {
		// The transaction argument is not read here; the receipt is built from the ticket and the
		// properties map in the same way as printTicket.
		Map<String, Object> reportParameters = properties;
		AbstractReportDataSource dataSource = new TicketDataSource(ticket, false);
		printReceipt(printDevice, reportParameters, ticket, dataSource);
	}

	@Override
	public void printRefundTicket(Ticket ticket, HashMap properties, String printerName) throws Exception {
		Map<String, Object> reportParameters = properties;
		AbstractReportDataSource dataSource = new TicketDataSource(ticket, false);
		printReceipt(printerName, reportParameters, ticket, dataSource);
	}

	@Override
	public void printVoidTicket(Ticket ticket, HashMap properties, String printerName) throws Exception {
		Map<String, Object> reportParameters = properties;
		AbstractReportDataSource dataSource = new TicketDataSource(ticket, false);
		printReceipt(printerName, reportParameters, ticket, dataSource);		
	}

	@Override
	public void printKitchenTicket(KitchenTicket ticket, HashMap properties, Ticket parentTicket, String printerName, String printerGroup) throws Exception {
		Map<String, Object> reportParameters = properties;
		AbstractReportDataSource dataSource = new KitchenTicketDataSource(ticket);

		// printerGroup, not printerName, is the name handed to printReceipt as the printer to
		// open.
		printReceipt(printerGroup, reportParameters, parentTicket, dataSource);
	}

	@Override
	public void printVoidKitchenTicket(KitchenTicket ticket, HashMap properties, String printerName, String printerGroup) throws Exception {
		Map<String, Object> reportParameters = properties;
		AbstractReportDataSource dataSource = new KitchenTicketDataSource(ticket);
		// No parent ticket is passed because the kitchen branch of printReceipt reads its rows
		// only from the data source.
		printReceipt(printerGroup, reportParameters, null, dataSource);
	}

	@Override
	public void rendererTicketReceipt(Ticket ticket, JPanel parentContainer) throws Exception {
		// The preview has no print device, so the report is built with a null device name and
		// rendered straight into the panel.
		HashMap properties = ReceiptPrintService.populateTicketProperties(ticket, new TicketPrintProperties(null, false, true, true), null);
		Map<String, Object> reportParameters = properties;
		ITextPrinter printer = ITextPrinter.create();
		printer.createReport(null, reportParameters, new TicketDataSource(ticket));
		printer.rendererReport(parentContainer);
	}

	@Override
	public void rendererPosTransactionReceipt(PosTransaction transaction, JPanel parentContainer) throws Exception {
		try {
			Ticket ticket = transaction.getTicket();
			TicketPrintProperties printProperties = new TicketPrintProperties(Messages.getString("ReceiptPrintService.3"), true, true, true); //$NON-NLS-1$
			printProperties.setPrintCookingInstructions(false);
			HashMap properties = ReceiptPrintService.populateTicketProperties(ticket, printProperties, transaction);
			// Pagination is turned off so the whole transaction receipt renders as a single
			// preview.
			properties.put("IS_IGNORE_PAGINATION", true);
			Map<String, Object> reportParameters = properties;
			
			// Cash and other non-card transactions render one plain receipt and stop here.
			if (transaction == null || !transaction.isCard()) {
				ITextPrinter printer = ITextPrinter.create();
				printer.createReport(null, reportParameters, new TicketDataSource(ticket));
				printer.rendererReport(parentContainer);
				return;
			}

			CardReader cardReader = CardReader.fromString(transaction.getCardReader());
			// Payments taken on an external terminal get no preview at all.
			if (cardReader == CardReader.EXTERNAL_TERMINAL) {
				return;
			}

			// Other card readers render the receipt with the copy type label set from the message
			// bundle.
			reportParameters.put("copyType", Messages.getString("ReceiptPrintService.5"));
			ITextPrinter printer = ITextPrinter.create();
			printer.createReport(null, reportParameters, new TicketDataSource(ticket));
			printer.rendererReport(parentContainer);
		} catch (Exception ex) {
			// Render failures are logged rather than rethrown, so a broken preview does not
			// interrupt the caller.
			ReceiptPrintService.getLogger().error(POSConstants.PRINT_ERROR, ex);
		}
	}

	@Override
	public void rendererKitchenReceipt(Ticket ticket, JPanel parentContainer) throws Exception {
		// Only the first kitchen ticket is rendered, because the loop body returns after a single
		// pass.
		List<KitchenTicket> kitchenTickets = KitchenTicket.fromTicket(ticket, false);
		Iterator<KitchenTicket> iterator = kitchenTickets.iterator();
		while (iterator.hasNext()) {
			KitchenTicket kitchenTicket = iterator.next();
			// Sets the parent ticket on the kitchen ticket before its properties are read.
			kitchenTicket.setParentTicket(ticket);

			HashMap properties = ReceiptPrintService.populateKitchenTicketProperties(kitchenTicket, "", "", true);
			Map<String, Object> reportParameters = properties;
			ITextPrinter printer = ITextPrinter.create();
			printer.createReport(null, reportParameters, new KitchenTicketDataSource(kitchenTicket));
			printer.rendererReport(parentContainer);
			return;
		}
	}
	
	private void printReceipt(String printerName,Map<String, Object> map, Ticket ticket, AbstractReportDataSource dataSource) throws Exception {
		
		// Must run first, because every padded row below depends on the width fields it sets.
		initColumnWidths(map);
		PrinterService printerService = new PrinterService(new AwtReceiptPrinter(printerName));
		printerService.open();
		printerService.init();
		
		addBoldText(printerService, map, "headerLine1", Commands.TXT_ALIGN_CT);
		addText(printerService, map, "ticketHeader", Commands.TXT_ALIGN_CT);
		lineBreak(printerService);
		addText(printerService, map, "additionalOrderInfo", Commands.TXT_ALIGN_LT); 

		printDashedLine(printerService);
		
		Store store = DataProvider.get().getStore();
		
		// Header output is complete at this point; item rows come from the data source and are
		// cast per source type, so a TicketDataSource must yield ITicketItem rows.
		List<?> rows = dataSource.getRows();
		if (rows != null) {
			if (dataSource instanceof TicketDataSource) {
				TicketDataSource ticketDataSource = (TicketDataSource) dataSource;
				for (Iterator<?> iterator = rows.iterator(); iterator.hasNext();) {
					ITicketItem item = (ITicketItem) iterator.next();
					// Rows with an empty display name, such as spacer rows, print nothing.
					if (StringUtils.isEmpty(item.getNameDisplay()))
						continue;

					setItemColor(printerService, ticketDataSource.getColorCode(store, item));

					// Left-padding pads the name to col_name_length but never truncates it, so a
					// long name stays longer than the column.
					String itemName = getText(item.getNameDisplay(), "left", col_name_length);
					String displayString = itemName;
					String totalItemAmount = item.getSubTotalAmountDisplay();
					if (StringUtils.isNotEmpty(totalItemAmount)) {
						// A combo name holds newline-separated sub-items: the first line carries
						// the amount, and each later line is padded with a blank amount.
						if (item instanceof ComboTicketItem) {
							int indexOf = itemName.indexOf("\n");
							if (indexOf != -1) {
								String substring = itemName.substring(0, indexOf);
								substring = getText(substring, "left", col_name_length);
								substring = formatWrappedAmount(substring, col_name_length, totalItemAmount);
								printerService.printRight(substring);
								lineBreak(printerService);

								// The substring starts at the newline, so the first split element
								// is empty and gets skipped by the isBlank check.
								String restOfItem = itemName.substring(indexOf);
								String[] splitByBreak = restOfItem.split("\n");
								if (splitByBreak.length > 0) {
									for (String subItem: splitByBreak) {
										if (StringUtils.isBlank(subItem))
											continue;
										subItem = getText(subItem, "left", col_name_length);
										subItem = formatWrappedAmount(subItem, col_name_length, " ");

										printerService.printRight(subItem);
										lineBreak(printerService);
									}
								}

								// Skips the shared print at the end of the loop, since every line
								// of the combo was already printed.
								continue;
							}
						}

						// A name wider than its column wraps onto several rows, with the amount on
						// the first row; otherwise the amount is appended right-aligned in
						// price_col_length.
						if (itemName.length() > col_name_length) {
							displayString = formatWrappedAmount(itemName, col_name_length, totalItemAmount);
						} else {
							displayString += getText(totalItemAmount, "right", price_col_length);
						}

					}
					else {
						// An item with no amount still gets a blank price column, so every row has
						// the same width.
						displayString += getText(" ", "right", price_col_length);
					}
					
					printerService.printRight(displayString);
					lineBreak(printerService);
				}

			}
			else if (dataSource instanceof KitchenTicketDataSource) {
				// Raw control bytes are written once, before all kitchen rows.
				String printModeCommand = new String(new byte[] { 0x1b, 0x21, 0x16 });
				printerService.write(printModeCommand.getBytes());
				KitchenTicketDataSource kitchenTicketDataSource = (KitchenTicketDataSource) dataSource;
				for (Iterator<?> iterator = rows.iterator(); iterator.hasNext();) {
					KitchenTicketItem item = (KitchenTicketItem) iterator.next();
					if (StringUtils.isEmpty(item.getMenuItemNameDisplay()))
						continue;
					
					// The color code depends on the item and on its kitchen ticket's order type.
					String itemColorCode = kitchenTicketDataSource.getColorCode(item, item.getKitchenTicket().getOrderTypeId());
					setItemColor(printerService, itemColorCode);
					printerService.printLeft(item.getMenuItemNameDisplay());
					lineBreak(printerService);
				}

			}
		}
		
		// Restores black, normal text after the rows, whichever color or mode the last item left
		// active.
		printerService.setTextColor(Commands.COLOR_BLACK);
		printerService.setTextNormal();

		printDashedLine(printerService);
		
        if(dataSource instanceof TicketDataSource){
    		// Subtotal, net, paid and due rows always print (skipZero false); the other amount
    		// rows print only when their value is present and not "0.00".
    		addAmountRow(printerService, map, "totalText", "grandSubtotal", false);
    		addAmountRow(printerService, map, "discountText", "discountAmount");
        	// parseBoolean of String.valueOf yields true only for "true", ignoring case, so a
        	// missing key prints the single tax row.
        	if(!Boolean.parseBoolean(String.valueOf(map.get("isShowTaxBreakdown")))){
        		addAmountRow(printerService, map, "taxText", "taxAmount");
        	}else{
        		addText(printerService, map, "taxBreakdownText", Commands.TXT_ALIGN_RT);
        	}
    		addAmountRow(printerService, map, "serviceChargeText", "serviceCharge");
    		addAmountRow(printerService, map, "deliveryChargeText", "deliveryCharge");

    		printDashedLine(printerService);
    		
    		addAmountRow(printerService, map, "netAmountText", "netAmount", false);
    		addAmountRow(printerService, map, "paidAmountText", "paidAmount", false);
    		addAmountRow(printerService, map, "refundAmountText", "refundAmount");
    		
    		addAmountRow(printerService, map, "tenderAmountText", "tenderAmount");
    		addAmountRow(printerService, map, "dueAmountText", "dueAmount", false);
    		
    		// The change row needs a tender amount in the map, and its zero value is still
    		// skipped.
    		if(map.get("tenderAmount") != null)
    			addAmountRow(printerService, map, "changeAmountText", "changedAmount");
    		addAmountRow(printerService, map, "tipsText", "tipAmount");
    		
 
    		if(map.get("showTips") != null) {
    			lineBreak(printerService);
    			addText(printerService, map, "showTips", Commands.TXT_ALIGN_CT);
    		}
    		
    		
    		addAmountRow(printerService, map, "feeAmountText", "feeAmount");
    		
            addText(printerService, map, "additionalPaymentProperties", Commands.TXT_ALIGN_RT);
    		
    		addText(printerService, map, "additionalProperties", Commands.TXT_ALIGN_RT);
    		
    		boolean isCard = Boolean.parseBoolean(String.valueOf(map.get("cardPayment")));
    		boolean showTips = Boolean.parseBoolean(String.valueOf(map.get("showTipsBlock")));
    		// The blank tips, total and signature lines print only for card payments with
    		// showTipsBlock set to true.
    		boolean showTipsBlock = isCard && showTips;
    		
    		//draw tips, total, and signature blocks
    		if(showTipsBlock) {
    			printUnderlinedRight(printerService, getText("Tips:", "left", col_name_length));
    			printUnderlinedRight(printerService, getText("Total:", "left", col_name_length));
    			printUnderlinedRight(printerService, getText("Sign:", "left", col_name_length));
    		}
    		
    		if(isCard) {
    			addText(printerService, map, "approvalCode", Commands.TXT_ALIGN_LT);
    		}

            addText(printerService, map, "bottomMessage", Commands.TXT_ALIGN_LT);
    		lineBreak(printerService);
    		addText(printerService, map, "copyType", Commands.TXT_ALIGN_CT);
    		addText(printerService, map, "footerMessage", Commands.TXT_ALIGN_CT);
    		
        } else {
        	// Kitchen tickets end with the printer name and messages and no payment summary.
        	addText(printerService, map, "printerName", Commands.TXT_ALIGN_LT);
            addText(printerService, map, "bottomMessage", Commands.TXT_ALIGN_LT);
            addText(printerService, map, "footerMessage", Commands.TXT_ALIGN_CT);
        }
        
        // Three line feeds, then a partial cut, then close; close is reached only if no earlier
        // step throws.
        printerService.lineBreak(3);
		printerService.cutPart();
        printerService.close();
	}
	
	private void setItemColor(PrinterService printerService, String itemColor) {
		// Only "#ff0000", in any letter case, prints red; an empty code and every other code print
		// black.
		if(StringUtils.isEmpty(itemColor)) {
			printerService.setTextColor(Commands.COLOR_BLACK);
			return;
		}
		
        if(itemColor.equalsIgnoreCase("#ff0000")) {
        	printerService.setTextColor(Commands.COLOR_RED);
        }
        else {
			printerService.setTextColor(Commands.COLOR_BLACK);
		}
	}

	/**
	 * Wraps content on spaces into rows of at most contentLength characters. Each row is padded to
	 * col_name_length, and the amount appears on the first row only. With contentLength 10 and
	 * "Grilled chicken wrap", "Grilled " fits (0+1+7=8), "chicken" would make 16, so "Grilled " is
	 * flushed with the amount, then "chicken " and "wrap " follow with blank amounts.
	 */
	private String formatWrappedAmount(String content, int contentLength, String amount) {

		String newLine = "\n";
		// Empty content returns "" with no amount, so the row disappears.
		if(content.length() == 0) 
			return "";
		
		if(content.length() <= contentLength) {
			return content + getText(amount, "right", price_col_length);
		}
		
		// Split on single spaces, so runs of padding spaces become empty words that cost one space
		// each.
		String[] lines = content.split(" ");
		StringBuilder full = new StringBuilder();
		StringBuilder line = new StringBuilder();
		
		for (String text : lines) {
			if((line.length() + 1 + text.length()) <= contentLength) {
				line.append(text).append(" ");
			}
			else {
				full.append(getText(line.toString(), "left", col_name_length) + getText(amount, "right", price_col_length)).append(newLine);
				line = new StringBuilder();
				line.append(text).append(" ");
				// After the first flushed row, the amount becomes a blank so the price prints only
				// once.
				amount = " ";
			}
		}

		if(line.length() > 0) {
			full.append(getText(line.toString(), "left", col_name_length) + getText(amount, "right", price_col_length));
		}
		
		return full.toString();
	}

	private void initColumnWidths(Map<String, Object> map) {
		// Default layout on a 43-character line: names 33, price 10, summary label 31, summary
		// field 12.
		length = 43;
		col_name_length = length - 10;
		price_col_length = 10;
		summary_label_length = length - 12;
		summary_field_length = 12;
		// A long net amount widens the amount columns. For "1234567.89" (10 characters, over 8),
		// price becomes 13, the summary field 16, the summary label 27 and names 30. With 8 or
		// fewer characters, names stay at 33.
		if (map.get("netAmount") != null) {
			int netAmountLength = map.get("netAmount").toString().length();
			if (netAmountLength > 8) {
				price_col_length = netAmountLength + 3;
				summary_field_length = price_col_length + 3;
				summary_label_length = this.length - summary_field_length;
			}
			col_name_length = this.length - price_col_length;
		}
	}

	private void lineBreak(PrinterService printerService) {
		printerService.lineBreak();
	}

	private void printStoreLogo(Map<String, Object> properties, PrinterService printService) {
		// The logo comes from the map as an AWT image and is converted to black and white before
		// printing; a failure is logged and the receipt continues.
		Image image = (Image) properties.get("storeLogoIcon");
		if (image != null) {
			try {
				image = POSUtil.convertBlackAndWhiteImage(image);
				printService.printImage(image);
			} catch (Exception e) {
				PosLog.error(ReceiptPrintService.class, e);
			}
		}
	}

	private void printBarcode(Map<String, Object> properties, PrinterService printService) {
		// The barcode text comes from the map under the BARCODE parameter name; an error is logged
		// without stopping the receipt.
		Object barcodeObj = properties.get(ReceiptParam.BARCODE.getParamName());
		if (barcodeObj != null) {
			try {
				printService.printBarcode(barcodeObj.toString(), "CODE128", 255, 2, "OFF", "A");
			} catch (Exception e) {
				PosLog.error(ReceiptPrintService.class, e);
			}
		}
	}

	private void addAmountRow(PrinterService printerService, Map<String, Object> properties, String labelKey, String valueKey) {
		addAmountRow(printerService, properties, labelKey, valueKey, true);
	}
	private void addAmountRow(PrinterService printerService, Map<String, Object> properties, String labelKey, String valueKey, boolean skipZero) {
		Object val = properties.get(valueKey);
		// The zero check compares the value with the strings "null" and "0.00", so only values
		// equal to those strings are skipped.
		if (skipZero && (val == null || val.equals("null") || val.equals("0.00"))) {
			return;
		}
		// The label comes from labelKey and the value from valueKey, right-aligned in
		// summary_field_length.
		String amountString = properties.get(labelKey) + getText(String.valueOf(properties.get(valueKey)), "right", summary_field_length);
		printerService.printRight(amountString);
		lineBreak(printerService);

	}

	/**
	 * Pads the text to the width. For example, "12.50" right-aligned in 10 gets 5 spaces. Center
	 * puts (width-length)/2 spaces on each side. Text at or over the width is returned unpadded, a
	 * null text becomes "", and an unknown format returns null.
	 */
	public String getText(String text, String format, int lenColPrint) {
		// Shadows the length field, so this method never reads the shared line width.
		int length;
		String spaceText = "";
		int spaceTextLen;
		if (text == null)
			text = "";
		// For centering, an odd leftover space is dropped, so "ab" in 5 becomes " ab " of width 4.
		if (format.equals("center")) {
			length = text.length();
			spaceTextLen = (lenColPrint - length) / 2;
			for (int i = 0; i < spaceTextLen; i++)
				spaceText += " ";

			text = spaceText + text + spaceText;
			return text;
		} else if (format.equals("right")) {
			length = text.length();
			spaceTextLen = lenColPrint - length;
			for (int i = 0; i < spaceTextLen; i++)
				spaceText += " ";

			text = spaceText + text;
			return text;
		} else if (format.equals("left")) {
			length = text.length();
			spaceTextLen = lenColPrint - length;
			for (int i = 0; i < spaceTextLen; i++)
				spaceText += " ";

			text = text + spaceText;
			return text;
		}
		return null;

	}

	private void printDashedLine(PrinterService printerService) {
		// Always prints a fixed 42-dash line, regardless of the computed widths.
		printerService.printLn(Commands.TXT_ALIGN_RT, "------------------------------------------");
	}
	
	public void addBoldText(PrinterService printerService, Map<String, Object> properties, String key, byte[] textAlign) {
		// Bold is switched on for the whole value and back to normal afterwards, then a line break
		// follows.
		printerService.setTextTypeBold();
		addText(printerService, properties, key, textAlign, true);
		printerService.setTextTypeNormal();
		lineBreak(printerService);
	}

	public void addText(PrinterService printerService, Map<String, Object> properties, String key, byte[] textAlign) {
		addText(printerService, properties, key, textAlign, false);
	}

	public void addText(PrinterService printerService, Map<String, Object> properties, String key, byte[] textAlign, boolean isHeaderLine) {
		// String.valueOf turns a missing key into "null", which the check below treats the same as
		// empty.
		String value = String.valueOf(properties.get(key));
		if (StringUtils.isEmpty(value) || value.equals("null"))
			return;

		if (value.contains("<strike>")) {
			// The voided-item prefix is swapped in before the markup is split.
			value = value.replaceAll("<div><span><strike>", "*Voided ");
		}

		// Each "<br>"-separated segment is printed as its own line; an empty segment prints a bare
		// newline.
		String[] lines = value.split("<br>");

		if (lines.length > 0) {
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i];
				if (StringUtils.isEmpty(line)) {
					printerService.print("\n");
					continue;
				}

				// A storeLogo segment prints only the logo, and the segment's own text is dropped.
				if (line.contains("<storeLogo")) {
					printStoreLogo(properties, printerService);
				} else if (line.contains("<barcode>")) {
					// The barcode segment's text prints without a newline, so the barcode follows
					// on the same position.
					addFormattedLine(printerService, textAlign, isHeaderLine, line, false);
					printBarcode(properties, printerService);
				} else {
					addFormattedLine(printerService, textAlign, isHeaderLine, line);
				}
			}
		}
	}

	private void addFormattedLine(PrinterService printerService, byte[] textAlign, boolean isHeaderLine, String line) {
		addFormattedLine(printerService, textAlign, isHeaderLine, line, true);
	}
	
	private void addFormattedLine(PrinterService printerService, byte[] textAlign, boolean isHeaderLine, String line, boolean addNewLine) {
		// Header lines are always bold; other lines turn bold on when they contain "<b>".
		if(line.contains("<b>") || isHeaderLine)
			printerService.setTextTypeBold();

		// The non-greedy pattern removes each tag on its own, and any leftover "</" is then
		// removed as well.
		String plainText = line.replaceAll("<.*?>", "").replaceAll("</", "");

		//Don't print blank lines
		if(StringUtils.isBlank(plainText))
			return;
		
		if(addNewLine) {
			printerService.printLn(textAlign, plainText);
		} else 
			printerService.print(textAlign, plainText);

		// Bold is reset only by a closing "</b>" on the same line; addBoldText resets it for
		// header lines.
		if (line.contains("</b>"))
			printerService.setTextTypeNormal();
	}

	private void printUnderlinedRight(PrinterService printerService, String text) {
		// Each underlined field has a blank line above and below it, leaving room to write by
		// hand.
		lineBreak(printerService);
		printerService.setTextTypeUnderline();
		printerService.printLn(Commands.TXT_ALIGN_RT, text);
		printerService.setTextTypeNormal();
		lineBreak(printerService);
	}

	public void addLine(Document document, int numLines) throws DocumentException {
		// Adds numLines blank paragraphs to an iText document, each holding a single space.
		for (int i = 0; i < numLines; i++) {
			document.add(new Paragraph(" "));
		}
	}
	
}
