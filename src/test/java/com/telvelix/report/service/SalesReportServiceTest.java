/*
 * Saves four tickets in an in-memory Derby database and checks the texts on the first page of two
 * reports for today. Only the two non-voided tickets from today count: 10 + 20 = 30 in sales, of
 * which 5 is still due, so 25 is paid. The voided 7 and the earlier 100 are left out, and one cash
 * transaction remains.
 */
package com.telvelix.report.service;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.telvelix.Database;
import com.telvelix.main.Application;
import com.telvelix.model.CashTransaction;
import com.telvelix.model.PosTransaction;
import com.telvelix.model.Ticket;
import com.telvelix.model.dao.TicketDAO;
import com.telvelix.model.util.DateUtil;

import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

class SalesReportServiceTest {

	private static Ticket ticket(Date createDate, double total, double due, boolean voided, PosTransaction... transactions) {
		Ticket ticket = new Ticket();
		ticket.setCreateDate(createDate);
		ticket.setTotalAmount(total);
		ticket.setDueAmount(due);
		ticket.setVoided(voided);
		ticket.setTransactions(Set.of(transactions));
		TicketDAO.getInstance().save(ticket);
		return ticket;
	}

	private static List<String> texts(JasperPrint print) {
		// Keeps only the text elements of the first page, in page order, so labels and values can
		// be compared as one flat list.
		return print.getPages().get(0).getElements().stream().filter(e -> e instanceof JRPrintText).map(e -> ((JRPrintText) e).getFullText())
				.collect(Collectors.toList());
	}

	@Test
	void reportsTotalTheDaysTicketsThatAreNotVoided() throws Exception {
		Application.getInstance().initDatabase(Database.DERBY_SINGLE, "jdbc:derby:memory:salesreport;create=true", "app", "");
		Date now = new Date();
		Date from = DateUtil.startOfDay(now);
		ticket(now, 10, 0, false, new CashTransaction());
		ticket(now, 20, 5, false);
		ticket(now, 7, 0, true, new CashTransaction());
		// 3600000 ms is one hour before the start of today, so this ticket falls outside the
		// report range.
		ticket(new Date(from.getTime() - 3600000), 100, 0, false);

		List<String> sales = texts(new SalesReportService(from, DateUtil.endOfDay(now), null, null, true, false, true).createJasperPrint());
		// The first three text elements are skipped, and the assertion covers only what follows
		// them.
		assertEquals(List.of("Tickets", "2", "Total sales", "30.00", "Transactions", "1"), sales.subList(3, sales.size()));
		List<String> balance = texts(SalesBalanceReportService.createSalesBalanceReport(from, DateUtil.endOfDay(now), null));
		assertEquals(List.of("Total sales", "30.00", "Paid", "25.00", "Due", "5.00", "Transactions", "1"), balance.subList(3, balance.size()));
	}
}
