package com.telvelix.model.dao;

import java.util.List;

import org.hibernate.Session;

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

	public ModifierGroup get(String id, Session s) {
		return (ModifierGroup) get(getReferenceClass(), id, s);
	}

	public String save(ModifierGroup modifierGroup, Session s) {
		return (String) save((Object) modifierGroup, s);
	}

	/**
	 * Nothing is left to load: every relation is mapped eager, so a group read from the database
	 * is complete already. Null is accepted.
	 */
	public void initialize(ModifierGroup modifierGroup) {
	}

	public void saveOrUpdateModifierGroups(List<ModifierGroup> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
