package com.telvelix.model.dao;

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
}
