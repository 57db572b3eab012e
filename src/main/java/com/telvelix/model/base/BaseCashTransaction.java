/*
 * Adds no fields to PosTransaction; both constructors only forward to its constructors.
 */
package com.telvelix.model.base;

import com.telvelix.model.*;

public abstract class BaseCashTransaction extends PosTransaction {

	public static String REF = "CashTransaction";

	public BaseCashTransaction() {
	}

	public BaseCashTransaction(String id) {
		super(id);
	}


}
