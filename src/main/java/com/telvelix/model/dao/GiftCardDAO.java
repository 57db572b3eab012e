package com.telvelix.model.dao;

import com.telvelix.model.GiftCard;

public class GiftCardDAO extends _RootDAO {
	private static GiftCardDAO instance;

	public static GiftCardDAO getInstance() {
		if (instance == null)
			instance = new GiftCardDAO();
		return instance;
	}

	@Override
	public Class getReferenceClass() {
		return GiftCard.class;
	}
}
