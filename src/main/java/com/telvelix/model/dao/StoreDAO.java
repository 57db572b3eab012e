package com.telvelix.model.dao;

import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.spi.SessionFactoryImplementor;

import com.telvelix.model.Store;

/**
 * DAO of the store row. getInstance builds the instance on its first call and returns that same
 * one afterwards.
 */
public class StoreDAO extends _RootDAO {
	private static StoreDAO instance;

	public static StoreDAO getInstance() {
		if (instance == null)
			instance = new StoreDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return Store.class;
	}

	/**
	 * The one store row of this database, or null before it is created.
	 */
	public static Store getRestaurant() {
		// No default order is set, so when there are several rows the database decides which one
		// comes first.
		List<Store> stores = getInstance().findAll();
		return stores.isEmpty() ? null : stores.get(0);
	}

	/**
	 * The time of the database server, so every terminal stamps with one clock.
	 */
	public static Date getServerTimestamp() {
		try (Session session = getInstance().createNewSession()) {
			Dialect dialect = ((SessionFactoryImplementor) session.getSessionFactory()).getJdbcServices().getDialect();
			// The dialect supplies the SQL for the current time, so this query works on any
			// database Hibernate supports.
			return (Date) session.createNativeQuery(dialect.getCurrentTimestampSelectString()).uniqueResult();
		}
	}

	/**
	 * Store rows from the cloud. With asThisStore each is merged onto this database's one store row,
	 * under its id and keeping its properties (this terminal's cloud settings and sync times).
	 */
	public void saveOrUpdateStore(List<Store> items, boolean updateLastUpdateTime, boolean updateSyncTime, boolean asThisStore) throws Exception {
		// When no store row is stored yet, the items keep their own ids and properties.
		Store store = asThisStore ? getRestaurant() : null;
		if (store != null) {
			for (Store item : items) {
				item.setId(store.getId());
				item.setProperties(store.getProperties());
			}
		}
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
