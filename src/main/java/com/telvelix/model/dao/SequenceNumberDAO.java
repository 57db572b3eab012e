package com.telvelix.model.dao;

import com.telvelix.model.SequenceNumber;

import org.hibernate.Session;

public class SequenceNumberDAO extends _RootDAO {
	private static SequenceNumberDAO instance;

	public static SequenceNumberDAO getInstance() {
		if (instance == null)
			instance = new SequenceNumberDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return SequenceNumber.class;
	}

	/**
	 * The next number of the named counter, counted in the caller's transaction; a new counter
	 * starts at 1.
	 */
	public int getNextSequenceNumber(String name, Session session) {
		SequenceNumber sequence = (SequenceNumber) get(getReferenceClass(), name, session);
		if (sequence == null) {
			sequence = new SequenceNumber(name);
			sequence.setNextSequenceNumber(1);
			save(sequence, session);
		}
		int number = sequence.getNextSequenceNumber();
		sequence.setNextSequenceNumber(number + 1);
		return number;
	}
}
