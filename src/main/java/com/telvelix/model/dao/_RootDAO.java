package com.telvelix.model.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.criterion.Order;

import com.pelbeno.rest.service.server.BaseDataServiceDao;
import com.telvelix.model.TimedModel;

/**
 * The one gateway to Hibernate. Methods without a session open their own session and transaction
 * and close them; methods with a session leave the transaction to the caller. Every save and update
 * stamps the object's times (updateTime), so the cloud upload finds what changed here.
 */
public abstract class _RootDAO {
	/**
	 * Shared by all DAOs. It is null until initialize is called and again after releaseConnection.
	 */
	private static SessionFactory sessionFactory;

	public static void initialize(SessionFactory factory) {
		// The old factory is closed before the new one is kept, so its connections are released.
		releaseConnection();
		sessionFactory = factory;
	}

	public static void releaseConnection() {
		if (sessionFactory != null) {
			sessionFactory.close();
			sessionFactory = null;
		}
	}

	public static SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public abstract Class getReferenceClass();

	public Order getDefaultOrder() {
		return null;
	}

	public Session createNewSession() {
		// Each call opens a new session. The caller owns it and must close it.
		return sessionFactory.openSession();
	}

	public Session getSession() {
		// Never reuses a session. Every call returns a new one.
		return createNewSession();
	}

	public void closeSession(Session session) {
		if (session != null && session.isOpen()) {
			session.close();
		}
	}

	protected interface Work<T> {
		T run(Session session);
	}

	/**
	 * Commits when the work returns. A runtime exception rolls the transaction back and is
	 * rethrown. The session closes either way.
	 */
	protected <T> T inTransaction(Work<T> work) {
		try (Session session = createNewSession()) {
			Transaction tx = session.beginTransaction();
			try {
				T result = work.run(session);
				tx.commit();
				return result;
			} catch (RuntimeException e) {
				tx.rollback();
				throw e;
			}
		}
	}

	/**
	 * The object is detached once this session closes, so lazy associations that were not loaded
	 * by then cannot be read.
	 */
	public Object get(Class refClass, Serializable key) throws HibernateException {
		try (Session session = createNewSession()) {
			return get(refClass, key, session);
		}
	}

	public Object get(Class refClass, Serializable key, Session s) throws HibernateException {
		return s.get(refClass, key);
	}

	public Object load(Class refClass, Serializable key) throws HibernateException {
		// Unlike the session variant, this returns null for an unknown key rather than a proxy.
		return get(refClass, key);
	}

	public Object load(Class refClass, Serializable key, Session s) throws HibernateException {
		// Session.load may return an uninitialized proxy, which fails on first access when the row
		// does not exist.
		return s.load(refClass, key);
	}

	public List findAll() {
		return findAll(getDefaultOrder());
	}

	public List findAll(Order defaultOrder) {
		try (Session session = createNewSession()) {
			return findAll(session, defaultOrder);
		}
	}

	public List findAll(Session s, Order defaultOrder) {
		Criteria criteria = s.createCriteria(getReferenceClass());
		// A null order leaves the row order to the database.
		if (defaultOrder != null) {
			criteria.addOrder(defaultOrder);
		}
		return criteria.list();
	}

	public Serializable save(Object obj) throws HibernateException {
		return inTransaction(session -> save(obj, session));
	}

	protected Serializable save(Object obj, Session s) throws HibernateException {
		// Times are stamped before the write, so they are stored with it.
		updateTime(obj);
		return s.save(entityName(obj), obj);
	}

	public void saveOrUpdate(Object obj) throws HibernateException {
		inTransaction(session -> {
			saveOrUpdate(obj, session);
			return null;
		});
	}

	protected void saveOrUpdate(Object obj, Session s) throws HibernateException {
		updateTime(obj);
		s.saveOrUpdate(entityName(obj), obj);
	}

	public void update(Object obj) throws HibernateException {
		inTransaction(session -> {
			update(obj, session);
			return null;
		});
	}

	protected void update(Object obj, Session s) throws HibernateException {
		updateTime(obj);
		s.update(entityName(obj), obj);
	}

