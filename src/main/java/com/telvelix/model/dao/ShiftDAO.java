/*
 * Access object for Shift rows, with a lookup by name in a session of its own and a batch save
 * handed to the inherited saveOrUpdateList.
 */
package com.telvelix.model.dao;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

import com.telvelix.model.Shift;

public class ShiftDAO extends _RootDAO {
	private static ShiftDAO instance;

	public static ShiftDAO getInstance() {
		if (instance == null)
			instance = new ShiftDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Shift.class;
	}

	/**
	 * The first shift (of any kind) with this name, or null.
	 */
	public Shift findByName(String name) {
		try (Session session = createNewSession()) {
			Criteria criteria = session.createCriteria(getReferenceClass());
			criteria.add(Restrictions.eq(Shift.PROP_NAME, name));
			// Capping the result at one keeps uniqueResult from failing when several shifts share
			// the name; no order is set, so the database picks which one comes back.
			criteria.setMaxResults(1);
			return (Shift) criteria.uniqueResult();
		}
	}

	public void saveOrUpdateShifts(List<Shift> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
