package com.telvelix.model.dao;

import com.telvelix.model.ComboItem;

public class ComboItemDAO extends _RootDAO {
	private static ComboItemDAO instance;

	public static ComboItemDAO getInstance() {
		if (instance == null)
			instance = new ComboItemDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return ComboItem.class;
	}
}
