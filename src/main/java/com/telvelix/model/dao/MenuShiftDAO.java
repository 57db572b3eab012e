/*
 * Binds MenuShift to a lazily created shared instance; all persistence operations are inherited
 * from _RootDAO.
 */
package com.telvelix.model.dao;

import com.telvelix.model.MenuShift;

public class MenuShiftDAO extends _RootDAO {
	private static MenuShiftDAO instance;

	public static MenuShiftDAO getInstance() {
		if (instance == null)
			instance = new MenuShiftDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return MenuShift.class;
	}
}
