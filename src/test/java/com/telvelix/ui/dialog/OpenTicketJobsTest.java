/*
 * Checks the open-ticket list of one server, its transfer-all and settle-all buttons, the refusal
 * to close a ticket with an amount due, and paging through the ticket list. All tests share one
 * in-memory Derby database, the logged-in admin and two order types created once, so tickets from
 * earlier tests stay stored. Each list test therefore makes its own server user and filters by
 * that user. Printing goes to a stub printer folder that is set in AppConfig before all tests and
 * removed after them.
 */
package com.telvelix.ui.dialog;

import static com.telvelix.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.POSConstants;
import com.telvelix.actions.TicketCloseAction;
import com.telvelix.config.AppConfig;
import com.telvelix.main.Application;
import com.telvelix.model.CashTransaction;
import com.telvelix.model.OrderType;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.User;
import com.telvelix.model.dao.GenericDAO;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.ui.order.TicketListTableModel;

class OpenTicketJobsTest {
	private static final TicketDAO dao = TicketDAO.getInstance();
	/**
	 * The stub printer writes receipt.prn into this folder, and the settle-all test checks that
	 * file.
	 */
	private static final File printers = new File("printers-opentickets");
	private static User admin;
	private static OrderType dineIn;
	private static OrderType barTab;

	@BeforeAll
	static void openDatabase() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:opentickets;create=true", "app", "");
		assertTrue(Application.getInstance().login("1111"));
		admin = Application.getCurrentUser();
		dineIn = orderType(false);
		barTab = orderType(true);
		AppConfig.put("stub_printer_folder", printers.getPath());
		AppConfig.put("receipt_printer", "receipt");
	}

	@AfterAll
	static void tearDown() {
		AppConfig.removeProperty("stub_printer_folder");
		AppConfig.removeProperty("receipt_printer");
	}

	private static OrderType orderType(boolean barTab) {
		OrderType type = new OrderType();
		type.setName(barTab ? "Bar tab" : "Dine in");
		type.setBarTab(barTab);
		GenericDAO.getInstance().save(type);
		return type;
	}

	private static User user(String name) {
		User user = new User();
		user.setFirstName(name);
		user.setLastName("Server");
		GenericDAO.getInstance().save(user);
		return user;
	}

	/**
	 * Builds a one-line ticket at quantity 1 and the given price, computes its price, and saves
	 * it.
	 */
	private static Ticket ticket(User owner, OrderType type, double price) {
		TicketItem item = new TicketItem();
		item.setQuantity(1.0);
		item.setUnitPrice(price);
		Ticket ticket = new Ticket();
		item.setTicket(ticket);
		// List.of is immutable, so the line is copied into an ArrayList that the ticket can
		// change.
		ticket.setTicketItems(new ArrayList<>(List.of(item)));
		ticket.setOwner(owner);
		ticket.setOrderType(type);
		ticket.setCreateDate(new Date());
		ticket.calculatePrice();
		dao.save(ticket);
		return ticket;
	}

	/**
	 * Reloads the ticket from the database, so assertions see what was stored rather than the
	 * object in memory.
	 */
	private static Ticket stored(Ticket ticket) {
		return dao.loadFullTicket(ticket.getId());
	}

	private static ServerOpenTicketListDialog openList(User filterUser) throws Exception {
		ServerOpenTicketListDialog[] dialog = new ServerOpenTicketListDialog[1];
		onEdt(() -> dialog[0] = new ServerOpenTicketListDialog(admin, filterUser, true));
		open(dialog[0], dialog[0]::open);
		return dialog[0];
	}

	private static <T extends Window> T showing(Class<T> type) throws Exception {
		Window[] found = new Window[1];
		// For JDialog, a matching window must also contain a JOptionPane, so plain dialogs are
		// skipped until the confirmation box shows.
		waitUntil(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> type.isInstance(w) && w.isShowing()
				&& (!type.equals(JDialog.class) || find((JDialog) w, JOptionPane.class, p -> true) != null) && (found[0] = w) != null));
		return type.cast(found[0]);
	}

	@Test
	void listHoldsTheUsersOpenTicketsAndTransferAllGivesThemToTheChosenUser() throws Exception {
		User server = user("Sam");
		User other = user("Olga");
		Ticket first = ticket(server, dineIn, 5);
		Ticket second = ticket(server, barTab, 7);
		ticket(other, dineIn, 3);
		// A ticket priced 0 has nothing due, so closing it succeeds and it must not be listed.
		Ticket closed = ticket(server, dineIn, 0);
		assertTrue(TicketCloseAction.closeTicket(closed));

		ServerOpenTicketListDialog dialog = openList(server);
		JXTable table = find(dialog.getContentPane(), JXTable.class, t -> true);
		Set<Object> tickets = new HashSet<>();
		for (int row = 0; row < table.getModel().getRowCount(); row++) {
			// Column 2 holds the ticket owner, and every row must belong to the filter user.
			assertEquals(server, table.getModel().getValueAt(row, 2));
			tickets.add(((ServerOpenTicketListDialog.TicketTableModel) table.getModel()).getRowData(row));
		}
		assertEquals(Set.of(first, second), tickets);

		click(dialog, POSConstants.TRANSFER_ALL);
		UserListDialog users = showing(UserListDialog.class);
		onEdt(() -> find(users.getContentPane(), JList.class, l -> true).setSelectedValue(other, false));
		click(users, "Select");
		closeMessageBox();
		assertEquals(other, stored(first).getOwner());
		assertEquals(other, stored(second).getOwner());
		// Waits until the dialog no longer holds open tickets after the transfer.
		waitUntil(() -> !dialog.hasOpenTickets());
		onEdt(dialog::dispose);
	}

	@Test
	void settleAllPaysEachDueAmountInCashAndClosesTheTicketButLeavesBarTabsOpen() throws Exception {
		User server = user("Sid");
		Ticket food = ticket(server, dineIn, 12.5);
		Ticket drinks = ticket(server, barTab, 4);
		ServerOpenTicketListDialog dialog = openList(server);
		click(dialog, POSConstants.SETTLE_ALL);
		click(showing(JDialog.class), UIManager.getString("OptionPane.yesButtonText"));
		// Settling follows the yes button, so the test polls the stored ticket until it is closed.
		waitUntil(() -> stored(food).isClosed());

		Ticket paid = stored(food);
		assertTrue(paid.isPaid());
		assertEquals(0, paid.getDueAmount());
		assertEquals(1, paid.getTransactions().size());
		CashTransaction cash = (CashTransaction) paid.getTransactions().iterator().next();
		assertEquals(12.5, cash.getAmount());
		assertEquals(server.getId(), paid.getOwner().getId());
		Ticket tab = stored(drinks);
		// The bar-tab ticket of 4 is neither closed nor paid and has no transactions.
		assertFalse(tab.isClosed() || tab.isPaid());
		assertTrue(tab.getTransactions().isEmpty());
		waitUntil(() -> new File(printers, "receipt.prn").length() > 0);
		onEdt(dialog::dispose);
	}

	@Test
	void closeRefusesATicketWithAnAmountDue() {
		Ticket due = ticket(admin, dineIn, 2);
		assertFalse(TicketCloseAction.closeTicket(due));
		assertFalse(stored(due).isClosed());
	}

	@Test
	void ticketListPagesThroughAllTickets() {
		// These 21 tickets, added to any left by other tests, fill the first page whenever the
		// page size is 21 or less, as the next assertion requires.
		for (int i = 0; i < 21; i++) {
			ticket(admin, dineIn, 1);
		}
		TicketListTableModel model = new TicketListTableModel();
		Set<Object> ids = new HashSet<>();
		dao.loadTickets(model);
		assertEquals(model.getPageSize(), model.getRowCount());
		while (true) {
			for (int row = 0; row < model.getRowCount(); row++) {
				// Set.add returns false on a repeated id, so no ticket may show up on two pages.
				assertTrue(ids.add(model.getValueAt(row, 0)));
			}
			if (!model.hasNext()) {
				break;
			}
			// Moves to the start index of the next page and reloads the model, after which a
			// previous page must exist.
			model.setCurrentRowIndex(model.getNextRowIndex());
			dao.loadTickets(model);
			assertTrue(model.hasPrevious());
		}
		// Taken together, the pages hold every stored ticket exactly once.
		assertEquals(dao.findAll().size(), ids.size());
	}
}
