/*
 * Reads and writes terminals keyed by integer id. Lookups and saves either open their own session
 * or join the caller's, and downloaded terminal lists are merged through the root DAO.
 */
package com.telvelix.model.dao;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

import com.telvelix.model.Terminal;

public class TerminalDAO extends _RootDAO {
	private static TerminalDAO instance;

	public static TerminalDAO getInstance() {
		if (instance == null)
			instance = new TerminalDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Terminal.class;
	}

	public Terminal get(Integer id) {
		return (Terminal) get(getReferenceClass(), id);
	}

	/**
	 * Uses the caller's session, so the terminal stays attached to it.
	 */
	public Terminal get(Integer id, Session s) {
		return (Terminal) get(getReferenceClass(), id, s);
	}

	/**
	 * Stamps the terminal's times first; the write persists only when the caller's transaction
	 * commits.
	 */
	public void saveOrUpdate(Terminal terminal, Session s) {
		saveOrUpdate((Object) terminal, s);
	}

	/**
	 * The terminal with this device key, or null.
	 */
	public Terminal getByTerminalKey(String terminalKey) {
		try (Session session = createNewSession()) {
			return (Terminal) session.createCriteria(getReferenceClass()).add(Restrictions.eq(Terminal.PROP_TERMINAL_KEY, terminalKey)).setMaxResults(1)
					.uniqueResult();
		}
	}

	public void saveOrUpdateTerminal(List<Terminal> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
