/*
 * Course record on its base class, adding TimedModel flags and a getSortOrder that never returns
 * null.
 */
package com.telvelix.model;

import com.telvelix.model.base.BaseCourse;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Course extends BaseCourse implements TimedModel {
	private static final long serialVersionUID = 1L;

	/**
	 * A new course starts with updateLastUpdateTime on and updateSyncTime off until a caller sets
	 * them.
	 */
	private boolean updateLastUpdateTime = true;
	private boolean updateSyncTime = false;

	public Course() {
	}

	public Course(String id) {
		super(id);
	}

	@Override
	public boolean isUpdateSyncTime() {
		return updateSyncTime;
	}

	@Override
	public void setUpdateSyncTime(boolean updateSyncTime) {
		this.updateSyncTime = updateSyncTime;
	}

	@Override
	public boolean isUpdateLastUpdateTime() {
		return updateLastUpdateTime;
	}

	@Override
	public void setUpdateLastUpdateTime(boolean updateLastUpdateTime) {
		this.updateLastUpdateTime = updateLastUpdateTime;
	}

	/**
	 * Courses are sorted by it, so a course without one sorts as 0.
	 */
	@Override
	public Integer getSortOrder() {
		// Returning 0 in place of null lets callers unbox to int without a NullPointerException;
		// for example, stored values 2, null and 1 read as 2, 0 and 1.
		return super.getSortOrder() == null ? 0 : super.getSortOrder();
	}
}
