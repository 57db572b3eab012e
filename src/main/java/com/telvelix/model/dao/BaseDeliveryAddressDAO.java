/*
 * Exposes DeliveryAddress persistence through typed wrappers, with String identifiers, around the
 * generic operations inherited from _RootDAO. Lookups pass getReferenceClass() and cast the Object
 * result back to DeliveryAddress. Writes and deletes upcast the address to Object so that the
 * inherited overload handles them. Most operations have a form with a Session and one without; the
 * Session form keeps the work inside a session the caller supplies. Addresses have no default
 * sort.
 */
package com.telvelix.model.dao;

import com.telvelix.model.DeliveryAddress;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseDeliveryAddressDAO extends _RootDAO {

	public static DeliveryAddressDAO instance;

	/**
	 * Return a singleton instance of this DAO.
	 */
	public static DeliveryAddressDAO getInstance() {
		// The object is created lazily on the first call, and the public static field makes that
		// same object visible to every later caller.
		if (null == instance)
			instance = new DeliveryAddressDAO();

		return instance;
	}

	public Class getReferenceClass() {
		return DeliveryAddress.class;
	}

	public Order getDefaultOrder() {
		return null;
	}

	public DeliveryAddress cast(Object object) {
		// Narrows an Object to DeliveryAddress. Null passes through as null, and any other type
		// throws ClassCastException.
		return (DeliveryAddress) object;
	}

	public DeliveryAddress get(java.lang.String id) throws org.hibernate.HibernateException {
		return (DeliveryAddress) get(getReferenceClass(), id);
	}

	public DeliveryAddress get(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		return (DeliveryAddress) get(getReferenceClass(), id, s);
	}

	public DeliveryAddress load(java.lang.String id) throws org.hibernate.HibernateException {
		return (DeliveryAddress) load(getReferenceClass(), id);
	}

	public DeliveryAddress load(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		return (DeliveryAddress) load(getReferenceClass(), id, s);
	}

	public DeliveryAddress loadInitialize(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		DeliveryAddress obj = load(id, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.util.List<DeliveryAddress> findAll() {
		return super.findAll();
	}

	public java.util.List<DeliveryAddress> findAll(Order defaultOrder) {
		// Despite its name, the argument is the order the caller wants, and it is passed unchanged
		// to the inherited query.
		return super.findAll(defaultOrder);
	}

	public java.util.List<DeliveryAddress> findAll(Session s, Order defaultOrder) {
		return super.findAll(s, defaultOrder);
	}

	public java.lang.String save(DeliveryAddress deliveryAddress) throws org.hibernate.HibernateException {
		return (java.lang.String) super.save(deliveryAddress);
	}

	public java.lang.String save(DeliveryAddress deliveryAddress, Session s) throws org.hibernate.HibernateException {
		// The String cast assumes the mapping gives delivery addresses String ids. Any other id
		// type makes this line throw ClassCastException.
		return (java.lang.String) save((Object) deliveryAddress, s);
	}

	public void saveOrUpdate(DeliveryAddress deliveryAddress) throws org.hibernate.HibernateException {
		saveOrUpdate((Object) deliveryAddress);
	}

	public void saveOrUpdate(DeliveryAddress deliveryAddress, Session s) throws org.hibernate.HibernateException {
		saveOrUpdate((Object) deliveryAddress, s);
	}

	public void update(DeliveryAddress deliveryAddress) throws org.hibernate.HibernateException {
		update((Object) deliveryAddress);
	}

	public void update(DeliveryAddress deliveryAddress, Session s) throws org.hibernate.HibernateException {
		update((Object) deliveryAddress, s);
	}

	public void delete(java.lang.String id) throws org.hibernate.HibernateException {
		delete((Object) load(id));
	}

	public void delete(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		delete((Object) load(id, s), s);
	}

	public void delete(DeliveryAddress deliveryAddress) throws org.hibernate.HibernateException {
		delete((Object) deliveryAddress);
	}

	public void delete(DeliveryAddress deliveryAddress, Session s) throws org.hibernate.HibernateException {
		// Deletes the given object in s. Unlike the id-based form, this form needs no lookup
		// before the delete.
		delete((Object) deliveryAddress, s);
	}

	public void refresh(DeliveryAddress deliveryAddress, Session s) throws org.hibernate.HibernateException {
		refresh((Object) deliveryAddress, s);
	}
}
