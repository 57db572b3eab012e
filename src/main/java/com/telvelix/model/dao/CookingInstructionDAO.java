/*
 * Lazily created single DAO bound to CookingInstruction, adding only a batch save that forwards
 * the list and both flags to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.CookingInstruction;

public class CookingInstructionDAO extends _RootDAO {
	private static CookingInstructionDAO instance;

	public static CookingInstructionDAO getInstance() {
		// Built on the first call; later calls return the same DAO.
		if (instance == null)
			instance = new CookingInstructionDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return CookingInstruction.class;
	}

	public void saveOrUpdateCookingInstructionList(List<CookingInstruction> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
