package com.telvelix.util;

import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

import com.telvelix.model.StoreSession;
import com.telvelix.model.dao.StoreSessionDAO;

public class StoreUtil {

	/**
	 * The open store session (the newest one not closed), or null when none is open.
	 */
	public static StoreSession getCurrentStoreSession() {
		try (Session session = StoreSessionDAO.getInstance().createNewSession()) {
			// Newest open time first, one row: with several unclosed sessions only the latest
			// counts. The Hibernate session is closed on return.
			return (StoreSession) session.createCriteria(StoreSession.class).add(Restrictions.isNull(StoreSession.PROP_CLOSE_TIME))
					.addOrder(Order.desc(StoreSession.PROP_OPEN_TIME)).setMaxResults(1).uniqueResult();
		}
	}
}
