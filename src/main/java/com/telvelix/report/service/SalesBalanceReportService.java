package com.telvelix.report.service;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.query.Query;

import com.telvelix.model.User;
import com.telvelix.model.dao._RootDAO;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * The balance of a period's sales: what the tickets created in it (voided ones left out) came to,
 * what was paid, what is still due, and the number of their transactions.
 */
public class SalesBalanceReportService {

	public static JasperPrint createSalesBalanceReport(Date fromDate, Date toDate, User owner) throws Exception {
		// Both ends of the period are included, and a null voided flag counts as not voided. Open
		// tickets are counted.
		String where = " where t.createDate >= :fromDate and t.createDate <= :toDate and (t.voided is null or t.voided = false)" //$NON-NLS-1$
				+ (owner == null ? "" : " and t.owner = :owner"); //$NON-NLS-1$ //$NON-NLS-2$
		Map<String, Object> parameters = new HashMap<>();
		try (Session session = _RootDAO.getSessionFactory().openSession()) {
			// coalesce gives 0.0 when no ticket matches, so the Number casts below never see null.
			Object[] totals = (Object[]) query(session, "select coalesce(sum(t.totalAmount), 0.0), coalesce(sum(t.dueAmount), 0.0) from Ticket t" + where, //$NON-NLS-1$
					fromDate, toDate, owner).uniqueResult();
			double sales = ((Number) totals[0]).doubleValue();
			double due = ((Number) totals[1]).doubleValue();
			parameters.put("TOTAL_SALES", sales); //$NON-NLS-1$
			// Paid is derived from the totals, e.g. sales 100.00 with 30.00 due gives 70.00 paid.
			parameters.put("PAID_AMOUNT", sales - due); //$NON-NLS-1$
			parameters.put("DUE_AMOUNT", due); //$NON-NLS-1$
			// This counts the transactions of the same tickets, because the where clause is reused
			// with t as the joined ticket.
			parameters.put("TRANSACTION_COUNT", query(session, "select count(p) from PosTransaction p join p.ticket t" + where, fromDate, toDate, owner).uniqueResult()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return SalesReportService.fillReport("sales_balance_report.jrxml", fromDate, toDate, parameters); //$NON-NLS-1$
	}

	private static Query query(Session session, String hql, Date fromDate, Date toDate, User owner) {
		Query query = session.createQuery(hql).setParameter("fromDate", fromDate).setParameter("toDate", toDate); //$NON-NLS-1$ //$NON-NLS-2$
		// The owner is bound only when the clause contains :owner, since binding a name missing
		// from the query fails.
		return owner == null ? query : query.setParameter("owner", owner); //$NON-NLS-1$
	}
}
