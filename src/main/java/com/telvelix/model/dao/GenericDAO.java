package com.telvelix.model.dao;

/**
 * A DAO that is not bound to one entity: each object is saved as its own class.
 */
public class GenericDAO extends _RootDAO {
	private static GenericDAO instance;

	public static GenericDAO getInstance() {
		if (instance == null)
			instance = new GenericDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return null;
	}
}
