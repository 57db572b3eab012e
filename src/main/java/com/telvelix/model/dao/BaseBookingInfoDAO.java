/*
 * Provides BookingInfo-typed create, read, update and delete calls on top of _RootDAO, using
 * String as the identifier type. Reads pass getReferenceClass() to the inherited get and load.
 * Writes upcast the booking to Object so that the inherited method runs instead of the typed
 * overload. Every result is cast back to BookingInfo or String. The overloads that take a Session
 * let callers group several calls in one session they control. No default order is defined for
 * bookings.
 */
package com.telvelix.model.dao;

import com.telvelix.model.BookingInfo;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseBookingInfoDAO extends _RootDAO {

	public static BookingInfoDAO instance;

	/**
	 * Return a singleton instance of this DAO.
	 */
	public static BookingInfoDAO getInstance() {
		// The first call builds the BookingInfoDAO, and later calls return the stored object.
		if (null == instance)
			instance = new BookingInfoDAO();

		return instance;
	}

	public Class getReferenceClass() {
		// This class object is passed as the entity type to every inherited get and load call
		// below.
		return BookingInfo.class;
	}

	public Order getDefaultOrder() {
		return null;
	}

	public BookingInfo cast(Object object) {
		return (BookingInfo) object;
	}

	public BookingInfo get(java.lang.String id) throws org.hibernate.HibernateException {
		return (BookingInfo) get(getReferenceClass(), id);
	}

	public BookingInfo get(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		return (BookingInfo) get(getReferenceClass(), id, s);
	}

	public BookingInfo load(java.lang.String id) throws org.hibernate.HibernateException {
		return (BookingInfo) load(getReferenceClass(), id);
	}

	public BookingInfo load(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		// With a Session argument, the lookup runs in that session, so the returned object is tied
		// to it, and its lazy state can be loaded only while that session is open.
		return (BookingInfo) load(getReferenceClass(), id, s);
	}

	public BookingInfo loadInitialize(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		BookingInfo obj = load(id, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.util.List<BookingInfo> findAll() {
		return super.findAll();
	}

	public java.util.List<BookingInfo> findAll(Order defaultOrder) {
		return super.findAll(defaultOrder);
	}

	public java.util.List<BookingInfo> findAll(Session s, Order defaultOrder) {
		return super.findAll(s, defaultOrder);
	}

	public java.lang.String save(BookingInfo bookingInfo) throws org.hibernate.HibernateException {
		return (java.lang.String) super.save(bookingInfo);
	}

	public java.lang.String save(BookingInfo bookingInfo, Session s) throws org.hibernate.HibernateException {
		return (java.lang.String) save((Object) bookingInfo, s);
	}

	public void saveOrUpdate(BookingInfo bookingInfo) throws org.hibernate.HibernateException {
		saveOrUpdate((Object) bookingInfo);
	}

	public void saveOrUpdate(BookingInfo bookingInfo, Session s) throws org.hibernate.HibernateException {
		// Casting to Object selects the inherited saveOrUpdate(Object, Session). Calling with the
		// typed argument would select this same method again.
		saveOrUpdate((Object) bookingInfo, s);
	}

	public void update(BookingInfo bookingInfo) throws org.hibernate.HibernateException {
		update((Object) bookingInfo);
	}

	public void update(BookingInfo bookingInfo, Session s) throws org.hibernate.HibernateException {
		update((Object) bookingInfo, s);
	}

	public void delete(java.lang.String id) throws org.hibernate.HibernateException {
		delete((Object) load(id));
	}

	public void delete(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		delete((Object) load(id, s), s);
	}

	public void delete(BookingInfo bookingInfo) throws org.hibernate.HibernateException {
		delete((Object) bookingInfo);
	}

	public void delete(BookingInfo bookingInfo, Session s) throws org.hibernate.HibernateException {
		delete((Object) bookingInfo, s);
	}

	public void refresh(BookingInfo bookingInfo, Session s) throws org.hibernate.HibernateException {
		refresh((Object) bookingInfo, s);
	}
}
