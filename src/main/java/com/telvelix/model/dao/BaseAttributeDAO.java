/*
 * Gives typed Hibernate access to Attribute records keyed by String ids by passing every operation
 * on to the Object-based methods inherited from _RootDAO. getReferenceClass() tells the inherited
 * get and load calls which mapped class to look up, and each result is cast back to Attribute. The
 * overloads that take a Session let a caller run several operations in a session of its own.
 * Attributes have a default order of ascending name.
 */
package com.telvelix.model.dao;

import com.telvelix.model.Attribute;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseAttributeDAO extends _RootDAO {

	public static AttributeDAO instance;

	/**
	 * Return a singleton instance of this DAO.
	 */
	public static AttributeDAO getInstance() {
		// The object is created on the first call. Because the field is public and static, every
		// caller shares that one object until something reassigns the field.
		if (null == instance)
			instance = new AttributeDAO();

		return instance;
	}

	public Class getReferenceClass() {
		return Attribute.class;
	}

	public Order getDefaultOrder() {
		// Order.asc("name") sorts ascending on the entity's name property. The mapping must have a
		// property by that name for any query using this order to run.
		return Order.asc("name");
	}

	public Attribute cast(Object object) {
		// This is a plain cast: null comes back as null, and an object of any other type throws
		// ClassCastException.
		return (Attribute) object;
	}

	public Attribute get(java.lang.String id) throws org.hibernate.HibernateException {
		return (Attribute) get(getReferenceClass(), id);
	}

	public Attribute get(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		return (Attribute) get(getReferenceClass(), id, s);
	}

	public Attribute load(java.lang.String id) throws org.hibernate.HibernateException {
		return (Attribute) load(getReferenceClass(), id);
	}

	public Attribute load(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		return (Attribute) load(getReferenceClass(), id, s);
	}

	public Attribute loadInitialize(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		Attribute obj = load(id, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.util.List<Attribute> findAll() {
		return super.findAll();
	}

	public java.util.List<Attribute> findAll(Order defaultOrder) {
		return super.findAll(defaultOrder);
	}

	public java.util.List<Attribute> findAll(Session s, Order defaultOrder) {
		return super.findAll(s, defaultOrder);
	}

	public java.lang.String save(Attribute attribute) throws org.hibernate.HibernateException {
		// super.save returns the identifier as an Object. The String cast holds only while
		// Attribute ids are Strings; any other id type throws ClassCastException here.
		return (java.lang.String) super.save(attribute);
	}

	public java.lang.String save(Attribute attribute, Session s) throws org.hibernate.HibernateException {
		return (java.lang.String) save((Object) attribute, s);
	}

	public void saveOrUpdate(Attribute attribute) throws org.hibernate.HibernateException {
		saveOrUpdate((Object) attribute);
	}

	public void saveOrUpdate(Attribute attribute, Session s) throws org.hibernate.HibernateException {
		saveOrUpdate((Object) attribute, s);
	}

	public void update(Attribute attribute) throws org.hibernate.HibernateException {
		update((Object) attribute);
	}

	public void update(Attribute attribute, Session s) throws org.hibernate.HibernateException {
		update((Object) attribute, s);
	}

	public void delete(java.lang.String id) throws org.hibernate.HibernateException {
		delete((Object) load(id));
	}

	public void delete(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		delete((Object) load(id, s), s);
	}

	public void delete(Attribute attribute) throws org.hibernate.HibernateException {
		delete((Object) attribute);
	}

	public void delete(Attribute attribute, Session s) throws org.hibernate.HibernateException {
		delete((Object) attribute, s);
	}

	public void refresh(Attribute attribute, Session s) throws org.hibernate.HibernateException {
		refresh((Object) attribute, s);
	}
}
