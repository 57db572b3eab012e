/*
 * Lazily built single DAO bound to DeliveryInstruction, with one batch save that forwards the list
 * and both flags to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.DeliveryInstruction;

public class DeliveryInstructionDAO extends _RootDAO {
	private static DeliveryInstructionDAO instance;

	public static DeliveryInstructionDAO getInstance() {
		// The first call creates the instance; every later call returns it.
		if (instance == null)
			instance = new DeliveryInstructionDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return DeliveryInstruction.class;
	}

	public void saveOrUpdateDeliveryInstructionList(List<DeliveryInstruction> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
