/*
 * Maps the untyped persistence operations of _RootDAO onto AttributeGroup, so callers can fetch,
 * store, update, delete and refresh groups by String id without casting. Each method forwards to
 * an inherited method, passing either getReferenceClass() as the target class or the group upcast
 * to Object, and then narrows the result. A shared DAO object is obtained from getInstance(). The
 * default order for groups is ascending by name, the same as for attributes.
 */
package com.telvelix.model.dao;

import com.telvelix.model.AttributeGroup;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseAttributeGroupDAO extends _RootDAO {

	public static AttributeGroupDAO instance;

	/**
	 * Return a singleton instance of this DAO.
	 */
	public static AttributeGroupDAO getInstance() {
		if (null == instance)
			instance = new AttributeGroupDAO();

		return instance;
	}

	public Class getReferenceClass() {
		return AttributeGroup.class;
	}

	public Order getDefaultOrder() {
		// The order refers to the property "name". Renaming that property in the mapping would
		// break any query that applies this order.
		return Order.asc("name");
	}

	public AttributeGroup cast(Object object) {
		return (AttributeGroup) object;
	}

	public AttributeGroup get(java.lang.String id) throws org.hibernate.HibernateException {
		return (AttributeGroup) get(getReferenceClass(), id);
	}

	public AttributeGroup get(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		return (AttributeGroup) get(getReferenceClass(), id, s);
	}

	public AttributeGroup load(java.lang.String id) throws org.hibernate.HibernateException {
		return (AttributeGroup) load(getReferenceClass(), id);
	}

	public AttributeGroup load(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		return (AttributeGroup) load(getReferenceClass(), id, s);
	}

	public AttributeGroup loadInitialize(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		// The isInitialized check avoids calling initialize on an object that is not a proxy or
		// has already been loaded.
		AttributeGroup obj = load(id, s);
		if (!Hibernate.isInitialized(obj)) {
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.util.List<AttributeGroup> findAll() {
		// The super qualifier is required here: an unqualified findAll() would call this same
		// method and never return.
		return super.findAll();
	}

	public java.util.List<AttributeGroup> findAll(Order defaultOrder) {
		return super.findAll(defaultOrder);
	}

	public java.util.List<AttributeGroup> findAll(Session s, Order defaultOrder) {
		return super.findAll(s, defaultOrder);
	}

	public java.lang.String save(AttributeGroup attributeGroup) throws org.hibernate.HibernateException {
		return (java.lang.String) super.save(attributeGroup);
	}

	public java.lang.String save(AttributeGroup attributeGroup, Session s) throws org.hibernate.HibernateException {
		return (java.lang.String) save((Object) attributeGroup, s);
	}

	public void saveOrUpdate(AttributeGroup attributeGroup) throws org.hibernate.HibernateException {
		saveOrUpdate((Object) attributeGroup);
	}

	public void saveOrUpdate(AttributeGroup attributeGroup, Session s) throws org.hibernate.HibernateException {
		saveOrUpdate((Object) attributeGroup, s);
	}

	public void update(AttributeGroup attributeGroup) throws org.hibernate.HibernateException {
		update((Object) attributeGroup);
	}

	public void update(AttributeGroup attributeGroup, Session s) throws org.hibernate.HibernateException {
		update((Object) attributeGroup, s);
	}

	public void delete(java.lang.String id) throws org.hibernate.HibernateException {
		delete((Object) load(id));
	}

	public void delete(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		// Both the load and the delete use s, so the group being deleted belongs to the session
		// that deletes it.
		delete((Object) load(id, s), s);
	}

	public void delete(AttributeGroup attributeGroup) throws org.hibernate.HibernateException {
		delete((Object) attributeGroup);
	}

	public void delete(AttributeGroup attributeGroup, Session s) throws org.hibernate.HibernateException {
		delete((Object) attributeGroup, s);
	}

	public void refresh(AttributeGroup attributeGroup, Session s) throws org.hibernate.HibernateException {
		// Unlike most operations here, refresh has only a form that takes a Session.
		refresh((Object) attributeGroup, s);
	}
}
