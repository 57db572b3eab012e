/*
 * Single DAO bound to Department, created on first request, whose only addition is a batch save
 * delegating to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.Department;

public class DepartmentDAO extends _RootDAO {
	private static DepartmentDAO instance;

	public static DepartmentDAO getInstance() {
		if (instance == null)
			instance = new DepartmentDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Department.class;
	}

	/**
	 * Both flags pass through without change.
	 */
	public void saveOrUpdateDepartments(List<Department> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
