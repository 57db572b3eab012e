/*
 * DAO bound to InventoryStockUnit. Get and save run in the caller's Session, so they share that
 * caller's transaction, and a batch save delegates to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import org.hibernate.Session;

import com.telvelix.model.InventoryStockUnit;

public class InventoryStockUnitDAO extends _RootDAO {
	private static InventoryStockUnitDAO instance;

	public static InventoryStockUnitDAO getInstance() {
		if (instance == null)
			instance = new InventoryStockUnitDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return InventoryStockUnit.class;
	}

	public InventoryStockUnit get(String id, Session s) {
		// Reads through the given session rather than opening one.
		return (InventoryStockUnit) get(getReferenceClass(), id, s);
	}

	public String save(InventoryStockUnit stockUnit, Session s) {
		// The cast to Object picks the inherited save(Object, Session); calling with the typed
		// argument would resolve to this overload again and recurse.
		return (String) save((Object) stockUnit, s);
	}

	public void saveOrUpdateInventoryStockUnits(List<InventoryStockUnit> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		// Forwards the list and both flags unchanged.
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
