/*
 * Builds one open store session with two paying users, then checks the per-server and
 * whole-session cash drawer summaries and the server summary dialog. The admin's ticket of 10 is
 * paid in cash. The waiter's ticket of 25 is paid 15 in cash and 10 by card. The dialog test
 * presses Print with no report printer set and reads the printed texts of the detail report
 * through its viewer.
 */
package com.telvelix.ui.dialog;

import static com.telvelix.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.main.Application;
import com.telvelix.model.CashDrawer;
import com.telvelix.model.CashTransaction;
import com.telvelix.model.CreditCardTransaction;
import com.telvelix.model.PosTransaction;
import com.telvelix.model.StoreSession;
import com.telvelix.model.Ticket;
import com.telvelix.model.User;
import com.telvelix.model.dao.StoreSessionDAO;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.model.dao.UserDAO;
import com.telvelix.services.report.ServerSummaryReportService;
import com.telvelix.services.report.StoreSessionSummaryReportService;

import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

class SummaryReportsTest {
	private static StoreSession session;
	private static User admin;
	private static User waiter;

	@BeforeAll
	static void twoServersSettleTickets() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:summaryreports;create=true", "app", "");
		// Every ticket and payment below is tied to this open session.
		session = StoreSessionDAO.getInstance().findOpenSession();
		// The first user returned by findAll serves as the admin.
		admin = (User) UserDAO.getInstance().findAll().get(0);
		waiter = new User();
		waiter.setFirstName("Wendy");
		waiter.setLastName("Waiter");
		UserDAO.getInstance().save(waiter);
		ticket(10, payment(new CashTransaction(), admin, 10));
		ticket(25, payment(new CashTransaction(), waiter, 15), payment(new CreditCardTransaction(), waiter, 10));
	}

	/**
	 * Ties a transaction to a user and the shared session with an amount, then returns it for the
	 * ticket's transaction set.
	 */
	private static PosTransaction payment(PosTransaction transaction, User user, double amount) {
		transaction.setUserId(user.getId());
		transaction.setStoreSessionId(session.getId());
		transaction.setAmount(amount);
		return transaction;
	}

	private static void ticket(double total, PosTransaction... transactions) {
		Ticket ticket = new Ticket();
		ticket.setTotalAmount(total);
		ticket.setStoreSessionId(session.getId());
		ticket.setTransactions(Set.of(transactions));
		TicketDAO.getInstance().save(ticket);
	}

	private static void assertTotals(CashDrawer drawer, int tickets, double sales, double cash, double card) {
		// The total receipt amount must equal cash plus card.
		assertEquals(List.of(tickets, sales, cash, card, cash + card), List.of(drawer.getTicketCount(), drawer.getSalesAmount(), drawer.getCashReceiptAmount(),
				drawer.getCreditCardReceiptAmount(), drawer.getTotalReceiptAmount()));
	}

	@Test
	void eachServerSummaryHoldsOnlyItsTotalsAndTheSessionSummaryHoldsBoth() {
		// Admin has 1 ticket, 10 in sales, 10 cash and 0 card, so 10 in total. The waiter has 1
		// ticket, 25 in sales, 15 cash and 10 card, so 25 in total.
		assertTotals(new ServerSummaryReportService(admin, session).populateServerSummaryReport(), 1, 10, 10, 0);
		assertTotals(new ServerSummaryReportService(waiter, session).populateServerSummaryReport(), 1, 25, 15, 10);
		CashDrawer sessionSummary = new StoreSessionSummaryReportService(session).populateStoreSessionSummaryReport();
		// The session has 2 tickets, with 10 + 25 = 35 in sales, 10 + 15 = 25 cash and 10 card, so
		// 35 received.
		assertTotals(sessionSummary, 2, 35, 25, 10);
		assertEquals(session.getOpenTime(), sessionSummary.getStartTime());
	}

	@Test
	void detailsListTheServersTransactionsAndPrintWantsAReportPrinter() throws Exception {
		ServerSummaryReportDialog[] dialog = new ServerSummaryReportDialog[1];
		onEdt(() -> dialog[0] = new ServerSummaryReportDialog(waiter, session));
		dialog[0].createServerSummaryReport();
		open(dialog[0], dialog[0]::open);
		click(dialog[0], "Print");
		assertTrue(closeMessageBox().contains("No report printer"));
		click(dialog[0], "Details");
		DetailReportDialog[] details = new DetailReportDialog[1];
		waitUntil(() -> {
			for (Window window : Window.getWindows())
				if (window instanceof DetailReportDialog && window.isShowing())
					details[0] = (DetailReportDialog) window;
			return details[0] != null;
		});
		// JRViewer keeps its controller in the private field viewerContext, which is read by
		// reflection to reach the JasperPrint it shows.
		Field context = JRViewer.class.getDeclaredField("viewerContext");
		context.setAccessible(true);
		JasperPrint print = ((JRViewerController) context.get(find(details[0], JRViewer.class, v -> true))).getJasperPrint();
		List<String> texts = print.getPages().get(0).getElements().stream().filter(e -> e instanceof JRPrintText).map(e -> ((JRPrintText) e).getFullText())
				.collect(Collectors.toList());
		// Both windows are disposed before the assertions, so a failed assertion leaves no window
		// open.
		onEdt(() -> {
			details[0].dispose();
			dialog[0].dispose();
		});
		assertTrue(texts.containsAll(List.of("Server: Wendy Waiter", "Cash", "15.00", "CreditCard", "10.00", "25.00")), texts.toString());
		// The waiter's full name must appear as a text of its own exactly twice.
		assertEquals(2, texts.stream().filter("Wendy Waiter"::equals).count(), texts.toString());
	}
}
