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

import com.telvelix.model.TimedModel;

/**
 * The one gateway to Hibernate. Methods without a session open their own session and transaction
 * and close them; methods with a session leave the transaction to the caller.
 */
public abstract class _RootDAO {
	private static SessionFactory sessionFactory;

	public static void initialize(SessionFactory factory) {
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
		return sessionFactory.openSession();
	}

	public Session getSession() {
		return createNewSession();
	}

	public void closeSession(Session session) {
		if (session != null && session.isOpen()) {
			session.close();
		}
	}

	private interface Work<T> {
		T run(Session session);
	}

	private <T> T inTransaction(Work<T> work) {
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

	public Object get(Class refClass, Serializable key) throws HibernateException {
		try (Session session = createNewSession()) {
			return get(refClass, key, session);
		}
	}

	public Object get(Class refClass, Serializable key, Session s) throws HibernateException {
		return s.get(refClass, key);
	}

	public Object load(Class refClass, Serializable key) throws HibernateException {
		return get(refClass, key);
	}

	public Object load(Class refClass, Serializable key, Session s) throws HibernateException {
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
		if (defaultOrder != null) {
			criteria.addOrder(defaultOrder);
		}
		return criteria.list();
	}

	public Serializable save(Object obj) throws HibernateException {
		return inTransaction(session -> save(obj, session));
	}

	protected Serializable save(Object obj, Session s) throws HibernateException {
		return s.save(entityName(obj), obj);
	}

	public void saveOrUpdate(Object obj) throws HibernateException {
		inTransaction(session -> {
			saveOrUpdate(obj, session);
			return null;
		});
	}

	protected void saveOrUpdate(Object obj, Session s) throws HibernateException {
		s.saveOrUpdate(entityName(obj), obj);
	}

	public void update(Object obj) throws HibernateException {
		inTransaction(session -> {
			update(obj, session);
			return null;
		});
	}

	protected void update(Object obj, Session s) throws HibernateException {
		s.update(entityName(obj), obj);
	}

	public void delete(Object obj) throws HibernateException {
		inTransaction(session -> {
			delete(obj, session);
			return null;
		});
	}

	public void delete(Object obj, Session s) throws HibernateException {
		s.delete(entityName(obj), obj);
	}

	public void refresh(Object obj, Session s) throws HibernateException {
		s.refresh(obj);
	}

	/**
	 * The entity this DAO serves, so that an unmapped subclass (a CronJob kind) is saved as its
	 * mapped parent.
	 */
	private String entityName(Object obj) {
		Class refClass = getReferenceClass();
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
		Date now = new Date();
		try {
			if (model.isUpdateLastUpdateTime() && PropertyUtils.isWriteable(object, "lastUpdateTime")) { //$NON-NLS-1$
				PropertyUtils.setProperty(object, "lastUpdateTime", now); //$NON-NLS-1$
			}
			if (model.isUpdateSyncTime() && PropertyUtils.isWriteable(object, "lastSyncTime")) { //$NON-NLS-1$
				PropertyUtils.setProperty(object, "lastSyncTime", now); //$NON-NLS-1$
			}
		} catch (Exception e) {
			throw new HibernateException(e);
		}
	}
}
