package com.telvelix.model.dao;

import com.telvelix.model.PosTransaction;
import com.telvelix.model.StoreSession;
import com.telvelix.model.Ticket;
import com.telvelix.model.TicketItem;
import com.telvelix.model.User;
import com.telvelix.swing.PaginatedTableModel;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Every save path also writes the ticket's seats and transactions, which the mapping
 * leaves out.
 */
public class TicketDAO extends _RootDAO {
	private static TicketDAO instance;

	public static TicketDAO getInstance() {
		if (instance == null)
			instance = new TicketDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Ticket.class;
	}

	@Override
	protected Serializable save(Object object, Session session) {
		// Seats are saved first, so the ticket's lines refer to stored rows when the ticket is
		// written.
		saveSeats((Ticket) object, session);
		Serializable id = super.save(object, session);
		// Transactions are saved after the ticket, because they refer to the ticket.
		saveTransactions((Ticket) object, session);
		return id;
	}

	@Override
	protected void update(Object object, Session session) {
		saveSeats((Ticket) object, session);
		super.update(object, session);
		saveTransactions((Ticket) object, session);
	}

	/**
	 * A new ticket without a token takes the next number of the ticket tokens.
	 */
	@Override
	protected void saveOrUpdate(Object object, Session session) {
		Ticket ticket = (Ticket) object;
		// Only a new ticket with token 0 draws a number, so saving it again keeps its token. The
		// number is drawn in the caller's session and transaction.
		if (ticket.getId() == null && ticket.getTokenNo() == 0)
			ticket.setTokenNo(SequenceNumberDAO.getInstance().getNextSequenceNumber("TICKET_TOKEN_NUMBER", session)); //$NON-NLS-1$
		saveSeats(ticket, session);
		super.saveOrUpdate(ticket, session);
		saveTransactions(ticket, session);
	}

	/**
	 * The seats of the ticket's lines, which the lines refer to without cascading.
	 */
	private void saveSeats(Ticket ticket, Session session) {
		if (ticket.getTicketItems() == null)
			return;
		// Lines without a seat are skipped.
		for (TicketItem item : ticket.getTicketItems()) {
			if (item.getSeat() != null)
				session.saveOrUpdate(item.getSeat());
		}
	}

	private void saveTransactions(Ticket ticket, Session session) {
		if (ticket.getTransactions() == null)
			return;
		for (PosTransaction transaction : ticket.getTransactions()) {
			// Each transaction is pointed back at this ticket before it is saved, so it is stored
			// against this ticket.
			transaction.setTicket(ticket);
			session.saveOrUpdate(transaction);
		}
	}

	/**
	 * Goes through the overridden save, so the seats and transactions are written too. The id is
	 * cast to String.
	 */
	public String save(Ticket ticket, Session session) {
		return (String) save((Object) ticket, session);
	}

	public void saveOrUpdate(Ticket ticket, Session session) {
		saveOrUpdate((Object) ticket, session);
	}

	/**
	 * The ticket with its transactions, or null when there is none with this id.
	 */
	public Ticket loadFullTicket(String id) {
		Ticket ticket = (Ticket) get(getReferenceClass(), id);
		// The ticket and its transactions are read in separate sessions.
		return ticket == null ? null : loadFullTicket(ticket);
	}

	/**
	 * All else of a ticket loads with it; its transactions are read here.
	 */
	public Ticket loadFullTicket(Ticket ticket) {
		try (Session session = createNewSession()) {
			// Transactions are read by a query, not through the ticket, and each one is linked
			// back to this ticket object.
			List<PosTransaction> transactions = session.createCriteria(PosTransaction.class)
					.add(Restrictions.eq(PosTransaction.PROP_TICKET, ticket)).list();
			for (PosTransaction transaction : transactions) {
				transaction.setTicket(ticket);
			}
			// Replaces any transactions set before. No rows gives an empty set, not null.
			ticket.setTransactions(new HashSet<>(transactions));
		}
		return ticket;
	}

	public List<Ticket> findOpenTickets() {
		return findOpenTickets(null);
	}

	public List<Ticket> findOpenTicketsForUser(User owner) {
		return findOpenTickets(owner);
	}

	private List<Ticket> findOpenTickets(User owner) {
		try (Session session = createNewSession()) {
			Criteria criteria = session.createCriteria(getReferenceClass());
			// A ticket counts as open when closed is null or false.
			criteria.add(Restrictions.or(Restrictions.isNull(Ticket.PROP_CLOSED), Restrictions.eq(Ticket.PROP_CLOSED, Boolean.FALSE)));
			// A null owner means the tickets of all users.
			if (owner != null)
				criteria.add(Restrictions.eq(Ticket.PROP_OWNER, owner));
			return criteria.list();
		}
	}

	/**
	 * Fills the model with its current page of all tickets, newest first, and the number of all.
	 */
	public void loadTickets(PaginatedTableModel model) {
		try (Session session = createNewSession()) {
			// The count ignores paging, so the model knows the total number of rows.
			model.setNumRows(((Number) session.createCriteria(getReferenceClass()).setProjection(Projections.rowCount()).uniqueResult()).intValue());
			// The id breaks ties between tickets created at the same moment, so pages neither
			// repeat nor skip rows.
			Criteria criteria = session.createCriteria(getReferenceClass()).addOrder(Order.desc(Ticket.PROP_CREATE_DATE)).addOrder(Order.asc(Ticket.PROP_ID));
			model.setRows(criteria.setFirstResult(model.getCurrentRowIndex()).setMaxResults(model.getPageSize()).list());
		}
	}

	/**
	 * The tickets of the session never synced or changed since their last sync.
	 */
	public List<Ticket> findAllUnSyncTicket(StoreSession storeSession) {
		try (Session session = createNewSession()) {
			Criteria criteria = session.createCriteria(getReferenceClass());
			criteria.add(Restrictions.eq(Ticket.PROP_STORE_SESSION_ID, storeSession.getId()));
			// A ticket whose sync time equals its update time counts as synced. Only a ticket
			// updated strictly after its sync is returned.
			criteria.add(Restrictions.or(Restrictions.isNull(Ticket.PROP_LAST_SYNC_TIME),
					Restrictions.ltProperty(Ticket.PROP_LAST_SYNC_TIME, Ticket.PROP_LAST_UPDATE_TIME)));
			return criteria.list();
		}
	}
}
