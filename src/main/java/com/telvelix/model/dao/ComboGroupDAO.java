package com.telvelix.model.dao;

import com.telvelix.model.ComboGroup;

public class ComboGroupDAO extends _RootDAO {
	private static ComboGroupDAO instance;

	public static ComboGroupDAO getInstance() {
		if (instance == null)
			instance = new ComboGroupDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return ComboGroup.class;
	}
}
