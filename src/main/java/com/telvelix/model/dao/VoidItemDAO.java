package com.telvelix.model.dao;

import com.telvelix.model.VoidItem;

public class VoidItemDAO extends _RootDAO {
	private static VoidItemDAO instance;

	public static VoidItemDAO getInstance() {
		if (instance == null)
			instance = new VoidItemDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return VoidItem.class;
	}
}
