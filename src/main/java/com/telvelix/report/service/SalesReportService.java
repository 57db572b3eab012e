/*
 * Turns its filter fields into one HQL where clause, which is shared by a ticket count-and-total
 * query and an optional transaction count. Both queries run in one session. The results become
 * report parameters, and fillReport adds the period and fills the template with an empty data
 * source. SalesBalanceReportService also uses fillReport.
 */
package com.telvelix.report.service;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.query.Query;

import com.telvelix.model.OrderType;
import com.telvelix.model.User;
import com.telvelix.model.dao._RootDAO;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * The sales of a period: tickets created in it, their total and their transactions; a null owner
 * or order type leaves that filter out.
 */
public class SalesReportService {
	private final Date fromDate;
	private final Date toDate;
	private final User owner;
	private final OrderType orderType;
	/**
	 * When false, only tickets with closed = true are counted.
	 */
	private final boolean includeOpenTickets;
	/**
	 * When false, tickets with voided null or false are kept.
	 */
	private final boolean includeVoidedTickets;
	private final boolean showTransactionCount;

	public SalesReportService(Date fromDate, Date toDate, User owner, OrderType orderType, boolean includeOpenTickets, boolean includeVoidedTickets,
			boolean showTransactionCount) {
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.owner = owner;
		this.orderType = orderType;
		this.includeOpenTickets = includeOpenTickets;
		this.includeVoidedTickets = includeVoidedTickets;
		this.showTransactionCount = showTransactionCount;
	}

	public JasperPrint createJasperPrint() throws Exception {
		// Both dates are inclusive. Each optional clause must be bound in query() under the same
		// condition, so the two must change together.
		String where = " where t.createDate >= :fromDate and t.createDate <= :toDate" //$NON-NLS-1$
				+ (includeOpenTickets ? "" : " and t.closed = true") //$NON-NLS-1$ //$NON-NLS-2$
				+ (includeVoidedTickets ? "" : " and (t.voided is null or t.voided = false)") //$NON-NLS-1$ //$NON-NLS-2$
				+ (owner == null ? "" : " and t.owner = :owner") //$NON-NLS-1$ //$NON-NLS-2$
				+ (orderType == null ? "" : " and t.orderType = :orderType"); //$NON-NLS-1$ //$NON-NLS-2$
		Map<String, Object> parameters = new HashMap<>();
		// The session closes here, after every value has been read into the map.
		try (Session session = _RootDAO.getSessionFactory().openSession()) {
			// Coalesce makes the total 0.0 when no ticket matches, so TOTAL_SALES is never null.
			Object[] totals = (Object[]) query(session, "select count(t), coalesce(sum(t.totalAmount), 0.0) from Ticket t" + where).uniqueResult(); //$NON-NLS-1$
			parameters.put("TICKET_COUNT", totals[0]); //$NON-NLS-1$
			parameters.put("TOTAL_SALES", totals[1]); //$NON-NLS-1$
			if (showTransactionCount) {
				// The alias t is reused on the joined ticket, so transactions are picked by their
				// ticket's date and filters, not their own.
				parameters.put("TRANSACTION_COUNT", query(session, "select count(p) from PosTransaction p join p.ticket t" + where).uniqueResult()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return fillReport("sales_report.jrxml", fromDate, toDate, parameters); //$NON-NLS-1$
	}

	private Query query(Session session, String hql) {
		Query query = session.createQuery(hql).setParameter("fromDate", fromDate).setParameter("toDate", toDate); //$NON-NLS-1$ //$NON-NLS-2$
		if (owner != null) {
			query.setParameter("owner", owner); //$NON-NLS-1$
		}
		if (orderType != null) {
			query.setParameter("orderType", orderType); //$NON-NLS-1$
		}
		return query;
	}

	/**
	 * Compiles the template of com/telvelix/report and fills it with the period and the given
	 * values.
	 */
	static JasperPrint fillReport(String template, Date fromDate, Date toDate, Map<String, Object> parameters) throws Exception {
		// Writes into the caller's map, and compiles the template again on every call.
		parameters.put("FROM_DATE", fromDate); //$NON-NLS-1$
		parameters.put("TO_DATE", toDate); //$NON-NLS-1$
		return JasperFillManager.fillReport(JasperCompileManager.compileReport(SalesReportService.class.getResourceAsStream("/com/telvelix/report/" + template)), //$NON-NLS-1$
				parameters, new JREmptyDataSource());
	}
}
