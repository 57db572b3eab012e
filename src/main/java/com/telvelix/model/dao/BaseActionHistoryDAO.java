package com.telvelix.model.dao;

import com.telvelix.model.ActionHistory;

import org.hibernate.Session;

/**
 * Typed front for _RootDAO bound to ActionHistory, casting inherited untyped results to ActionHistory.
 */
public abstract class BaseActionHistoryDAO extends _RootDAO {

	/**
	 * Public, so it can be set from outside; getInstance only fills it when null.
	 */
	public static ActionHistoryDAO instance;

	/**
	 * Return a singleton instance of this DAO.
	 */
	public static ActionHistoryDAO getInstance() {
		// Created on the first call and shared after that.
		if (null == instance)
			instance = new ActionHistoryDAO();

		return instance;
	}

	public Class getReferenceClass() {
		return ActionHistory.class;
	}

	public java.lang.String save(ActionHistory actionHistory, Session s) throws org.hibernate.HibernateException {
		// Casting to Object reaches the inherited save. Without it this method would call itself
		// forever.
		return (java.lang.String) save((Object) actionHistory, s);
	}
}
