/*
 * Saves PosTransaction rows in a caller's session and lists the transactions of one store session,
 * either all of them or only those of one user; both list methods share one private query.
 */
package com.telvelix.model.dao;

import com.telvelix.model.PosTransaction;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class PosTransactionDAO extends _RootDAO {
	private static PosTransactionDAO instance;

	public static PosTransactionDAO getInstance() {
		if (instance == null)
			instance = new PosTransactionDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return PosTransaction.class;
	}

	public String save(PosTransaction transaction, Session session) {
		return (String) save((Object) transaction, session);
	}

	public List<PosTransaction> findTransactionsForSession(String storeSessionId) {
		return findTransactions(storeSessionId, null);
	}

	public List<PosTransaction> findTransactionsForServer(String storeSessionId, String userId) {
		return findTransactions(storeSessionId, userId);
	}

	/**
	 * A null userId drops the user filter, which is how findTransactionsForSession gets every
	 * transaction of the store session; the query runs in a new session that closes when the
	 * method returns.
	 */
	private List<PosTransaction> findTransactions(String storeSessionId, String userId) {
		try (Session session = createNewSession()) {
			Criteria criteria = session.createCriteria(getReferenceClass());
			criteria.add(Restrictions.eq(PosTransaction.PROP_STORE_SESSION_ID, storeSessionId));
			if (userId != null)
				criteria.add(Restrictions.eq(PosTransaction.PROP_USER_ID, userId));
			return criteria.list();
		}
	}
}
