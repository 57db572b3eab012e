package com.telvelix.model.dao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

import com.telvelix.model.Store;
import com.telvelix.model.util.DataProvider;
import com.telvelix.model.util.DateUtil;

/**
 * A DAO that is not bound to one entity: each object is saved as its own class.
 */
public class GenericDAO extends _RootDAO {
	private static GenericDAO instance;

	public static GenericDAO getInstance() {
		if (instance == null)
			instance = new GenericDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		// No bound class; queries here take the entity class or name as an argument.
		return null;
	}

	/**
	 * The rows of the entity not sent to the cloud since their last change: never synced, or
	 * changed after their last sync.
	 */
	public <T> List<T> findAllUnSyncItem(Class<T> entity) {
		try (Session session = createNewSession()) {
			// Needs lastSyncTime and lastUpdateTime properties; equal times count as synced.
			return session.createCriteria(entity)
					.add(Restrictions.or(Restrictions.isNull("lastSyncTime"), Restrictions.gtProperty("lastUpdateTime", "lastSyncTime"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.list();
		}
	}

	public void updateItemsLastSyncTime(List<String> ids, String entityRef) {
		stampSyncTime(ids, entityRef);
	}

	public void updateItemsLastSyncTimeByInt(List<Integer> ids, String entityRef) {
		stampSyncTime(ids, entityRef);
	}

	private void stampSyncTime(List<?> ids, String entityRef) {
		// Null or empty ids return early, so no query runs with an empty in-list.
		if (ids == null || ids.isEmpty()) {
			return;
		}
		try (Session session = createNewSession()) {
			Transaction tx = session.beginTransaction();
			// entityRef is spliced into the query text, so it must be an entity name such as a REF
			// value.
			session.createQuery("update " + entityRef + " set lastSyncTime = :now where id in (:ids)") //$NON-NLS-1$ //$NON-NLS-2$
					.setParameter("now", new Date()).setParameterList("ids", ids).executeUpdate(); //$NON-NLS-1$ //$NON-NLS-2$
			tx.commit();
		}
	}

	/**
	 * Records now as the time the entity was last downloaded from the cloud, in the store property
	 * that the next download sends as lastUpdateTime.
	 */
	public void updateLastUpdateTimeProperty(Class<?> entity) {
		Store store = StoreDAO.getRestaurant();
		if (store.getProperties() == null) {
			store.setProperties(new HashMap<>());
		}
		// The key is the class simple name, a dot and Store.PROP_LAST_UPDATE_TIME; the value is
		// local time as text.
		store.getProperties().put(entity.getSimpleName() + "." + Store.PROP_LAST_UPDATE_TIME, new SimpleDateFormat(DateUtil.DEFAULT_TIME_AND_SEC_FORMAT).format(new Date())); //$NON-NLS-1$
		StoreDAO.getInstance().update(store);
		DataProvider.get().refreshStore();
	}
}
