package com.telvelix.model.dao;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

import com.telvelix.model.StoreSession;
import com.telvelix.swing.BeanTableModel;

public class StoreSessionDAO extends _RootDAO {
	private static StoreSessionDAO instance;

	public static StoreSessionDAO getInstance() {
		if (instance == null)
			instance = new StoreSessionDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return StoreSession.class;
	}

	public int rowCount() {
		try (Session session = createNewSession()) {
			// The rowCount projection gives a Long, which is narrowed to int here.
			return ((Long) session.createCriteria(getReferenceClass()).setProjection(Projections.rowCount()).uniqueResult()).intValue();
		}
	}

	/**
	 * The sessions opened within the given times, oldest first.
	 */
	public List<StoreSession> findSessions(Date from, Date to) {
		try (Session session = createNewSession()) {
			// between includes both ends, so a session opened exactly at from or at to is
			// returned.
			return session.createCriteria(getReferenceClass()).add(Restrictions.between(StoreSession.PROP_OPEN_TIME, from, to))
					.addOrder(Order.asc(StoreSession.PROP_OPEN_TIME)).list();
		}
	}

	/**
	 * The session not closed yet, the latest opened when there are several; null when none is open.
	 */
	public StoreSession findOpenSession() {
		try (Session session = createNewSession()) {
			// setMaxResults(1) keeps uniqueResult from throwing when more than one session is
			// open.
			return (StoreSession) session.createCriteria(getReferenceClass()).add(Restrictions.isNull(StoreSession.PROP_CLOSE_TIME))
					.addOrder(Order.desc(StoreSession.PROP_OPEN_TIME)).setMaxResults(1).uniqueResult();
		}
	}

	/**
	 * Puts the page of sessions that starts at the model's current row index into the model,
	 * newest first.
	 */
	public void loadStoreSession(BeanTableModel<StoreSession> model) {
		try (Session session = createNewSession()) {
			// The model's current row index is the offset of the page's first row, and its page
			// size caps how many rows are read.
			List<StoreSession> sessions = session.createCriteria(getReferenceClass()).addOrder(Order.desc(StoreSession.PROP_OPEN_TIME))
					.setFirstResult(model.getCurrentRowIndex()).setMaxResults(model.getPageSize()).list();
			// The model is cleared only after the query has returned, so a failed load leaves the
			// old page in the model.
			model.removeAll();
			model.addRows(sessions);
		}
	}

	public void saveOrUpdateStoreSessions(List<StoreSession> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
