/*
 * Single DAO bound to Course, created on first request, with one batch save passed straight to the
 * inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import com.telvelix.model.Course;

public class CourseDAO extends _RootDAO {
	private static CourseDAO instance;

	public static CourseDAO getInstance() {
		if (instance == null)
			instance = new CourseDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Course.class;
	}

	/**
	 * Both flags travel unchanged to saveOrUpdateList.
	 */
	public void saveOrUpdateCourseList(List<Course> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
