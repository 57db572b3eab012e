package com.telvelix.model.dao;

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
}