	public void delete(Object obj) throws HibernateException {
		inTransaction(session -> {
			delete(obj, session);
			return null;
		});
	}

	public void delete(Object obj, Session s) throws HibernateException {
		// Deletes are not stamped.
		s.delete(entityName(obj), obj);
	}

	public void refresh(Object obj, Session s) throws HibernateException {
		s.refresh(obj);
	}

	/**
	 * Merges rows downloaded from the cloud in one transaction: a row not newer than the stored one
	 * (BaseDataServiceDao.shouldSave) is skipped, a newer one is copied onto the stored row keeping
	 * its version, an unknown one is inserted with version 0; each is stamped as the flags ask.
	 */
	protected <T> void saveOrUpdateList(List<T> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		// A null list does nothing. An empty list commits an empty transaction.
		if (items == null)
			return;
		try (Session session = createNewSession()) {
			Transaction tx = session.beginTransaction();
			try {
				for (T item : items) {
					Serializable id = (Serializable) PropertyUtils.getProperty(item, "id"); //$NON-NLS-1$
					// A row without an id is always treated as new.
					Object stored = id == null ? null : get(item.getClass(), id);
					// shouldSave compares the incoming and stored lastUpdateTime. When it refuses,
					// the stored row is kept unchanged.
					if (stored != null && !BaseDataServiceDao.get().shouldSave((Date) PropertyUtils.getProperty(item, "lastUpdateTime"), //$NON-NLS-1$
							(Date) PropertyUtils.getProperty(stored, "lastUpdateTime"))) { //$NON-NLS-1$
						continue;
					}
					// A known row is updated in place, so the session holds only one object for
					// each id.
					Object target = stored == null ? item : stored;
					// The version is read before copyProperties, which would otherwise overwrite
					// it with the incoming version.
					Object version = stored == null ? 0L : PropertyUtils.getProperty(stored, "version"); //$NON-NLS-1$
					if (stored != null)
						PropertyUtils.copyProperties(stored, item);
					// A new row starts at version 0 whatever version it arrived with.
					PropertyUtils.setProperty(target, "version", version); //$NON-NLS-1$
					((TimedModel) target).setUpdateLastUpdateTime(updateLastUpdateTime);
					((TimedModel) target).setUpdateSyncTime(updateSyncTime);
					// save and update stamp times according to the flags just set.
					if (stored == null)
						save(target, session);
					else
						update(target, session);
				}
				// The whole list is committed once, so any failure rolls back every row.
				tx.commit();
			} catch (Exception e) {
				// Also catches the checked exceptions thrown by PropertyUtils.
				tx.rollback();
				throw e;
			}
		}
	}

	/**
	 * The entity this DAO serves, so that an unmapped subclass (a CronJob kind) is saved as its
	 * mapped parent.
	 */
	private String entityName(Object obj) {
		Class refClass = getReferenceClass();
		// An object of a subclass of the reference class is saved under the reference class's
		// name. An object of any other class keeps its own class name.
		return refClass != null && refClass.isInstance(obj) ? refClass.getName() : obj.getClass().getName();
	}

	/**
	 * Stamps lastUpdateTime and lastSyncTime on a TimedModel as its flags ask.
	 */
	public void updateTime(Object object) {
		if (!(object instanceof TimedModel)) {
			return;
		}
		TimedModel model = (TimedModel) object;
		// Both stamps use one instant, so after a save that sets both, lastSyncTime equals
		// lastUpdateTime.
		Date now = new Date();
		try {
			// A model without a writable property of that name is left as it is.
			if (model.isUpdateLastUpdateTime() && PropertyUtils.isWriteable(object, "lastUpdateTime")) { //$NON-NLS-1$
				PropertyUtils.setProperty(object, "lastUpdateTime", now); //$NON-NLS-1$
			}
			if (model.isUpdateSyncTime() && PropertyUtils.isWriteable(object, "lastSyncTime")) { //$NON-NLS-1$
				PropertyUtils.setProperty(object, "lastSyncTime", now); //$NON-NLS-1$
			}
		} catch (Exception e) {
			// Reflection failures become a HibernateException, so the RuntimeException catch in
			// inTransaction still rolls back.
			throw new HibernateException(e);
		}
	}
}
