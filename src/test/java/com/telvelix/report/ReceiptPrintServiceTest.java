package com.telvelix.report;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

import com.lowagie.text.Element;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.PrinterIsNotConfiguredException;
import com.telvelix.SwingTestSupport;
import com.telvelix.config.AppConfig;
import com.telvelix.main.Application;
import com.telvelix.model.ReceiptParam;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.TicketItemModifier;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.print.ITextPrinter;
import com.telvelix.ui.views.TicketReceiptView;
import com.telvelix.ui.views.order.OrderController;

/**
 * Prints tickets through the printer stand-in, which adds each job to a file named after the
 * printer; the bytes are read back as ISO-8859-1 text, one character a byte.
 */
class ReceiptPrintServiceTest {
	private static final File folder = new File("printers-test");

	@BeforeAll
	static void setUp() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:receipts;create=true", "app", "");
		assertTrue(Application.getInstance().login("1111"));
		AppConfig.put("stub_printer_folder", folder.getPath());
		AppConfig.put("receipt_printer", "receipt");
		AppConfig.put("kitchen_printer", "kitchen");
	}

	@AfterAll
	static void tearDown() {
		AppConfig.removeProperty("stub_printer_folder");
		AppConfig.removeProperty("receipt_printer");
		AppConfig.removeProperty("kitchen_printer");
	}

	private static Ticket savedTicket() {
		Ticket ticket = OrderController.createNewTicket();
		ticket.addToticketItems(item(ticket, "Burger", 2, 10));
		TicketItem water = item(ticket, "Water", 1, 1.5);
		TicketItemModifier lemon = new TicketItemModifier();
		lemon.setName("Lemon");
		lemon.setTicketItem(water);
		water.addToticketItemModifiers(lemon);
		ticket.addToticketItems(water);
		OrderController.saveOrder(ticket);
		return ticket;
	}

	private static TicketItem item(Ticket ticket, String name, double quantity, double price) {
		TicketItem item = new TicketItem();
		item.setName(name);
		item.setQuantity(quantity);
		item.setUnitPrice(price);
		item.setTicket(ticket);
		return item;
	}

	private static String printed(String printer) throws Exception {
		return new String(Files.readAllBytes(new File(folder, printer + ".prn").toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test
	void receiptHasItsHeaderLinesAt43ColumnsTotalAndCutAndNeedsAPrinter() throws Exception {
		new File(folder, "receipt.prn").delete();
		Ticket ticket = savedTicket();
		ReceiptPrintService.printTicket(ticket);

		String bytes = printed("receipt");
		assertTrue(bytes.startsWith("\u001b@\u001bE\u0001\u001bE\u0001\u001ba\u0001My Store\n"), bytes);
		assertTrue(bytes.contains("\u001ba\u0001" + Messages.getString("ReceiptPrintService.Ticket") + ticket.getId() + "\n"), bytes);
		String burger = String.format("%-33s%10s", "2 x Burger", "20.00");
		assertEquals(43, burger.length());
		assertTrue(bytes.contains("\u001br\u0000\u001ba\u0002" + burger + "\n"), bytes);
		assertTrue(bytes.contains("\u001br\u0001\u001ba\u0002" + String.format("%-43s", " - Lemon") + "\n"), bytes);
		assertTrue(bytes.contains("\u001ba\u0002" + Messages.getString("ReceiptPrintService.Total") + String.format("%12s", "21.50") + "\n"), bytes);
		assertTrue(bytes.endsWith("\n\n\n\u001dVB\u0000"), bytes);

		AppConfig.removeProperty("receipt_printer");
		try {
			assertEquals(Messages.getString("PosPrintService.NoReceiptPrinter"),
					assertThrows(PrinterIsNotConfiguredException.class, () -> ReceiptPrintService.printTicket(ticket)).getMessage());
		} finally {
			AppConfig.put("receipt_printer", "receipt");
		}
	}

	@Test
	void kitchenTicketPrintsItsNewItemsDoubleHighOnceAndKeepsThemPrinted() throws Exception {
		new File(folder, "kitchen.prn").delete();
		Ticket ticket = savedTicket();
		ticket.getTicketItems().get(0).setShouldPrintToKitchen(true);
		ReceiptPrintService.printToKitchen(ticket);

		String bytes = printed("kitchen");
		assertTrue(bytes.contains("\u001b!\u0016\u001br\u0000\u001ba\u00002 x Burger\n\u001br\u0000\u001b!\u0000"), bytes);
		assertFalse(bytes.contains("Water"), bytes);
		assertTrue(TicketDAO.getInstance().loadFullTicket(ticket.getId()).getTicketItems().get(0).isPrintedToKitchen());
		ReceiptPrintService.printToKitchen(ticket);
		assertEquals(bytes, printed("kitchen"));
	}

	@Test
	void previewRendersAPageOfTheReceipt() throws Exception {
		Ticket ticket = savedTicket();
		JLabel[] page = new JLabel[1];
		SwingTestSupport.onEdt(() -> page[0] = SwingTestSupport.find(new TicketReceiptView(ticket).getReportPanel(), JLabel.class, label -> label.getIcon() != null));
		assertTrue(page[0].getIcon().getIconHeight() > 100);
	}

	@Test
	void barcodeTagAloneOnALineAddsTheBarcode() throws Exception {
		ITextPrinter printer = ITextPrinter.create();
		printer.createDocument();
		Map<String, Object> properties = new HashMap<>();
		properties.put("footerMessage", "Thank you<br><barcode>");
		properties.put(ReceiptParam.BARCODE.getParamName(), "12345");
		printer.addText(properties, "footerMessage", Element.ALIGN_CENTER);
		printer.closeDocument();
		try (PDDocument pdf = PDDocument.load(printer.getPrintableByteArray())) {
			assertTrue(pdf.getPage(0).getResources().getXObjectNames().iterator().hasNext());
		}
	}
}
