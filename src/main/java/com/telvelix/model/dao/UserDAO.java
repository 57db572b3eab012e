/*
 * Finds users by id or by secret key and saves them, either in a session of its own or in the
 * caller's, whose transaction the caller commits.
 */
package com.telvelix.model.dao;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

import com.telvelix.model.User;
import com.telvelix.util.AESencrp;

public class UserDAO extends _RootDAO {
	private static UserDAO instance;

	public static UserDAO getInstance() {
		if (instance == null)
			instance = new UserDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return User.class;
	}

	/**
	 * The user whose secret key this is, or null; keys are stored encrypted.
	 */
	public User findUserBySecretKey(String secretKey) throws Exception {
		// The key is encrypted and compared with the password column, so a user matches only when
		// the stored value equals that encrypted form; with one result at most, two users with one
		// key give a single row, not an error.
		try (Session session = createNewSession()) {
			return (User) session.createCriteria(getReferenceClass()).add(Restrictions.eq(User.PROP_PASSWORD, AESencrp.encrypt(secretKey))).setMaxResults(1)
					.uniqueResult();
		}
	}

	public User get(String id) {
		return (User) get(getReferenceClass(), id);
	}

	public User get(String id, Session s) {
		return (User) get(getReferenceClass(), id, s);
	}

	/**
	 * Inserts in the caller's session after stamping the user's times and returns the new id as a
	 * String.
	 */
	public String save(User user, Session s) {
		return (String) save((Object) user, s);
	}

	public void saveOrUpdate(User user, Session s) {
		saveOrUpdate((Object) user, s);
	}
}
