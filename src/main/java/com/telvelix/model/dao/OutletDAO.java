package com.telvelix.model.dao;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

import com.telvelix.model.Outlet;

public class OutletDAO extends _RootDAO {
	private static OutletDAO instance;

	public static OutletDAO getInstance() {
		if (instance == null)
			instance = new OutletDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Outlet.class;
	}

	public Outlet get(String id) {
		return (Outlet) get(getReferenceClass(), id);
	}

	/**
	 * Whether the outlet has changes the cloud does not have: never synced, or updated since.
	 */
	public boolean isOutletSyncable(String outletId) {
		try (Session session = createNewSession()) {
			return (Long) session.createCriteria(getReferenceClass()).add(Restrictions.idEq(outletId))
					.add(Restrictions.or(Restrictions.isNull(Outlet.PROP_LAST_SYNC_TIME), Restrictions.gtProperty(Outlet.PROP_LAST_UPDATE_TIME, Outlet.PROP_LAST_SYNC_TIME)))
					.setProjection(Projections.rowCount()).uniqueResult() > 0;
		}
	}

	/**
	 * The departments are mapped eager, so a loaded outlet has them already.
	 */
	public void initialize(Outlet outlet) {
	}

	public void saveOrUpdateOutlets(List<Outlet> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
