package com.telvelix.model.dao;

import com.telvelix.model.Gratuity;

public class GratuityDAO extends _RootDAO {
	private static GratuityDAO instance;

	public static GratuityDAO getInstance() {
		if (instance == null)
			instance = new GratuityDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Gratuity.class;
	}
}
