/*
 * Sets up table 5 with seats 1 and 2, courses C1 and C2 in that order, a Soup menu item at 4.0,
 * and a stub kitchen printer writing seat-kitchen.prn. One test assigns a table, then sets, moves
 * and clears the seat of a ticket line, saving and reloading after each step. The other imitates a
 * drag that moves the second of two lines into the second course, fires that course and sends all
 * lines to the kitchen. It then checks that resending new items prints nothing more.
 */
package com.telvelix.ui.order;

import static com.telvelix.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.POSConstants;
import com.telvelix.actions.SendToKitchenAction;
import com.telvelix.config.AppConfig;
import com.telvelix.main.Application;
import com.telvelix.model.Course;
import com.telvelix.model.MenuItem;
import com.telvelix.model.ShopSeat;
import com.telvelix.model.ShopTable;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.dao.GenericDAO;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.ui.dialog.OkCancelOptionDialog;
import com.telvelix.ui.floorplan.SeatSelectionDialog;
import com.telvelix.ui.views.order.OrderController;

/**
 * Tables, seats and courses of a ticket, through the dialogs of the order screen's buttons.
 */
class SeatCourseJobsTest {
	/**
	 * Folder of the stub printer; the kitchen output lands in seat-kitchen.prn inside it.
	 */
	private static final File folder = new File("printers-test");
	private static MenuItem soup;

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:seatcourse;create=true", "app", "");
		assertTrue(Application.getInstance().login("1111"));
		GenericDAO dao = GenericDAO.getInstance();
		ShopTable table = new ShopTable(5);
		table.setTableNumber(5);
		dao.save(table);
		for (int number = 1; number <= 2; number++) {
			ShopSeat seat = new ShopSeat();
			seat.setSeatNumber(number);
			seat.setShopTable(table);
			dao.save(seat);
		}
		for (int order = 1; order <= 2; order++) {
			Course course = new Course();
			course.setName("Course " + order);
			course.setShortName("C" + order);
			course.setSortOrder(order);
			dao.save(course);
		}
		AppConfig.put("stub_printer_folder", folder.getPath());
		AppConfig.put("kitchen_printer", "seat-kitchen");
		soup = new MenuItem();
		soup.setName("Soup");
		soup.setPrice(4.0);
		dao.save(soup);
	}

	@AfterAll
	static void tearDown() {
		AppConfig.removeProperty("stub_printer_folder");
		AppConfig.removeProperty("kitchen_printer");
	}

	/**
	 * ISO-8859-1 maps each byte to one character, so string lengths equal byte counts and the
	 * output compares exactly.
	 */
	private static String kitchen() throws Exception {
		return new String(Files.readAllBytes(new File(folder, "seat-kitchen.prn").toPath()), StandardCharsets.ISO_8859_1);
	}

	/**
	 * Creates a ticket with the given number of Soup lines at quantity 1, without saving it.
	 */
	private static Ticket ticket(int lines) {
		Ticket ticket = OrderController.createNewTicket();
		for (int i = 0; i < lines; i++)
			ticket.addToticketItems(soup.convertToTicketItem(ticket, 1));
		return ticket;
	}

	private static <T extends Window> T showing(Class<T> type) throws Exception {
		Window[] found = new Window[1];
		waitUntil(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> type.isInstance(w) && w.isShowing() && (found[0] = w) != null));
		return type.cast(found[0]);
	}

	/**
	 * Saves through the order controller and reloads the full ticket, so assertions see stored
	 * values.
	 */
	private static Ticket saveAndLoad(Ticket ticket) {
		OrderController.saveOrder(ticket);
		return TicketDAO.getInstance().loadFullTicket(ticket.getId());
	}

	/** Opens the seat dialog of the ticket's first line and presses the button holding this text. */
	private static void pickSeat(Ticket ticket, String text) throws Exception {
		// invokeLater returns at once, which leaves this thread free to find the seat dialog and
		// press its buttons.
		SwingUtilities.invokeLater(() -> SeatCourseJobs.selectSeat(ticket, ticket.getTicketItems().get(0)));
		SeatSelectionDialog dialog = showing(SeatSelectionDialog.class);
		click(dialog, text);
		waitUntil(() -> !dialog.isShowing());
	}

	@Test
	void seatOfALineIsKeptMovedAndSharedAfterSave() throws Exception {
		Ticket ticket = ticket(1);
		SwingUtilities.invokeLater(() -> SeatCourseJobs.selectTables(ticket));
		OkCancelOptionDialog tables = showing(OkCancelOptionDialog.class);
		onEdt(() -> find(tables, JList.class, list -> true).setSelectedIndex(0));
		click(tables, POSConstants.SAVE_BUTTON_TEXT);
		// Polls until saving the list selection has put exactly one table on the ticket.
		waitUntil(() -> ticket.getTables() != null && ticket.getTables().size() == 1);

		// Seat buttons carry their number as HTML text.
		pickSeat(ticket, "<html><center>2</center></html>");
		Ticket saved = saveAndLoad(ticket);
		assertEquals(2, saved.getTicketItems().get(0).getSeat().getSeatNumber());

		SwingUtilities.invokeLater(() -> SeatCourseJobs.selectSeat(saved, saved.getTicketItems().get(0)));
		SeatSelectionDialog dialog = showing(SeatSelectionDialog.class);
		click(dialog, "<html><center>1</center></html>");
		// After seat 1 is pressed, this button closes the dialog, and the reload below shows the
		// line on seat 1.
		click(dialog, Messages.getString("SeatSelectionDialog.1"));
		waitUntil(() -> !dialog.isShowing());
		Ticket moved = saveAndLoad(saved);
		assertEquals(1, moved.getTicketItems().get(0).getSeat().getSeatNumber());

		// Pressing this button leaves the line without a seat after save.
		pickSeat(moved, Messages.getString("SeatSelectionDialog.2"));
		assertNull(saveAndLoad(moved).getTicketItems().get(0).getSeat());
	}

	@Test
	void itemsKeepTheirMovedCourseAndAreSentToTheKitchenOnce() throws Exception {
		Ticket ticket = ticket(2);
		SwingUtilities.invokeLater(() -> SeatCourseJobs.organizeCourses(ticket));
		CourseOrganizeDialog dialog = showing(CourseOrganizeDialog.class);
		// Every sibling of the first course view is cast to a course view, so their parent must
		// hold only those views. Index 0 is the first course and index 1 the second.
		List<CourseOrganizeTableView> views = Arrays.stream(find(dialog, CourseOrganizeTableView.class, v -> true).getParent().getComponents()).map(c -> (CourseOrganizeTableView) c).toList();
		JTable first = find(views.get(0), JTable.class, t -> true);
		JTable second = find(views.get(1), JTable.class, t -> true);
		assertEquals(2, first.getRowCount());
		TableDataTransferHandler handler = (TableDataTransferHandler) first.getTransferHandler();
		javax.activation.DataHandler[] drag = new javax.activation.DataHandler[1];
		// Imitates a drag: it selects the second row, builds the transferable, inserts its row
		// into the second course table, and ends the export as a MOVE.
		onEdt(() -> {
			first.setRowSelectionInterval(1, 1);
			drag[0] = (javax.activation.DataHandler) handler.createTransferable(first);
		});
		Object row = ((Object[]) drag[0].getContent())[0];
		onEdt(() -> {
			((CourseOrganizeTableModel) second.getModel()).insertRow(0, row);
			handler.exportDone(first, drag[0], javax.swing.TransferHandler.MOVE);
		});
		// Deleting the kitchen file lets the next read hold only what Fire prints.
		new File(folder, "seat-kitchen.prn").delete();
		click(views.get(1), "Fire");
		// The moved line is the ticket's second item, and only it must be printed after Fire.
		TicketItem fired = ticket.getTicketItems().get(1);
		waitUntil(fired::isPrintedToKitchen);
		assertFalse(ticket.getTicketItems().get(0).isPrintedToKitchen());
		String firedBytes = kitchen();

		click(dialog, POSConstants.SEND_TO_KITCHEN + " " + POSConstants.ALL);
		waitUntil(() -> ticket.getTicketItems().get(0).isPrintedToKitchen());
		click(dialog, POSConstants.SAVE_BUTTON_TEXT.toUpperCase());
		waitUntil(() -> !dialog.isShowing());
		assertFalse(dialog.isCanceled());
		String sentBytes = kitchen();
		// Sending all adds the first line's output, so the file grows.
		assertTrue(sentBytes.length() > firedBytes.length());

		Ticket saved = saveAndLoad(ticket);
		// After the reload, the first line carries C1 and the dragged line carries C2.
		assertEquals(Arrays.asList("C1", "C2"), saved.getTicketItems().stream().map(TicketItem::getCourseName).toList());
		assertTrue(saved.getTicketItems().stream().allMatch(TicketItem::isPrintedToKitchen));
		new SendToKitchenAction().doSendNewItemsToKitchen(saved);
		// Every line is already printed, so sending new items writes nothing and the file stays
		// unchanged.
		assertEquals(sentBytes, kitchen());
	}
}
