package com.telvelix.model.dao;

import com.telvelix.model.ModifierGroup;

public class ModifierGroupDAO extends _RootDAO {
	private static ModifierGroupDAO instance;

	public static ModifierGroupDAO getInstance() {
		if (instance == null)
			instance = new ModifierGroupDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return ModifierGroup.class;
	}
}
