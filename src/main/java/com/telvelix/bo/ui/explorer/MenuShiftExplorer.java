package com.telvelix.bo.ui.explorer;

import com.telvelix.model.MenuShift;
import com.telvelix.model.dao.MenuShiftDAO;

/**
 * Back-office list of menu shifts with add, edit and delete.
 */
public class MenuShiftExplorer extends BusinessHourExplorer<MenuShift> {

	public MenuShiftExplorer() {
		// Menu shifts are loaded and saved through the shared MenuShiftDAO instance.
		super(MenuShift.class, MenuShiftDAO.getInstance(), "ShiftExplorer.1"); //$NON-NLS-1$
	}
}
