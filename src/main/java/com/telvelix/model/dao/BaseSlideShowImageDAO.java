/*
 * Lets callers persist and query SlideShowImage objects by String id through typed methods that
 * forward to the Object-based Hibernate operations of _RootDAO. getReferenceClass() names the
 * mapped class for each lookup. Upcasts to Object route writes and deletes to the inherited
 * methods, and return values are cast back to SlideShowImage or String. getInstance() hands out
 * one shared DAO object kept in a static field. No default order is set for images.
 */
package com.telvelix.model.dao;

import com.telvelix.model.SlideShowImage;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseSlideShowImageDAO extends _RootDAO {

	public static SlideShowImageDAO instance;

	/**
	 * Return a singleton instance of this DAO.
	 */
	public static SlideShowImageDAO getInstance() {
		if (null == instance)
			instance = new SlideShowImageDAO();

		return instance;
	}

	public Class getReferenceClass() {
		return SlideShowImage.class;
	}

	public Order getDefaultOrder() {
		return null;
	}

	public SlideShowImage cast(Object object) {
		return (SlideShowImage) object;
	}

	public SlideShowImage get(java.lang.String id) throws org.hibernate.HibernateException {
		return (SlideShowImage) get(getReferenceClass(), id);
	}

	public SlideShowImage get(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		// This is the same lookup as get(id), but it passes the caller's session s to the
		// inherited get.
		return (SlideShowImage) get(getReferenceClass(), id, s);
	}

	public SlideShowImage load(java.lang.String id) throws org.hibernate.HibernateException {
		return (SlideShowImage) load(getReferenceClass(), id);
	}

	public SlideShowImage load(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		return (SlideShowImage) load(getReferenceClass(), id, s);
	}

	public SlideShowImage loadInitialize(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		SlideShowImage obj = load(id, s);
		if (!Hibernate.isInitialized(obj)) {
			// Hibernate.initialize loads the proxy's state while s is still open. Reading an
			// uninitialized proxy after its session closes throws LazyInitializationException.
			Hibernate.initialize(obj);
		}
		return obj;
	}

	public java.util.List<SlideShowImage> findAll() {
		return super.findAll();
	}

	public java.util.List<SlideShowImage> findAll(Order defaultOrder) {
		return super.findAll(defaultOrder);
	}

	public java.util.List<SlideShowImage> findAll(Session s, Order defaultOrder) {
		// The list is fetched through s using the given order, which is passed on unchanged.
		return super.findAll(s, defaultOrder);
	}

	public java.lang.String save(SlideShowImage slideShowImage) throws org.hibernate.HibernateException {
		return (java.lang.String) super.save(slideShowImage);
	}

	public java.lang.String save(SlideShowImage slideShowImage, Session s) throws org.hibernate.HibernateException {
		return (java.lang.String) save((Object) slideShowImage, s);
	}

	public void saveOrUpdate(SlideShowImage slideShowImage) throws org.hibernate.HibernateException {
		saveOrUpdate((Object) slideShowImage);
	}

	public void saveOrUpdate(SlideShowImage slideShowImage, Session s) throws org.hibernate.HibernateException {
		saveOrUpdate((Object) slideShowImage, s);
	}

	public void update(SlideShowImage slideShowImage) throws org.hibernate.HibernateException {
		update((Object) slideShowImage);
	}

	public void update(SlideShowImage slideShowImage, Session s) throws org.hibernate.HibernateException {
		update((Object) slideShowImage, s);
	}

	public void delete(java.lang.String id) throws org.hibernate.HibernateException {
		// Loading before deleting gives the inherited delete an entity object rather than an id.
		delete((Object) load(id));
	}

	public void delete(java.lang.String id, Session s) throws org.hibernate.HibernateException {
		delete((Object) load(id, s), s);
	}

	public void delete(SlideShowImage slideShowImage) throws org.hibernate.HibernateException {
		delete((Object) slideShowImage);
	}

	public void delete(SlideShowImage slideShowImage, Session s) throws org.hibernate.HibernateException {
		delete((Object) slideShowImage, s);
	}

	public void refresh(SlideShowImage slideShowImage, Session s) throws org.hibernate.HibernateException {
		// The upcast to Object makes this call go to the inherited refresh instead of resolving to
		// this method again.
		refresh((Object) slideShowImage, s);
	}
}
