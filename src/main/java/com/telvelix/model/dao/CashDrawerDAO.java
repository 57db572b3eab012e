/*
 * DAO bound to CashDrawer. It offers lookup by id, two queries limited to one store session
 * (drawers still pending sync, or all drawers by start time) and a batch save. Each query opens
 * its own session and closes it through try-with-resources before returning, so the drawers handed
 * back are detached from any session.
 */
package com.telvelix.model.dao;

import com.telvelix.model.CashDrawer;
import com.telvelix.model.StoreSession;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class CashDrawerDAO extends _RootDAO {
	private static CashDrawerDAO instance;

	public static CashDrawerDAO getInstance() {
		if (instance == null)
			instance = new CashDrawerDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return CashDrawer.class;
	}

	public CashDrawer get(String id) {
		// Uses the inherited get that takes no session, then casts the result to CashDrawer.
		return (CashDrawer) get(getReferenceClass(), id);
	}

	/**
	 * The drawers of the session never synced or changed since their last sync.
	 */
	public List<CashDrawer> findByUnSyncStoreOperationData(StoreSession storeSession) {
		try (Session session = createNewSession()) {
			Criteria criteria = session.createCriteria(getReferenceClass());
			criteria.add(Restrictions.eq(CashDrawer.PROP_STORE_SESSION, storeSession));
			// A drawer matches when its sync time is null or earlier than its update time. For
			// example, synced at 10:00 and updated at 10:05 it is returned; synced at 10:05 and
			// updated at 10:00 it is not. Equal times are not returned either.
			criteria.add(Restrictions.or(Restrictions.isNull(CashDrawer.PROP_LAST_SYNC_TIME),
					Restrictions.ltProperty(CashDrawer.PROP_LAST_SYNC_TIME, CashDrawer.PROP_LAST_UPDATE_TIME)));
			return criteria.list();
		}
	}

	/**
	 * The drawers of the session, oldest first.
	 */
	public List<CashDrawer> findByStoreSession(StoreSession storeSession) {
		try (Session session = createNewSession()) {
			// The session filter and ascending start-time order run in the database, so callers
			// get the drawers already sorted.
			return session.createCriteria(getReferenceClass()).add(Restrictions.eq(CashDrawer.PROP_STORE_SESSION, storeSession))
					.addOrder(Order.asc(CashDrawer.PROP_START_TIME)).list();
		}
	}

	/**
	 * Forwards the list and both flags unchanged to the inherited saveOrUpdateList.
	 */
	public void saveOrUpdateCashDrawer(List<CashDrawer> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
