/*
 * Builds a narrow receipt or kitchen ticket as a PDF in memory with the com.lowagie iText API, and
 * can rasterize that PDF with PDFBox into Swing labels for an on-screen preview. createReport
 * opens the document through createDocument, which sets the shared document and pdfWriter fields
 * and writes into outputStream. Helpers such as addText and addAmountRow then append blocks to
 * that same document, and closeDocument in a finally block completes it. Only after that does
 * getPrintableByteArray hold a full PDF for rendererReport to draw page by page, trimming trailing
 * white space. The font fields are instance state: they are resized per data source and recolored
 * per item row.
 */
package com.telvelix.print;

import com.telvelix.model.ITicketItem;
import com.telvelix.model.KitchenTicketItem;
import com.telvelix.model.ReceiptParam;
import com.telvelix.model.Store;
import com.telvelix.model.ext.ReciptPaperSize;
import com.telvelix.model.util.DataProvider;
import com.telvelix.report.AbstractReportDataSource;
import com.telvelix.report.KitchenTicketDataSource;
import com.telvelix.report.TicketDataSource;
import com.telvelix.util.POSUtil;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.Barcode;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.DottedLineSeparator;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class ITextPrinter {
	private static final int FONT_SIZE_SMALL = 9;
	private static final int FONT_SIZE_LARGE = 12;
	/**
	 * These fonts are mutated in place by applyFontSizes and addItemRows. addText uses boldFont,
	 * bodyFont and any passed font directly, while createCell takes a copy of itemFont.
	 */
	private Font headerFont = new Font(Font.HELVETICA, 11, Font.BOLD);
	private Font bodyFont = new Font(Font.HELVETICA, FONT_SIZE_SMALL, Font.NORMAL);
	private Font boldFont = new Font(Font.HELVETICA, FONT_SIZE_SMALL, Font.BOLD);
	private Font itemFont = new Font(Font.HELVETICA, FONT_SIZE_SMALL, Font.NORMAL);

	private Document document = null;
	private PdfWriter pdfWriter;
	/**
	 * Receives every byte pdfWriter produces; the stream is created once with the instance.
	 */
	private ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

	public void createReport(ReciptPaperSize warningBillPaperSize, Map<String, Object> ticketProperties, AbstractReportDataSource dataSource)
			throws Exception {
		try {
			// Must run before any cell is made, because createCell copies itemFont's size and
			// color at the moment it is called.
			applyFontSizes(dataSource);
			Document document = createDocument();

			// The 228-pt page minus two 19-pt margins leaves 190 pt, so the 138 + 50 = 188 item
			// columns fit.
			int leftPadding = 19;
			int rightPadding = 19;

			int fullReceiptWidth = 228;
			int fullReceiptHeight = 600;
			int[] columnWidths = new int[] { 138, 50 };
			int totalWidth = columnWidths[0] + columnWidths[1];

			// createDocument has already opened the document, so the receipt size and margins are
			// set here, then a page is started before the first add.
			document.setPageSize(new Rectangle(fullReceiptWidth, fullReceiptHeight));
			document.setMargins(leftPadding, rightPadding, 0, 0);
			document.newPage();

			Paragraph spacer = new Paragraph(" ");
			document.add(spacer);

			addText(ticketProperties, "headerLine1", Element.ALIGN_CENTER, headerFont);
			addText(ticketProperties, "ticketHeader", Element.ALIGN_CENTER);
			addText(ticketProperties, "additionalOrderInfo", Element.ALIGN_LEFT);
			document.add(createDefaultSeparator());

			PdfPTable table = createItemTable(2, totalWidth, columnWidths);
			addItemRows(dataSource, table);
			document.add(table);

			document.add(spacer);
			document.add(createDefaultSeparator());

			if (dataSource instanceof TicketDataSource) {

				// total, disc, tax
				PdfPTable summaryTable = createItemTable(2, totalWidth, new int[] { 115, 73 });

				// Passing false prints the row even when the amount is missing or "0.00"; the
				// four-argument overload hides such rows.
				addAmountRow(summaryTable, ticketProperties, "totalText", "grandSubtotal", false);
				addAmountRow(summaryTable, ticketProperties, "discountText", "discountAmount");

				boolean isShowTaxBreakdown = Boolean.parseBoolean(String.valueOf(ticketProperties.get("isShowTaxBreakdown")));
				// A missing key gives String.valueOf(null) = "null", which parses to false, so the
				// single tax row is the default.
				if (!isShowTaxBreakdown) {
					addAmountRow(summaryTable, ticketProperties, "taxText", "taxAmount");
				}
				else {
					// The table built so far is added first, so the breakdown text appears between
					// the discount and service-charge rows, and a fresh table takes the rows after
					// it.
					document.add(summaryTable);
					addText(ticketProperties, "taxBreakdownText", Element.ALIGN_RIGHT);
					summaryTable = createItemTable(2, totalWidth, new int[] { 115, 73 });
				}
				addAmountRow(summaryTable, ticketProperties, "serviceChargeText", "serviceCharge");
				addAmountRow(summaryTable, ticketProperties, "deliveryChargeText", "deliveryCharge");

				summaryTable.setSpacingAfter(5);
				document.add(summaryTable);

				document.add(createDefaultSeparator());

				// paid, tips, changed, due

				PdfPTable paymentSummaryTable = createItemTable(2, totalWidth, new int[] { 115, 73 });

				addAmountRow(paymentSummaryTable, ticketProperties, "netAmountText", "netAmount", false);

				addAmountRow(paymentSummaryTable, ticketProperties, "paidAmountText", "paidAmount", false);
				addAmountRow(paymentSummaryTable, ticketProperties, "refundAmountText", "refundAmount");
				
				addAmountRow(paymentSummaryTable, ticketProperties, "tenderAmountText", "tenderAmount");

				addAmountRow(paymentSummaryTable, ticketProperties, "dueAmountText", "dueAmount", false);

				Object tenderAmount = ticketProperties.get("tenderAmount");
				// The change row appears whenever the tenderAmount key maps to any non-null value,
				// even a zero one.
				if (tenderAmount != null) {
					addAmountRow(paymentSummaryTable, ticketProperties, "changeAmountText", "changedAmount", false);
				}
				addAmountRow(paymentSummaryTable, ticketProperties, "tipsText", "tipAmount");
				
				
				document.add(paymentSummaryTable);
				addText(ticketProperties, "showTips", Element.ALIGN_CENTER);

				// docket fee

				PdfPTable docketTable = createItemTable(2, totalWidth, new int[] { 115, 73 });
				addAmountRow(docketTable, ticketProperties, "feeAmountText", "feeAmount");

				document.add(docketTable);
				addText(ticketProperties, "additionalPaymentProperties", Element.ALIGN_RIGHT);
				addText(ticketProperties, "additionalProperties", Element.ALIGN_RIGHT);

				PdfPTable tipSigTable;

				boolean cardPayment = Boolean.parseBoolean(String.valueOf(ticketProperties.get("cardPayment")));
				boolean showTipsBlock = Boolean.parseBoolean(String.valueOf(ticketProperties.get("showTipsBlock")));
				// The blank tip, total and signature lines are printed only for card payments with
				// the block enabled, right-aligned at 80% of the width.
				if (cardPayment && showTipsBlock) {
					tipSigTable = createItemTable(2, totalWidth, new int[] { 115, 73 });
					tipSigTable.setWidthPercentage(80);
					tipSigTable.setHorizontalAlignment(Element.ALIGN_RIGHT);
					addTextWithUnderline(tipSigTable, "Tips:");
					addTextWithUnderline(tipSigTable, "Total:");
					addTextWithUnderline(tipSigTable, "Sign:");
					document.add(tipSigTable);
				}

				if (cardPayment) {
					addText(ticketProperties, "approvalCode", Element.ALIGN_LEFT);
				}

				addText(ticketProperties, "bottomMessage", Element.ALIGN_LEFT);
				document.add(spacer);

				addText(ticketProperties, "copyType", Element.ALIGN_CENTER);
				addText(ticketProperties, "footerMessage", Element.ALIGN_CENTER);
			}
			else {
				addText(ticketProperties, "printerName", Element.ALIGN_LEFT);
				addText(ticketProperties, "bottomMessage", Element.ALIGN_LEFT);
				document.add(spacer);
				addText(ticketProperties, "footerMessage", Element.ALIGN_CENTER);

			}
		}
		finally {
			// Runs even when building fails, so the writer is closed and the partial PDF is
			// finished in the stream.
			closeDocument();
		}
	}

	/**
	 * Kitchen tickets get 12-pt text with 16-pt items; every other source gets 9 pt. Both branches
	 * set every size because the fonts keep their values between reports on the same instance.
	 */
	private void applyFontSizes(AbstractReportDataSource dataSource) {
		if (dataSource instanceof KitchenTicketDataSource) {
			headerFont.setSize(FONT_SIZE_LARGE);
			boldFont.setSize(FONT_SIZE_LARGE);
			bodyFont.setSize(FONT_SIZE_LARGE);
			itemFont.setSize(16);
		}
		else {
			headerFont.setSize(FONT_SIZE_SMALL);
			boldFont.setSize(FONT_SIZE_SMALL);
			bodyFont.setSize(FONT_SIZE_SMALL);
			itemFont.setSize(FONT_SIZE_SMALL);
		}
	}

	/**
	 * Each row is cast to the item type of its data source, so a row of another type throws
	 * ClassCastException. Every item sets itemFont's color before its cells are built.
	 */
	private void addItemRows(AbstractReportDataSource dataSource, PdfPTable table) {
		Store store = DataProvider.get().getStore();
		List rows = dataSource.getRows();
		if (rows != null) {
			if (dataSource instanceof TicketDataSource) {
				TicketDataSource ticketDataSource = (TicketDataSource) dataSource;
				for (Object object : rows) {
					ITicketItem item = (ITicketItem) object;
					String colorCode = ticketDataSource.getColorCode(store, item);
					itemFont.setColor(decodeHtmlColorString(colorCode));

					PdfPCell nameCell = createCell(item.getNameDisplay(), Element.ALIGN_LEFT);
					PdfPCell priceCell = createCell(item.getSubTotalAmountDisplay(), Element.ALIGN_RIGHT);

					table.addCell(nameCell);
					table.addCell(priceCell);
				}
			}
			else if (dataSource instanceof KitchenTicketDataSource) {
				KitchenTicketDataSource kitchenTicketDataSource = (KitchenTicketDataSource) dataSource;
				for (Object object : rows) {
					KitchenTicketItem item = (KitchenTicketItem) object;
					String colorCode = kitchenTicketDataSource.getColorCode(item, item.getKitchenTicket().getOrderTypeId());
					itemFont.setColor(decodeHtmlColorString(colorCode));

					PdfPCell nameCell = createCell(item.getMenuItemNameDisplay(), Element.ALIGN_LEFT);
					// Kitchen rows have no price column, so the name spans both columns.
					nameCell.setColspan(2);
					table.addCell(nameCell);
				}
			}
		}
		// Resets the shared color so the summary rows built later print in black.
		itemFont.setColor(Color.black);
	}

	/**
	 * Strips one leading "#" and one trailing ";" and then decodes by length. For example,
	 * "#ff8800;" becomes "ff8800", giving (255, 136, 0). Each digit of a 3-character code is
	 * parsed alone, so "f80" gives (15, 8, 0), and "a" gives the gray (10, 10, 10). Empty input or
	 * any other length gives black, and non-hex digits throw NumberFormatException.
	 */
	public static Color decodeHtmlColorString(String colorString) {
		if (StringUtils.isEmpty(colorString)) {
			return Color.BLACK;
		}

		if (colorString.startsWith("#")) {
			colorString = colorString.substring(1);
		}

		if (colorString.endsWith(";")) {
			colorString = colorString.substring(0, colorString.length() - 1);
		}

		Color decodeColor;

		switch (colorString.length()) {
			case 6:
				int red = Integer.parseInt(colorString.substring(0, 2), 16);
				int green = Integer.parseInt(colorString.substring(2, 4), 16);
				int blue = Integer.parseInt(colorString.substring(4, 6), 16);
				decodeColor = new Color(red, green, blue);
				break;

			case 3:
				red = Integer.parseInt(colorString.substring(0, 1), 16);
				green = Integer.parseInt(colorString.substring(1, 2), 16);
				blue = Integer.parseInt(colorString.substring(2, 3), 16);
				decodeColor = new Color(red, green, blue);
				break;

			case 1:
				red = Integer.parseInt(colorString.substring(0, 1), 16);
				decodeColor = new Color(red, red, red);
				break;

			default:
				decodeColor = Color.BLACK;
		}
		return decodeColor;
	}

	/**
	 * setWidths treats the array as relative weights. Since locked width is not set, the 100%
	 * width percentage decides the laid-out width, and keep-together makes iText move a table that
	 * would split onto the next page when it fits there.
	 */
	private PdfPTable createItemTable(int nColumns, int totalWidth, int[] columnWidth) throws DocumentException {
		PdfPTable table = new PdfPTable(nColumns);
		table.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.setWidths(columnWidth);
		table.setKeepTogether(true);
		table.setTotalWidth(totalWidth);
		table.setWidthPercentage(100);
		return table;
	}

	/**
	 * Returns null when no barcode value is set. It needs pdfWriter's direct content, so the
	 * document must already be created.
	 */
	private Image createBarcodeImage(Map<String, Object> ticketProperties) throws DocumentException {
		Object barcodeData = ticketProperties.get(ReceiptParam.BARCODE.getParamName());
		if (barcodeData != null) {
			PdfContentByte cb = getPdfWriter().getDirectContent();
			Barcode128 code128 = new Barcode128();
			// In iText a zero or negative baseline places the human-readable text above the bars
			// rather than below them.
			code128.setBaseline(-1);
			code128.setSize(12);
			code128.setFont(bodyFont.getBaseFont());
			code128.setCode(String.valueOf(barcodeData));
			code128.setCodeType(Barcode.CODE128);
			code128.setBarHeight(20f);
			code128.setX(1.0f);
			code128.setTextAlignment(Element.ALIGN_CENTER);

			Image image = code128.createImageWithBarcode(cb, null, null);
			image.setAlignment(Image.MIDDLE);
			image.setSpacingBefore(1.0f);
			image.setSpacingAfter(1.0f);
			image.setWidthPercentage(90);

			return image;
		}
		return null;
	}

	/**
	 * The stored value must be a java.awt.Image, or the cast throws ClassCastException. Wider
	 * logos are scaled down to logoWidth with the aspect ratio kept: for example, 400x100 with a
	 * width of 200 becomes 200x50. Narrower logos keep their size.
	 */
	private Image createStoreLogo(Map<String, Object> ticketProperties, int logoWidth) throws BadElementException, MalformedURLException, IOException,
			DocumentException {
		java.awt.Image logo = (java.awt.Image) ticketProperties.get("storeLogoIcon");
		if (logo != null) {
			Image image = Image.getInstance(POSUtil.convertBlackAndWhiteImage(logo), null);
			image.setAlignment(Image.MIDDLE);

			float imageHeight;
			float imgWidth = image.getWidth();
			float imgHeight = image.getHeight();
			if (imgWidth > logoWidth) {
				imageHeight = (imgHeight * logoWidth) / imgWidth;
				imgWidth = logoWidth;
			}
			else {
				imageHeight = imgHeight;
			}
			image.scaleToFit(imgWidth, imageHeight);
			return image;
		}
		return null;
	}

	public PdfWriter getPdfWriter() {
		return pdfWriter;
	}

	private void addAmountRow(PdfPTable summaryTable, Map<String, Object> ticketProperties, String displayProperty, String valueProperty) {
		addAmountRow(summaryTable, ticketProperties, displayProperty, valueProperty, true);
	}

	private void addAmountRow(PdfPTable summaryTable, Map<String, Object> ticketProperties, String displayLabel, String displayValue,
			boolean ignoreZeroAmountVal) {
		Object amountVal = ticketProperties.get(displayValue);
		// The zero test compares against the strings "null" and "0.00", so only string values are
		// hidden; a numeric zero still prints. A missing label prints as "null".
		if (ignoreZeroAmountVal && (amountVal == null || amountVal.equals("null") || amountVal.equals("0.00"))) {
			return;
		}
		summaryTable.addCell(createCell(String.valueOf(ticketProperties.get(displayLabel)), Element.ALIGN_RIGHT));
		summaryTable.addCell(createCell(String.valueOf(amountVal), Element.ALIGN_RIGHT));
	}

	private PdfPCell createCell(String content, int horizontalAlignment) {
		// The copy freezes the current size and color, so later setColor calls on itemFont do not
		// recolor cells already built.
		Font font = new Font(itemFont);
		PdfPCell cell = new PdfPCell(new Phrase(content, font));
		cell.setHorizontalAlignment(horizontalAlignment);
		cell.setBorder(Rectangle.NO_BORDER);
		return cell;
	}

	private DottedLineSeparator createDefaultSeparator() {
		return createDottedSeparator(2, 2);
	}

	private DottedLineSeparator createDottedSeparator(float offset, float gap) {
		DottedLineSeparator separator = new DottedLineSeparator();
		separator.setAlignment(Element.ALIGN_CENTER);
		separator.setOffset(offset);
		separator.setGap(gap);
		return separator;
	}

	public Document createDocument() throws Exception {
		// Replaces both fields on every call, while the output stream stays the same.
		document = new Document();
		pdfWriter = PdfWriter.getInstance(document, outputStream);
		document.open();
		return document;
	}

	public void closeDocument() {
		// Closing flushes the finished PDF into outputStream, and clearing the field makes a
		// second call a no-op.
		if (document != null) {
			document.close();
			document = null;
		}
	}

	public void rendererReport(JPanel contentPanel) throws Exception {
		// Reads the bytes produced by closeDocument, so it must be called after createReport
		// returns.
		try (PDDocument pdDocument = PDDocument.load(new ByteArrayInputStream(getPrintableByteArray()))) {

			MigLayout layout = new MigLayout("fill,hidemode 3,wrap 1,ins 0", "", "[]0px[]");

			JPanel panel = new JPanel(layout);
			panel.setBackground(Color.WHITE);

			PDFRenderer pdfRenderer = new PDFRenderer(pdDocument);

			
			// The value is a scale factor for renderImage, not a DPI: a 96-dpi screen gives 96 /
			// 72 = 1.333, so a 228-pt page renders about 304 px wide.
			float rendererDPI = Toolkit.getDefaultToolkit().getScreenResolution() / 72.0f;
			
			for (int i = 0; i < pdDocument.getNumberOfPages(); i++) {
				BufferedImage image = pdfRenderer.renderImage(i, rendererDPI);
				// Only the last page keeps 20 rows below its content, and pages that crop to
				// nothing are skipped.
				BufferedImage croppedImage = crop(image, i + 1 == pdDocument.getNumberOfPages() ? 20 : 0);
				if (croppedImage != null)
					panel.add(new JLabel(new ImageIcon(croppedImage)), "gap 0");
			}

			contentPanel.add(panel);
		}
	}
	
	/**
	 * Null for an all-white page with nothing added under it.
	 */
	public BufferedImage crop(BufferedImage src, int add) {
		int w = src.getWidth();
		// For an all-white page this gives h = 0, so with add = 20 the result is a 20-row image
		// rather than null.
		int h = this.findLastContentRow(src) + 1;
		if (h + add == 0)
			return null;
		BufferedImage dest = new BufferedImage(w, h + add, BufferedImage.TYPE_INT_RGB);
		Graphics g = dest.createGraphics();
		// Copies only the top rows of the source that fit into the shorter destination.
		g.drawImage(src, 0, 0, null);
		return dest;
	}
	
	/**
	 * Returns the lowest row, across all columns, that has a pixel not exactly white, or -1 when
	 * the image is all white.
	 */
	private int findLastContentRow(BufferedImage src) {
		int w = src.getWidth();
		int h = src.getHeight();
		int lastContentRow = -1;
		
		// Each column is scanned bottom-up, and the scan stops at the first non-white pixel that
		// lies deeper than the best row so far. The result is the maximum over all columns. Only
		// exact opaque white counts as empty, so near-white antialiased pixels count as content.
		for(int i=0; i<w; i++) {
			for(int j=h-1; j >= 0; j--) {
				// TODO: may need to check color code
				if(src.getRGB(i, j) == Color.WHITE.getRGB())
					continue;
				
				if(j > lastContentRow) {
					lastContentRow = j;
					break;
				}
			}
		}
		
		return lastContentRow;
	}

	/**
	 * Returns true as soon as one pixel in the row has the packed ARGB value exactly 255.
	 */
	public boolean allWhiteRow(int row, BufferedImage image, int w) {
		for (int i = 0; i < w; i++) {
			if (image.getRGB(i, row) == 255) {
				return true;
			}
		}
		return false;
	}

	public boolean allWhiteColumn(int col, BufferedImage image, int h) {
		for (int i = 0; i < h; i++) {
			if (image.getRGB(i, col) == 255) {
				return true;
			}
		}
		return false;
	}

	public byte[] getPrintableByteArray() {
		// Holds a complete PDF only after closeDocument has run.
		return outputStream.toByteArray();
	}

	public void addText(Map<String, Object> ticketProperties, String key, int alignment) throws Exception {
		addText(ticketProperties, key, alignment, null);
	}

	public Document getDocument() {
		return document;
	}

	/**
	 * The property value is split on "<br>", and "<div>" blocks become line breaks too. A token
	 * with "<b>" switches to bold until a token with "</b>", after which bodyFont is used. For
	 * example, "A<br><b>B<br>C</b><br>D" prints A in the passed font (or body), B and C bold, and
	 * D body. A value of only "<br>" splits into zero tokens, so just the blank cell is added.
	 */
	public void addText(Map<String, Object> ticketProperties, String key, int alignment, Font font) throws Exception {
		Document document = getDocument();
		String content = String.valueOf(ticketProperties.get(key));
		if (StringUtils.isEmpty(content) || content.equals("null")) {
			return;
		}
		boolean divTag = false;
		if (content.contains("<div>")) {
			divTag = true;
			content = content.replaceAll("<div>", "");
			content = content.replaceAll("</div>", "<br>");
		}

		PdfPTable table = new PdfPTable(1);
		table.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.setWidthPercentage(100);

		PdfPCell cell;
		String[] tokens = content.split("<br>");
		if (tokens.length > 0) {
			for (int i = 0; i < tokens.length; i++) {
				String token = tokens[i];
				if (token.contains("<b>")) {
					font = boldFont;
				}
				if (font == null) {
					font = bodyFont;
				}

				// All tags are stripped. A token left with no text adds no text cell, but still its
				// barcode or logo.
				String text = token.replaceAll("<.*?>", "");
				// Removes any "</" left behind after the tag pattern has been applied.
				text = text.replaceAll("</", "");
				if (StringUtils.isNotEmpty(text)) {
					if (divTag) {
						// For div-formatted content, line breaks come only from the div and br
						// markers, so embedded newlines are dropped.
						text = text.replaceAll("\n", "");
					}
					if (token.contains("<strike>")) {
						text = "*Voided " + text;
					}
					cell = new PdfPCell(new Phrase(text, font));
					cell.setHorizontalAlignment(alignment);
					cell.setBorder(Rectangle.NO_BORDER);
					table.addCell(cell);
				}

				if (token.contains("<barcode>")) {
					Image image = createBarcodeImage(ticketProperties);
					if (image != null) {
						cell = new PdfPCell(image);
						cell.setHorizontalAlignment(alignment);
						cell.setBorder(Rectangle.NO_BORDER);
						table.addCell(cell);
					}
				}
				else if (token.contains("<storeLogo>")) {
					Image image = createStoreLogo(ticketProperties, 200);
					if (image != null) {
						cell = new PdfPCell(image);
						cell.setHorizontalAlignment(alignment);
						cell.setBorder(Rectangle.NO_BORDER);
						table.addCell(cell);
					}
				}

				if (token.contains("</b>")) {
					font = bodyFont;
				}
			}
		}
		// Each block ends with a blank cell, which leaves one line of space before the next
		// element.
		cell = new PdfPCell(new Phrase(Chunk.NEWLINE));
		cell.setBorder(Rectangle.NO_BORDER);
		table.addCell(cell);
		document.add(table);
	}

	private Chunk createUnderlinedChunk(String text, Font font) {
		Chunk specialLine = new Chunk(text, font);
		specialLine.setUnderline(0.5f, 3f);
		return specialLine;
	}

	/**
	 * The label cell spans both columns with a bottom border that serves as the writing line. The
	 * two space cells then fill a blank row, so each call adds two rows.
	 */
	public void addTextWithUnderline(PdfPTable table, String text) throws DocumentException {
		PdfPCell spaceCell = createCell("          ", Element.ALIGN_LEFT);
		PdfPCell notesCell = createCell(text, Element.ALIGN_LEFT);
		notesCell.setColspan(2);
		notesCell.setBorder(Rectangle.BOTTOM);
		table.addCell(notesCell);
		table.addCell(spaceCell);
		table.addCell(spaceCell);
	}

	public void addLine(Document document, int count) throws DocumentException {
		// A count of zero or less adds nothing.
		for (int i = 0; i < count; i++) {
			Paragraph paragraph = new Paragraph(" ");
			document.add(paragraph);
		}
	}

	public static ITextPrinter create() {
		// Each instance has its own fonts, document and output stream.
		return new ITextPrinter();

	}
}
