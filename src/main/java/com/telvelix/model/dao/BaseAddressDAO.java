package com.telvelix.model.dao;

import com.telvelix.model.Address;

import org.hibernate.Session;

/**
 * Typed front for _RootDAO bound to Address, casting inherited untyped results to Address.
 */
public abstract class BaseAddressDAO extends _RootDAO {

	/**
	 * Public, so it can be set from outside; getInstance only fills it when null.
	 */
	public static AddressDAO instance;

	/**
	 * Return a singleton instance of this DAO.
	 */
	public static AddressDAO getInstance() {
		if (null == instance)
			instance = new AddressDAO();

		return instance;
	}

	public Class getReferenceClass() {
		return Address.class;
	}

	public Address get(java.lang.String id) throws org.hibernate.HibernateException {
		return (Address) get(getReferenceClass(), id);
	}

	public java.lang.String save(Address address, Session s) throws org.hibernate.HibernateException {
		// Casting to Object reaches the inherited save, which AddressDAO overrides.
		return (java.lang.String) save((Object) address, s);
	}

	public void update(Address address, Session s) throws org.hibernate.HibernateException {
		// Casting to Object reaches the inherited update; without it this method would call itself
		// forever.
		update((Object) address, s);
	}
}
