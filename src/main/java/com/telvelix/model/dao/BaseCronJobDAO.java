/*
 * Gives the rest of the program CronJob-typed persistence operations keyed by String id, each a
 * thin forward to the Object-based methods of _RootDAO. The class returned by getReferenceClass()
 * drives lookups. The casts on return turn the inherited Object results into CronJob or String.
 * One DAO object is shared through the static getInstance() accessor, and cron jobs have no
 * default order.
 */
package com.telvelix.model.dao;

import com.telvelix.model.CronJob;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseCronJobDAO extends _RootDAO {

	public static CronJobDAO instance;

	/**
	 * Return a singleton instance of this DAO.
	 */
	public static CronJobDAO getInstance() {
		if (null == instance)
			instance = new CronJobDAO();

		return instance;
	}

	public Class getReferenceClass() {
		return CronJob.class;
	}

	public Order getDefaultOrder() {
		// A null here means this DAO names no ordering of its own for cron jobs.
		return null;
	}

	public CronJob cast(Object object) {
		return (CronJob) object;
	}

	public CronJob get(java.lang.String id) throws org.hibernate.HibernateException {
		return (CronJob) get(getReferenceClass(), id);
	}

	public CronJob get(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		return (CronJob) get(getReferenceClass(), id, s);
	}

	public CronJob load(java.lang.String id) throws org.hibernate.HibernateException {
		// Without a Session argument, the inherited method decides which session performs the
		// load.
		return (CronJob) load(getReferenceClass(), id);
	}

	public CronJob load(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		return (CronJob) load(getReferenceClass(), id, s);
	}

	public CronJob loadInitialize(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		CronJob obj = load(id, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		// The returned reference is the same one that load produced, now with its state loaded.
		return obj;
	}

	public java.util.List<CronJob> findAll() {
		return super.findAll();
	}

	public java.util.List<CronJob> findAll(Order defaultOrder) {
		return super.findAll(defaultOrder);
	}

	public java.util.List<CronJob> findAll(Session s, Order defaultOrder) {
		return super.findAll(s, defaultOrder);
	}

	public java.lang.String save(CronJob cronJob) throws org.hibernate.HibernateException {
		return (java.lang.String) super.save(cronJob);
	}

	public java.lang.String save(CronJob cronJob, Session s) throws org.hibernate.HibernateException {
		return (java.lang.String) save((Object) cronJob, s);
	}

	public void saveOrUpdate(CronJob cronJob) throws org.hibernate.HibernateException {
		saveOrUpdate((Object) cronJob);
	}

	public void saveOrUpdate(CronJob cronJob, Session s) throws org.hibernate.HibernateException {
		saveOrUpdate((Object) cronJob, s);
	}

	public void update(CronJob cronJob) throws org.hibernate.HibernateException {
		// Upcasting to Object routes the call to the inherited update rather than back into this
		// overload.
		update((Object) cronJob);
	}

	public void update(CronJob cronJob, Session s) throws org.hibernate.HibernateException {
		update((Object) cronJob, s);
	}

	public void delete(java.lang.String id) throws org.hibernate.HibernateException {
		delete((Object) load(id));
	}

	public void delete(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		// Deleting by id in a given session first loads the job through s and then deletes that
		// object through s.
		delete((Object) load(id, s), s);
	}

	public void delete(CronJob cronJob) throws org.hibernate.HibernateException {
		delete((Object) cronJob);
	}

	public void delete(CronJob cronJob, Session s) throws org.hibernate.HibernateException {
		delete((Object) cronJob, s);
	}

	public void refresh(CronJob cronJob, Session s) throws org.hibernate.HibernateException {
		refresh((Object) cronJob, s);
	}
}
