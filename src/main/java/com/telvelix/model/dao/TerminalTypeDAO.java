/*
 * Looks up terminal types by string id through one lazily created instance; each lookup opens and
 * closes a session.
 */
package com.telvelix.model.dao;

import com.telvelix.model.TerminalType;

public class TerminalTypeDAO extends _RootDAO {
	private static TerminalTypeDAO instance;

	public static TerminalTypeDAO getInstance() {
		if (instance == null)
			instance = new TerminalTypeDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return TerminalType.class;
	}

	/**
	 * Null when no terminal type has this id.
	 */
	public TerminalType get(String id) {
		return (TerminalType) get(getReferenceClass(), id);
	}
}
