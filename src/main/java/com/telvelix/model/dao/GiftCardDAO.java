/*
 * DAO bound to GiftCard offering lookup by card number, a check for whether a batch number is
 * already used, an all-or-nothing save of many cards and a batch save. The all-or-nothing save
 * opens its own session and transaction. The batch-number check opens its own session and closes
 * it before returning.
 */
package com.telvelix.model.dao;

import com.telvelix.model.GiftCard;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * A GenericDAO, so that the sync stamps by id reach gift cards, whose id is the card number.
 */
public class GiftCardDAO extends GenericDAO {
	/**
	 * A separate field from the one in GenericDAO, so this getInstance hands out a GiftCardDAO and
	 * never the plain GenericDAO singleton.
	 */
	private static GiftCardDAO instance;

	public static GiftCardDAO getInstance() {
		if (instance == null)
			instance = new GiftCardDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		// Overrides GenericDAO's null reference class so that get and hasBatchNo target GiftCard.
		return GiftCard.class;
	}

	public GiftCard get(String cardNumber) {
		// The card number is passed as the id.
		return (GiftCard) get(getReferenceClass(), cardNumber);
	}

	public boolean hasBatchNo(String batchNo) {
		try (Session session = createNewSession()) {
			// The rowCount projection counts cards carrying this batch number. For example, a
			// count of 3 gives true and a count of 0 gives false.
			Number count = (Number) session.createCriteria(getReferenceClass()).add(Restrictions.eq(GiftCard.PROP_BATCH_NO, batchNo))
					.setProjection(Projections.rowCount()).uniqueResult();
			return count.longValue() > 0;
		}
	}

	/**
	 * All cards in one transaction: one failure saves none.
	 */
	public void saveAsList(List<GiftCard> cards) {
		try (Session session = createNewSession()) {
			// The transaction spans the whole loop, so every card is committed together. An empty
			// list commits nothing.
			Transaction tx = session.beginTransaction();
			try {
				for (GiftCard card : cards) {
					// Resolves to the inherited save(Object, Session), since GiftCardDAO declares
					// no save of its own.
					save(card, session);
				}
				tx.commit();
			} catch (RuntimeException e) {
				// Rolls back every card saved so far, then rethrows so the caller still sees the
				// failure.
				tx.rollback();
				throw e;
			}
		}
	}

	/**
	 * Forwards the list and both flags to the inherited saveOrUpdateList.
	 */
	public void saveOrUpdateGiftCardList(List<GiftCard> items, boolean updateLastUpdateTime, boolean updateSyncTime) throws Exception {
		saveOrUpdateList(items, updateLastUpdateTime, updateSyncTime);
	}
}
