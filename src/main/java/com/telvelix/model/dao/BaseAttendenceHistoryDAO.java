/*
 * Wraps the generic persistence calls inherited from _RootDAO so that callers work with
 * AttendenceHistory objects and String identifiers instead of Object. Each typed method passes
 * either getReferenceClass() or the entity, upcast to Object, to the matching inherited method,
 * and then casts the result back. Most operations come in two forms: one takes a Hibernate
 * Session, and the other leaves the choice of session to the inherited code. Callers reach the
 * shared object through getInstance(). No default sort order is supplied for this entity.
 */
package com.telvelix.model.dao;

import com.telvelix.model.AttendenceHistory;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseAttendenceHistoryDAO extends _RootDAO {

	public static AttendenceHistoryDAO instance;

	/**
	 * Return a singleton instance of this DAO.
	 */
	public static AttendenceHistoryDAO getInstance() {
		// The object is created on the first call only. Later calls return whatever the public
		// field holds at that time.
		if (null == instance)
			instance = new AttendenceHistoryDAO();

		return instance;
	}

	public Class getReferenceClass() {
		return AttendenceHistory.class;
	}

	public Order getDefaultOrder() {
		// Returning null supplies no sort order of this DAO's own for attendance history.
		return null;
	}

	public AttendenceHistory cast(Object object) {
		return (AttendenceHistory) object;
	}

	public AttendenceHistory get(java.lang.String id) throws org.hibernate.HibernateException {
		return (AttendenceHistory) get(getReferenceClass(), id);
	}

	public AttendenceHistory get(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		return (AttendenceHistory) get(getReferenceClass(), id, s);
	}

	public AttendenceHistory load(java.lang.String id) throws org.hibernate.HibernateException {
		return (AttendenceHistory) load(getReferenceClass(), id);
	}

	public AttendenceHistory load(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		return (AttendenceHistory) load(getReferenceClass(), id, s);
	}

	public AttendenceHistory loadInitialize(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		// load may return an uninitialized Hibernate proxy. Forcing initialization while s is open
		// lets the fields be read after the session closes; reading an uninitialized proxy at that
		// point throws LazyInitializationException.
		AttendenceHistory obj = load(id, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.util.List<AttendenceHistory> findAll() {
		return super.findAll();
	}

	public java.util.List<AttendenceHistory> findAll(Order defaultOrder) {
		return super.findAll(defaultOrder);
	}

	public java.util.List<AttendenceHistory> findAll(Session s, Order defaultOrder) {
		return super.findAll(s, defaultOrder);
	}

	public java.lang.String save(AttendenceHistory attendenceHistory) throws org.hibernate.HibernateException {
		return (java.lang.String) super.save(attendenceHistory);
	}

	public java.lang.String save(AttendenceHistory attendenceHistory, Session s) throws org.hibernate.HibernateException {
		// The (Object) cast selects the inherited save(Object, Session). Without it, this call
		// would resolve to this same method and recurse until the stack overflows.
		return (java.lang.String) save((Object) attendenceHistory, s);
	}

	public void saveOrUpdate(AttendenceHistory attendenceHistory) throws org.hibernate.HibernateException {
		saveOrUpdate((Object) attendenceHistory);
	}

	public void saveOrUpdate(AttendenceHistory attendenceHistory, Session s) throws org.hibernate.HibernateException {
		saveOrUpdate((Object) attendenceHistory, s);
	}

	public void update(AttendenceHistory attendenceHistory) throws org.hibernate.HibernateException {
		update((Object) attendenceHistory);
	}

	public void update(AttendenceHistory attendenceHistory, Session s) throws org.hibernate.HibernateException {
		update((Object) attendenceHistory, s);
	}

	public void delete(java.lang.String id) throws org.hibernate.HibernateException {
		// Deleting by id first obtains the entity through load(id) and then deletes that object,
		// so the inherited delete always receives an entity rather than a bare id.
		delete((Object) load(id));
	}

	public void delete(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		delete((Object) load(id, s), s);
	}

	public void delete(AttendenceHistory attendenceHistory) throws org.hibernate.HibernateException {
		delete((Object) attendenceHistory);
	}

	public void delete(AttendenceHistory attendenceHistory, Session s) throws org.hibernate.HibernateException {
		delete((Object) attendenceHistory, s);
	}

	public void refresh(AttendenceHistory attendenceHistory, Session s) throws org.hibernate.HibernateException {
		refresh((Object) attendenceHistory, s);
	}
}
