package com.telvelix.model.dao;

import com.telvelix.model.Shift;

public class ShiftDAO extends _RootDAO {
	private static ShiftDAO instance;

	public static ShiftDAO getInstance() {
		if (instance == null)
			instance = new ShiftDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Shift.class;
	}
}
